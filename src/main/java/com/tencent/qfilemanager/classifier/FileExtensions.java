/*
 * Lists file extensions by kind. Each entry includes the leading dot, so an extension must carry
 * the dot to be found in a set built from these arrays.
 */
package com.tencent.qfilemanager.classifier;

public final class FileExtensions {
	public static final String apkExtensions[] = {
		".apk"
    };
	public static final String documentExtensions[] = {
		".chm", ".doc", ".docx", ".epub", ".log", ".msg", ".odt", ".pages", ".pdf", ".rtf", ".tex",
        ".txt", ".umd", ".wpd", ".wps"
    };
	public static final String archiveExtensions[] = {
		".rar", ".zip", ".gz", ".7z", ".cab", ".tar", ".iso", ".bz2", ".tgz", ".tbz2"
    };
	public static final String videoExtensions[] = {
		".3g2", ".3gp", ".avi", ".flv", ".m4v", ".mkv", ".mov", ".mp4", ".mpg", ".rm", ".rmvb",
        ".swf", ".vob", ".wmv"
    };
	public static final String audioExtensions[] = {
		".m3u", ".m4a", ".mid", ".mp3", ".wav", ".wma", ".ogg", ".flac", ".ape"
    };
	public static final String imageExtensions[] = {
		".jpg"
    };

}
