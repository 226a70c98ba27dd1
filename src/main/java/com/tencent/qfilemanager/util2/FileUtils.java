/*
 * Sorts, describes and builds file-system entries for a file list. compareByMode maps a sort mode
 * number to a name, date, extension or size comparator. The date, extension and size comparators
 * fall back to name order on ties, and each descending variant negates its ascending one.
 * formatSize and formatSizeExact turn byte counts into localized text, which describeFile,
 * getFileSummary and getApkInfo build on for a one-line description of a file, folder or apk.
 * createFileEntry and createEntry wrap a path as a Directory or RegularFile, and formatDate reuses
 * one lazily built static formatter.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qfilemanager.util.FileStat;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.RegularFile;

import qrom.component.log.LogUtils;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for comparing, describing and creating file-system entries.
 */  
public final class FileUtils {

	private static SimpleDateFormat timeFormat = null;

	/**
	 * Built on the first formatDate call and reused by every later call.
	 */
	private static SimpleDateFormat dateFormat = null;

	/**
	 * Compound archive suffixes that extractExtension returns whole, so "backup.tar.gz" yields
	 * "tar.gz" rather than "gz".
	 */
	private static final String[] COMPRESSED_EXTENSIONS = { "tar.gz", "tar.bz2",
			"tar.lzma" };

	/**
	 * Compare two File-System Objects using the given sort mode.
	 * 
	 * @param f1
	 *            The first file
	 * @param f2
	 *            The second file
	 * @return Negative int if f1 is less than f2. 0 if they are the same or and
	 *         positive int if f1 is greater
	 */
	public static int compareByMode(final FileSystemObject f1,
			final FileSystemObject f2, int sortMode) {
		int result = 0;

		// Odd modes sort ascending and the next even mode sorts the same key descending. Any other
		// value falls back to compareByPath.
		switch (sortMode) {
		case 1:
			result = compareByName(f1, f2);
			break;
		case 2:
			result = compareByNameDescending(f1, f2);
			break;
		case 3:
			result = compareByDate(f1, f2);
			break;
		case 4:
			result = compareByDateDescending(f1, f2);
			break;
		case 5:
			result = compareByExtension(f1, f2);
			break;
		case 6:
			result = compareByExtensionDescending(f1, f2);
			break;
		case 7:
			result = compareBySize(f1, f2);
			break;
		case 8:
			result = compareBySizeDescending(f1, f2);
			break;
		default:
			result = f1.compareByPath(f2);
			break;
		}
		return result;
	}

	/**
	 * Compare two File-System Objects by name only. Names starting with a CJK
	 * character come after the others and are ordered with a Chinese collator.
	 * 
	 * @param o1
	 *            The first FSO
	 * @param o2
	 *            The second FSO
	 * @return -1 if o1 is "less than" o2, 1 if greater, 0 if equals.
	 */

	private static int compareByName(final FileSystemObject o1,
			final FileSystemObject o2) {
		// A new Chinese-locale collator is fetched on each call, but it is only consulted when
		// both names start with a CJK character.
		Collator ca = Collator.getInstance(Locale.CHINA);
		// charAt(0) requires both names to be non-empty; an empty name throws
		// StringIndexOutOfBoundsException.
		char c1 = o1.getName().charAt(0);
		char c2 = o2.getName().charAt(0);
		boolean isc1, isc2;

		isc1 = FileUtils2.isCjkChar(c1);
		isc2 = FileUtils2.isCjkChar(c2);
		if (!isc1 && !isc2) {
			// Two non-CJK names compare case-insensitively, so "b.txt" and "B.TXT" give 0.
			return o1.getName().compareToIgnoreCase(o2.getName());
		} else if (!isc1 && isc2) {
			return -1;
		} else if (isc1 && !isc2) {
			return 1;
		} else {
			return ca.compare(o1.getName(), o2.getName());
		}
	}

	/**
	 * Negating the ascending result reverses the whole order, ties included; every Descending
	 * variant below works the same way.
	 */
	private static int compareByNameDescending(final FileSystemObject o1,
			final FileSystemObject o2) {
		return compareByName(o1, o2) * -1;
	}

