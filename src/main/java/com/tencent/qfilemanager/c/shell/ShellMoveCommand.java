/*
 * Moves a list of file-system objects into one destination directory, one item at a time, and
 * reports progress after each. run counts the items, calls moveFiles and then reports code 3; any
 * caught failure instead triggers reportError and logs every source path plus the destination.
 * moveFiles lists the destination once into a set of paths. For each item it picks a target path
 * not in that set, moves the item and adds that path to the set. Cancellation is checked before
 * each item, so items already moved stay moved.
 */
package com.tencent.qfilemanager.c.shell;

import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.CommandProgress;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util.FileStat;
import com.tencent.qfilemanager.util.FileUtils;
import qrom.component.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public class ShellMoveCommand extends BaseCommand {
	/**
	 * Built from targetPath as given; its absolute path is both the directory listed for name
	 * clashes and the prefix of every target path.
	 */
	private File destDir;

	private static final String TAG = ShellMoveCommand.class.getSimpleName();

	public ShellMoveCommand(List<FileSystemObject> moveFiles, String targetPath, OperationListener listener) {
		super(8, listener);

		// The caller's list is kept by reference and read again in run's failure log.
		files = moveFiles;
		destDir = new File(targetPath);
	}

	@Override
	public void run() {
		Exception error = null;
		try {
			countTotal();
			moveFiles();

			reportProgress(3, null);
			return;

		} catch (FileNotFoundException e) {
			error = e;
			e.printStackTrace();

		} catch (StateException e) {
			error = e;
			e.printStackTrace();

		} catch (IOException e) {
			error = e;
			e.printStackTrace();

		} catch (SecurityException e) {
			error = e;
			e.printStackTrace();

		} catch (ResultException e) {
			error = e;
			e.printStackTrace();

		} catch (CacheException e) {
			error = e;
			e.printStackTrace();

		} catch (StorageException e) {
			error = e;
			e.printStackTrace();

		} catch (TimeoutException e) {
			error = e;
			e.printStackTrace();

		} catch (InitException e) {
			error = e;
			e.printStackTrace();

		} catch (ProtocolException e) {
			error = e;
			e.printStackTrace();

		} finally {
			// only a caught failure is reported here
			if (error != null) {
				reportError(3, null);

				LogUtils.e(TAG, "ShellMoveCommand failed, " + ", exception: " + error.getMessage());

				LogUtils.d(TAG, "src: ");
				for (FileSystemObject file : files)
					LogUtils.d(TAG, "    " + file.getPath());

				LogUtils.d(TAG, "dest: " + destDir.getAbsolutePath());
			}

		}

	}

	private void moveFiles() throws CacheException, SecurityException, TimeoutException, StateException,
			ResultException, StorageException, ProtocolException, IOException, InitException {
		FileManagerApplication application = FileManagerApplication.getInstance();

		// cache all files in target directory
		List<FileStat> targetDirFiles = FileUtils.listFiles(application, destDir.getAbsolutePath(), null);
		HashSet<String> targetSet = new HashSet<String>();
		for (FileStat fs : targetDirFiles) {
			targetSet.add(fs.path);
		}

		progress.current = 0;
		progress.total = files.size();
		progress.fraction = 0;
		// Precondition: files must be non-empty, because files.get(0) is read before any move.
		progress.currentPath = files.get(0).getPath();
		reportProgress(1, new CommandProgress(progress));

		doneCount = 0;
		for (int i = 0; i < files.size(); ++i) {
			progress.current = i + 1;
			// Returning here skips the rest of the items, and run then still reaches its
			// reportProgress(3, null).
			if (cancelled) {
				return;
			}

			FileSystemObject src = files.get(i);

			String backup = src.getPath();
			// do the move

			String dst = uniqueTargetPath(backup, targetSet);
			FileUtils.moveFile(application, src.getPath(), dst, null);
			// Recording dst means two sources with the same name in one run get different targets:
			// the second sees the first's path as taken.
			targetSet.add(dst);

			doneCount += 1;
			// The fraction is capped below 1, e.g. with 4 items the fourth gives 4/4 = 1.0,
			// reported as 0.99; totalCount comes from countTotal.
			progress.fraction = Math.min((float) doneCount / (float) totalCount, 0.99f);
			progress.currentPath = backup;

			reportProgress(2, new CommandProgress(progress));
		}

	}

	@Override
	protected final void countTotal() {
		// Counts top-level items only, so a directory's contents add nothing to progress.
		totalCount = files.size();
	}

	private String uniqueTargetPath(String src, HashSet<String> targetSet) {
		String srcName = getFileName(src);
		StringBuilder tmpPath = new StringBuilder(destDir.getAbsolutePath());
		// getFileName keeps the leading separator, so destDir /x/dst and source /y/a.txt give
		// /x/dst/a.txt.
		tmpPath.append(srcName);

		// uniquify name for dst
		int copyIndex = 1;
		while (targetSet.contains(tmpPath.toString())) {
			// For example, if /x/dst/a.txt is taken the candidate becomes /x/dst/a.txt(1). If that
			// is also taken, (2) is appended to it, giving /x/dst/a.txt(1)(2).
			tmpPath.append("(").append(copyIndex).append(")");
			copyIndex += 1;
		}
		return tmpPath.toString();
	}

	private static String getFileName(String path) {
		String fileName = path;
		int slash = path.lastIndexOf(File.separatorChar);
		if (slash >= 0) {
			// substring(slash) starts at the separator itself, so the returned name includes it; a
			// path without any separator is returned whole.
			fileName = path.substring(slash);
		}
		return fileName;

	}
}
