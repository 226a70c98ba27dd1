/*
 * Collects one batch of a directory listing: the file entries found, and (parent path, name) pairs
 * of subdirectories not yet visited, which match the arguments FileLister.listFiles takes.
 */
package com.tencent.qfilemanager.filescanner;

import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

/**
 * 遍历指定文件夹下文件的结果，包括该文件夹下的文件项，以及还未遍历的子文件夹
 * 
 */
public class ListFileResult {

	private LinkedList remainedDirs = new LinkedList();
	private LinkedList foundEntries = new LinkedList();

	public List getRemainedDirs() {
		return this.remainedDirs;
	}

	public List getFoundEntries() {
		return this.foundEntries;
	}
	
	public void addEntry(FileEntry entry) {
		this.foundEntries.offer(entry);
	}
	
	public void addRemainedDir(String path, String name) {
		this.remainedDirs.offer(new Pair<String, String>(path, name));
	}
	
	/**
	 * Merges a sub-result by appending both of its lists; a null result is ignored.
	 */
	public void addResult(ListFileResult result) {
		if (result != null) {
			this.remainedDirs.addAll(result.getRemainedDirs());
			this.foundEntries.addAll(result.getFoundEntries());
		}
	}
}
