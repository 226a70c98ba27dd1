/*
 * Holds the two switches handed to the native scanner: whether hidden directories are skipped, and
 * whether directories containing a .nomedia file are skipped.
 */
package com.tencent.qfilemanager.filescanner;

/**
 * 扫描设置
 * 
 */
public class ScanSettings {

	private boolean skipHidden;     // 是否跳过隐藏目录
	private boolean skipNoMedia;    // 是否跳过有.noMedia文件的目录

	public ScanSettings(boolean ignoreHidden, boolean ignoreDirectoryContainsDotNoMedia) {
		this.skipHidden = ignoreHidden;
		this.skipNoMedia = ignoreDirectoryContainsDotNoMedia;
	}

	public void setIgnoreHidden(boolean ignoreHidden) {
		this.skipHidden = ignoreHidden;
	}

	public void setIgnoreDirectoryContainsDotNoMedia(boolean ignoreDirectoryContainsDotNoMedia) {
		this.skipNoMedia = ignoreDirectoryContainsDotNoMedia;
	}

	/**
	 * Fixed marker file name exposed alongside the skipNoMedia flag.
	 */
	public String getMediaIgnoreFilename() {
		return ".nomedia";
	}

	public boolean ignoreHidden() {
		return this.skipHidden;
	}

	public boolean ignoreDirectoryContainsDotNoMedia() {
		return this.skipNoMedia;
	}
}
