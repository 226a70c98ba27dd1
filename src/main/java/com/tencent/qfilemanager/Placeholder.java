/*
 * An empty final class with a no-argument constructor.
 */
package com.tencent.qfilemanager;

public final class Placeholder {

	public Placeholder() {
	}

}