	private static int compareByDate(final FileSystemObject o1,
			final FileSystemObject o2) {
		// Older modification times sort first; equal times fall back to name so the order among
		// them is still fixed.
		int result = o1.getLastModified().compareTo(o2.getLastModified());
		if (result == 0) {
			result = compareByName(o1, o2);
		}
		return result;
	}

	private static int compareByDateDescending(final FileSystemObject o1,
			final FileSystemObject o2) {
		return compareByDate(o1, o2) * -1;
	}

	/**
	 * Orders folders first, then files without an extension, then by extension ignoring case, with
	 * every tie going to compareByName; for "a.txt" against "b.PDF", "txt" is compared with "PDF",
	 * 't' is after 'p', so the result is positive and b.PDF sorts first.
	 */
	private static int compareByExtension(final FileSystemObject o1,
			final FileSystemObject o2) {
		// 1. directories come before regular files
		boolean isO1Dir = isFolder(o1);
		// isFolder tests the FSO type only and never touches the disk.
		boolean isO2Dir = isFolder(o2);

		if (isO1Dir || isO2Dir) {
			if (isO1Dir && isO2Dir) {
				return compareByName(o1, o2);
			} else if (isO1Dir) {
				return -1;
			} else {
				return 1;
			}
		}

		String e1 = FileUtils.getFileExtension(o1);
		String e2 = FileUtils.getFileExtension(o2);

		// extractExtension gives null for "README" or ".nomedia"; mapping null to "" puts them in
		// the no-extension group checked next.
		if (e1 == null) {
			e1 = "";
		}

		if (e2 == null) {
			e2 = "";
		}

		// 2. files without an extension come first
		boolean emptyE1 = TextUtils.isEmpty(e1);
		boolean emptyE2 = TextUtils.isEmpty(e2);

		if (emptyE1 || emptyE2) {
			if (emptyE1 && emptyE2) {
				return compareByName(o1, o2);
			} else if (emptyE1) {
				return -1;
			} else {
				return 1;
			}
		}

		// 3. compare 2 extensions
		if (TextUtils.equals(e1.toLowerCase(), e2.toLowerCase())) {
			return compareByName(o1, o2);
		}

		return e1.compareToIgnoreCase(e2);
	}

	private static int compareByExtensionDescending(final FileSystemObject o1,
			final FileSystemObject o2) {
		return compareByExtension(o1, o2) * -1;
	}

	// 取文件大小（文件夹在前）
	private static int compareBySize(final FileSystemObject o1,
			final FileSystemObject o2) {
		// Unlike compareByExtension, folder status and size come from the disk through File; a
		// path that no longer exists is not a directory and reports length 0.
		File o1file = new File(o1.getPath());
		File o2File = new File(o2.getPath());

		boolean isO1Dir = o1file.isDirectory();
		boolean isO2Dir = o2File.isDirectory();

		if (isO1Dir || isO2Dir) {
			if (isO1Dir && isO2Dir) {
				return compareByName(o1, o2);
			} else if (isO1Dir) {
				return -1;
			} else {
				return 1;
			}
		}

		// 比较文件大小
		long s1 = o1file.length();
		long s2 = o2File.length();

		// Smaller files come first in the ascending mode; equal sizes fall back to name.
		if (s1 > s2) {
			return 1;
		} else if (s1 < s2) {
			return -1;
		} else {
			return compareByName(o1, o2);
		}
	}

	private static int compareBySizeDescending(final FileSystemObject o1,
			final FileSystemObject o2) {
		return compareBySize(o1, o2) * -1;
	}

