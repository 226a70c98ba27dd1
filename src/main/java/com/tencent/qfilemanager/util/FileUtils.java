package com.tencent.qfilemanager.util;

import android.content.Context;

import com.tencent.cache.AbstractCache;
import com.tencent.cache.CacheFactory;
import com.tencent.core.api.Request;
import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;
import com.tencent.qfilemanager.command.Command;
import com.tencent.qfilemanager.model.FileOwner;
import com.tencent.qfilemanager.model.FileType;
import qrom.component.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations run as shell commands on a console, for paths the app cannot reach with plain
 * file APIs. A null console means the default one: su in root mode, else sh. Paths are quoted
 * with EscapeUtils. A non-zero exit becomes FileNotFoundException, SecurityException or
 * StorageException when the output names the cause, else ResultException.
 */
public final class FileUtils {
	private static final String TAG = "ShellFileUtils";

	/** Mode in hex, size, atime, mtime, ctime, uid, gid, then the path last so a '|' in it survives. */
	private static final String STAT_FORMAT = "'%f|%s|%X|%Y|%Z|%u|%g|%n'";

	/** The children of dir, dot-files included, links not followed. */
	public static List<FileStat> listFiles(Context context, String dir, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, IOException, InitException {
		String prefix = toolPrefix(context);
		List<String> lines = run(context, console, new Command(prefix + "find", quote(new File(dir).getPath())
				+ " -mindepth 1 -maxdepth 1 -exec " + prefix + "stat -c " + STAT_FORMAT + " {} +"));
		List<FileStat> result = new ArrayList<FileStat>(lines.size());
		for (String line : lines) {
			result.add(parseStat(line));
		}
		return result;
	}

	/** Follows a link, so the kind is the target's; a dangling link throws. */
	public static FileStat getFileStat(Context context, String path, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, IOException, InitException {
		return stat(context, path, true, console);
	}

	/** Throws FileNotFoundException when nothing is at path. */
	public static FileStat stat(Context context, String path, boolean followLinks, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, IOException, InitException {
		List<String> lines = run(context, console, new Command(toolPrefix(context) + "stat",
				(followLinks ? "-L " : "") + "-c " + STAT_FORMAT + " " + quote(path)));
		if (lines.isEmpty()) {
			throw new ResultException("no output from stat " + path);
		}
		return parseStat(lines.get(0));
	}

	/** The path with every link resolved; empty when the shell gives nothing. */
	public static String getRealPath(Context context, String path, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, IOException, InitException {
		List<String> lines = run(context, console, new Command(toolPrefix(context) + "readlink", "-f " + quote(path)));
		return lines.isEmpty() ? "" : lines.get(0);
	}

	public static void mkdir(Context context, String path, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, ProtocolException, IOException, InitException {
		run(context, console, new Command(toolPrefix(context) + "mkdir", quote(path)));
	}

	/** Copies src, a folder with all it holds, to the full target path dst. */
	public static void copy(Context context, String src, String dst, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, ProtocolException, IOException, InitException {
		run(context, console, new Command(toolPrefix(context) + "cp", "-R " + quote(src) + " " + quote(dst)));
	}

	/** Moves or renames src to the full target path dst. */
	public static void moveFile(Context context, String src, String dst, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, ProtocolException, IOException, InitException {
		run(context, console, new Command(toolPrefix(context) + "mv", quote(src) + " " + quote(dst)));
	}

	/** Deletes path and all it holds; false when the shell reports a failure. */
	public static boolean delete(Context context, String path, AbstractCache console)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, ProtocolException, IOException, InitException {
		try {
			run(context, console, new Command(toolPrefix(context) + "rm", "-rf " + quote(path)));
			return true;
		} catch (ResultException e) {
			LogUtils.d(TAG, "delete " + path + ": " + e.getMessage());
			return false;
		}
	}

	private static String quote(String path) {
		return "\"" + EscapeUtils.escape(path) + "\"";
	}

	/** The busybox the app installs in its files folder, when there, runs every tool. */
	private static String toolPrefix(Context context) {
		File busybox = new File(context.getFilesDir(), "busybox");
		return busybox.canExecute() ? quote(busybox.getAbsolutePath()) + " " : "";
	}

	private static List<String> run(Context context, AbstractCache console, Command command)
			throws CacheException, SecurityException, TimeoutException, StateException, ResultException,
			StorageException, IOException, InitException {
		if (console == null) {
			// getDefault() is the su console, getLocal() the sh one
			console = RootMode.isEnabled(context) ? CacheFactory.getDefault() : CacheFactory.getLocal();
		}
		LogUtils.d(TAG, EscapeUtils.describe(command));
		Request request = new Request(command.getName() + " " + command.getParams());
		try {
			console.execute(request);
		} catch (ResultException e) {
			String output = e.getMessage();
			if (output.contains("No such file or directory")) {
				throw new FileNotFoundException(output);
			} else if (output.contains("Permission denied") || output.contains("Operation not permitted")) {
				throw new SecurityException(output);
			} else if (output.contains("Read-only file system") || output.contains("No space left")) {
				throw new StorageException(output);
			}
			throw e;
		} catch (ProtocolException e) {
			throw new CacheException(e.getMessage());
		} catch (StateException e) {
			// a dead console is dropped, so the next call starts a new one
			CacheFactory.reset();
			throw e;
		} catch (TimeoutException e) {
			CacheFactory.reset();
			throw e;
		}
		return request.getOutput();
	}

	private static FileStat parseStat(String line) throws ResultException {
		String[] f = line.split("\\|", 8);
		if (f.length < 8) {
			throw new ResultException(line);
		}
		FileStat stat = new FileStat();
		int mode = Integer.parseInt(f[0], 16);
		stat.mode = new FileType(mode);
		stat.kind = kindOf(mode);
		stat.size = Long.parseLong(f[1]);
		stat.atime = Long.parseLong(f[2]) * 1000L;
		stat.mtime = Long.parseLong(f[3]) * 1000L;
		stat.ctime = Long.parseLong(f[4]) * 1000L;
		stat.owner = new FileOwner(Integer.parseInt(f[5]), Integer.parseInt(f[6]));
		stat.path = f[7];
		return stat;
	}

	private static char kindOf(int mode) {
		int type = mode & FileMode.S_IFMT.mValue;
		if (type == FileMode.S_IFDIR.mValue) {
			return 'd';
		} else if (type == FileMode.S_IFLNK.mValue) {
			return 'l';
		} else if (type == FileMode.S_IFCHR.mValue) {
			return 'c';
		} else if (type == FileMode.S_IFBLK.mValue) {
			return 'b';
		} else if (type == FileMode.S_IFIFO.mValue) {
			return 'p';
		} else if (type == FileMode.S_IFSOCK.mValue) {
			return 's';
		}
		return '-';
	}
}
