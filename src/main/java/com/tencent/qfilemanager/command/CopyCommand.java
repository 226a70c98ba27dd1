/*
 * Copies a list of file-system objects into one destination folder, one top-level item at a time,
 * through the inherited copyTo. run counts the work, and copyFiles checks each source and reports
 * progress. run maps the three failure exceptions onto error codes and otherwise reports
 * createdFiles with code 3.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileAccessException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.List;

import qrom.component.log.LogUtils;

public final class CopyCommand extends BaseCommand {
	private File destDir;

	public CopyCommand(List resources, String destDir, OperationListener listener) {
		super(7,listener);
		this.files = resources;
		this.destDir = new File(destDir);
	}

	@Override
	public void run() {
		countTotal();
		try {
			LogUtils.d("CopyCommand", "开始复制");
			copyFiles();
		} catch (FileOperationException e) {
			reportError(2,null);
			e.printStackTrace();
			return;
		} catch (AbortException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		} catch (FileAccessException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		}
		
		reportProgress(3, createdFiles);
		
	}

	private void copyFiles() throws FileAccessException, AbortException,FileOperationException {
		progress.current = 0;
		progress.total = files.size();
		progress.fraction = 0;
		// The list must not be empty, because the first path seeds the start report.
		progress.currentPath = files.get(0).getPath();
		reportProgress(1 ,new CommandProgress(progress));
		for (int i = 0; i < files.size(); i++) {
			progress.current = i+1;
			if (cancelled) {
				break;
			}
			
			FileSystemObject source = files.get(i);
			File src = new File(source.getPath());
			
			String s = src.getAbsolutePath();
			String d = destDir == null ? "":destDir.getAbsolutePath();
			
			// A missing source stops the whole batch with FileOperationException, which run turns
			// into error code 2.
			if (!src.exists()) {
				LogUtils.e("CopyCommand", "CopyCommand onException(), file !exists : " + s);
				throw new FileOperationException(files.get(i).getPath());
			}
			
			// The copy is refused when isSameOrSubPath holds for the source and the destination;
			// run reports this as error code 3.
			if (FileUtils.isSameOrSubPath(src, destDir)) {
				LogUtils.e("CopyCommand", "CopyCommand onException(), FileHelper.isParent s: " + s + ", mDstDir: " + d);
				throw new FileAccessException("");
			}

			// A false result from copyTo ends the batch with AbortException.
			if (!copyTo(src, destDir, getBufferSize())) {
				LogUtils.e("CopyCommand", "CopyCommand onException(), copyRecursive s: " + s + ", mDstDir: " + d);
				throw new AbortException();
			}
			reportProgress(2,new CommandProgress(progress));
		}
	}
}