	/**
	 * Below 1024 KB the size is rounded to whole KB, above that to one decimal of MB or GB with a
	 * trailing ".0" dropped; 1,572,864 bytes is 1536 KB, then 1.5 MB, giving "1.5" plus the
	 * megabyte string.
	 */
	public static String formatSize(long size) {
		final Resources res = FileManagerApplication.getInstance()
				.getResources();
		String ret = "";
		// KB
		float fSize = (float) size / 1024;
		if (fSize < 1024) {
			int i = Math.round(fSize);
			// Sizes under 512 bytes round to 0 KB and use the less-than-one-KB string; 512 bytes
			// rounds up to "1".
			if (i > 0) {
				ret += i + " " + res.getString(R.string.size_kilobytes);
			} else {
				ret += res.getString(R.string.less_than_one_kb);
			}
			return ret;
		}

		// MB
		fSize = fSize / 1024;
		if (fSize < 1024) {
			// Rounding ten times the value keeps one decimal: 2.46 becomes round(24.6) = 25, then
			// 2.5.
			Float f = Float.valueOf(Math.round(fSize * 10) / 10f);
			// A whole value such as 3.0 prints through intValue as "3".
			if (f.floatValue() == f.intValue()) {
				ret += f.intValue();
			} else {
				ret += f.toString();
			}
			ret += " " + res.getString(R.string.size_megabytes);
			return ret;
		}

		// GB
		fSize = fSize / 1024;
		Float f = Float.valueOf(Math.round(fSize * 10) / 10f);
		if (f.floatValue() == f.intValue()) {
			ret += f.intValue();
		} else {
			ret += f.toString();
		}
		ret += " " + res.getString(R.string.size_gigabytes);
		return ret;
	}

	/**
	 * Rounds to whole KB and groups the digits by thousands with commas; 1,536,000,000 bytes is
	 * 1,500,000 KB: the low group 0 is padded to "000", then ",500" is put in front, then ",1",
	 * giving "1,500,000" plus the kilobyte string.
	 */
	public static String formatSizeExact(long size) {
		final Resources res = FileManagerApplication.getInstance()
				.getResources();
		final int BASE = 1000;// digits per thousands group
		long factor = Math.round(size / 1024.0f);// KB

		StringBuilder stringBuilder = new StringBuilder();

		// Anything under 512 bytes rounds to 0 KB and is shown as a plain byte count, such as
		// "300" bytes.
		if (factor == 0) {
			stringBuilder.append(size).append(" ")
					.append(res.getString(R.string.size_bytes));
			return stringBuilder.toString();
		} else {
			// The unit suffix is written first; digit groups are then inserted in front of it from
			// lowest to highest.
			stringBuilder.append(" ").append(
					res.getString(R.string.size_kilobytes));
		}

		if (factor < BASE) {
			stringBuilder.insert(0, factor);
			return stringBuilder.toString();
		}

		long multiple = factor % BASE;
		// Groups after the leading one are zero-padded to three digits, so 5 becomes "005" and 42
		// becomes "042".
		if (multiple < 10) {
			stringBuilder.insert(0, multiple).insert(0, "00");
		} else if (multiple < 100) {
			stringBuilder.insert(0, multiple).insert(0, "0");
		} else {
			stringBuilder.insert(0, multiple);
		}

		factor = factor / BASE;

		while (factor >= BASE) {
			multiple = factor % BASE;
			stringBuilder.insert(0, ",");
			if (multiple < 10) {
				stringBuilder.insert(0, multiple).insert(0, "00");
			} else if (multiple < 100) {
				stringBuilder.insert(0, multiple).insert(0, "0");
			} else {
				stringBuilder.insert(0, factor % BASE);
			}

			factor = factor / BASE;
		}
		// The leading group is left unpadded, so 1,005 KB prints as "1,005" and not "001,005".
		if (factor > 0) {
			stringBuilder.insert(0, ",").insert(0, factor);
		}

		return stringBuilder.toString();
	}

	public static String getFileExtension(final FileSystemObject o1) {
		return extractExtension(o1.getName());
	}

