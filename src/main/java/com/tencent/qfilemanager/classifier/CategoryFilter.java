/*
 * Base for filters that carry a fixed category id given at construction.
 */
package com.tencent.qfilemanager.classifier;

public abstract class CategoryFilter implements Filter {
	public CategoryFilter(int id) {
		this.id = id;
	}
	@Override
	public final int getId() {
		return id;
	}
	private int id;
}
