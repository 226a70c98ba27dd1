package com.tencent.qfilemanager.util;

import com.tencent.qfilemanager.model.FileOwner;
import com.tencent.qfilemanager.model.FileState;
import com.tencent.qfilemanager.model.FileType;

/**
 * Plain mutable holder for one file's metadata. Every field is public and keeps its default (null
 * or zero) until a caller sets it.
 */
public final class FileStat {
	public String path;
	/**
	 * Size, in bytes, of the file
	 */
	public long size;
	/**
	 * Time of last data modification.
	 */
	public long mtime;
	/**
	 * Time of last status change.
	 */
	public long ctime;
	/**
	 * Time of last access.
	 */
	public long atime;
	public FileType mode;
	public FileOwner owner;
	public FileState state;
	/**
	 * File type
	 */
	public char kind;
	
	/**
	 * Default constructor
	 */
	public FileStat() {}
}