	/**
	 * Returns the text after the last dot, or a whole compound suffix from COMPRESSED_EXTENSIONS
	 * when the name ends with one; a trailing dot, as in "file.", yields an empty string rather
	 * than null.
	 */
	private static String extractExtension(final String name) {
		int pos = name.lastIndexOf('.');

		// A dot at position 0 marks a hidden name such as ".nomedia", which counts as having no
		// extension.
		if (pos == -1 || pos == 0) {
			return null;
		} else {
			for (int i = 0, length = COMPRESSED_EXTENSIONS.length; i < length; i++) {
				if (name.endsWith("." + COMPRESSED_EXTENSIONS[i])) {
					return COMPRESSED_EXTENSIONS[i];
				}
			}
			return name.substring(pos + 1);
		}
	}

	public static boolean isFolder(FileSystemObject item) {
		return (item instanceof Directory);
	}

	/**
	 * Reads folder status and modification time from disk; if building the entry throws, the
	 * exception is logged and null is returned, so callers must handle null.
	 */
	public static FileSystemObject createFileEntry(final File file,
			final String extraInfo, boolean hidden) {
		FileSystemObject fso = null;

		try {
			// create the main element
			Date mdate = new Date(file.lastModified());
			if (file.isDirectory()) {
				fso = new Directory(file.getName(), file.getAbsolutePath(),
						extraInfo, mdate, hidden);
			} else {
				fso = new RegularFile(file.getName(), file.getAbsolutePath(),
						extraInfo, mdate, hidden);
			}
		} catch (Exception e) {
			LogUtils.e("FileHelper", "Exception retrieving the fso" + e);
		}

		return fso;
	}

	/**
	 * Creates a directory or regular file entry without touching the disk.
	 * 
	 * @param absPath
	 *            绝对路径
	 */
	public static FileSystemObject createEntry(final String absPath,
			final String name, boolean isDir, long date, final String extraInfo,
			boolean hidden) {
		FileSystemObject fso = null;
		// Date(long) reads date as milliseconds since the epoch, the same unit File.lastModified
		// returns.
		Date mdate = new Date(date);
		if (isDir) {
			fso = new Directory(name, absPath, extraInfo, mdate, hidden);
		} else {
			fso = new RegularFile(name, absPath, extraInfo, mdate, hidden);
		}
		return fso;
	}

	public static String formatDate(Context context, Date date) {
		if (dateFormat == null) {
			// The pattern has two spaces between date and time; callers in this class pass null
			// for context.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		}
		return dateFormat.format(date);
	}

	/**
	 * Get a uri for the file, preferring the media store's one
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getFileUri(Context context, File file) {
		Uri uri = null;
		uri = MediaStoreUtil.getMediaStoreUri(context.getContentResolver(),
				file);
		// A null from the media store lookup means no entry was found, so a plain file Uri is used
		// instead.
		if (null == uri) {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	// 判断parent目录下是否有child或者parent等于child
	public static boolean isSameOrSubPath(File parent, File child) {
		// A null File becomes an empty path, so two null arguments give false.
		String pp = parent == null ? "" : parent.getAbsolutePath();
		String cp = child == null ? "" : child.getAbsolutePath();

		return isSameOrSubPath(pp, cp);
	}

	private static boolean isSameOrSubPath(String parent, String child) {
		if (parent == null) {
			parent = "";
		}

		if (child == null) {
			child = "";
		}

		if (TextUtils.isEmpty(parent) && TextUtils.isEmpty(child)) {
			return false;
		}

		if (TextUtils.equals(parent, child)) {
			return true;
		}

		// The '/' test keeps sibling prefixes apart: "/sdcard/Music2" is not under "/sdcard/Music"
		// because the next character is '2'; since the equal case has already returned, a matching
		// prefix means child is longer and charAt stays in range.
		return child.startsWith(parent)
				&& child.charAt(parent.length()) == '/';
	}

	public static String getFileSummary(FileStat stat, int sortMode) {
		// The extension of the full path is passed, so "/sdcard/a.apk" gives "apk".
		boolean isApk = FileTypeChecker.isApkFileName(FileManagerApplication
				.getInstance().getApplicationContext(),
				extractExtension(stat.path));
		StringBuffer description = new StringBuffer();
		// getApkInfo repeats its own ".apk" suffix and existence checks and returns null when the
		// archive cannot be parsed; any null leads to the date description below.
		String apkInfo = isApk ? getApkInfo(stat.path) : null;
		if (apkInfo != null) {
			// Readable apk files are described by label, version and size instead of by date.
			description.append(apkInfo);
		} else {
			switch (sortMode) {
			case 3:
			case 4:
				description.append(FileUtils.formatDate(null, new Date(
						stat.mtime)));
				break;
			default:
				description.append(FileUtils.formatDate(null, new Date(
						stat.mtime)));
				break;
			}
		}
		return description.toString();
	}

	/**
	 * Like getFileSummary but read from a live File: sort modes 3 and 4 show the modification
	 * date, other modes show the size of a regular file or the counts of visible entries in a
	 * folder.
	 */
	public static String describeFile(File file, int sortMode) {
		boolean isApk = FileTypeChecker.isApkFileName(FileManagerApplication
				.getInstance().getApplicationContext(),
				extractExtension(file.getName()));
		StringBuffer description = new StringBuffer();
		String apkInfo = isApk ? getApkInfo(file.getAbsolutePath()) : null;
		if (apkInfo != null) {
			description.append(apkInfo);
		} else {
			switch (sortMode) {
			case 3:
			case 4:
				description.append(FileUtils.formatDate(null,
						new Date(file.lastModified())));
				break;
			default:
				// A path that is neither a regular file nor a readable folder, a missing one
				// included, falls to the folder branch and ends with the empty-folder text.
				if (file.isFile()) {
					description.append(FileUtils.formatSize(file.length()));
				} else {
					final Resources rescource = FileManagerApplication
							.getInstance().getResources();
					int fssub = 0;
					int fsfile = 0;
					// listFiles returns null when the folder cannot be listed, leaving both counts
					// at 0.
					File[] files = file.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							// Entries that shouldHideFile reports are skipped and counted in
							// neither total.
							if (FileUtils2.shouldHideFile(FileManagerApplication.getInstance(), files[i])) {
								continue;
							} else if (files[i].isDirectory()) {
								fssub++;
							} else {
								fsfile++;
							}

						}
					}

					// For 2 visible folders and 5 files the result is the folder string for 2, two
					// spaces, then the file string for 5.
					if (fssub == 0 && fsfile == 0) {
						description
								.append(rescource.getString(R.string.empty_dir));
					} else {
						if (fssub > 0) {
							description.append(rescource.getString(
									R.string.multi_folder_tips, fssub));
						}

						if (fsfile > 0) {
							if (fssub > 0) {
								description.append("  ");
							}

							description.append(rescource.getString(
									R.string.multi_file_tips, fsfile));
						}
					}
				}
				break;
			}
		}

		return description.toString();
	}

	// Label, version and size of an apk file, or null if not an apk
	public static String getApkInfo(final String filepath) {
		// Only an exact lowercase ".apk" suffix is accepted; "APP.APK" returns null.
		if (filepath == null || !filepath.endsWith(".apk")) {
			return null;
		}

		String innerData = null;
		File file = new File(filepath);
		if (file.exists()) {
			PackageManager pm = FileManagerApplication.getInstance()
					.getApplicationContext().getPackageManager();
			// getPackageArchiveInfo parses the archive without installing it and returns null when
			// it cannot be read.
			PackageInfo pi = pm.getPackageArchiveInfo(filepath,
					PackageManager.GET_ACTIVITIES);
			if (null != pi) {
				ApplicationInfo appInfo = pi.applicationInfo;
				if (null != appInfo) {
					// Pointing sourceDir and publicSourceDir at the archive lets loadLabel read
					// the label from the apk's own resources.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						appInfo.sourceDir = filepath;
						appInfo.publicSourceDir = filepath;
					}

					StringBuilder sb = new StringBuilder();
					// Builds the label, " | v", the version name, " | " and the formatSize text
					// for the archive length.
					sb.append(appInfo.loadLabel(pm)).append(" | v")
							.append(pi.versionName).append(" | ")
							.append(FileUtils.formatSize(file.length()));
					innerData = sb.toString();
				}
			}
		}
		return innerData;
	}
}
