/*
 * Deletes a list of files and folders, using the inherited deleteRecursive for folders, and
 * reports processedFiles with code 3 when done. Each item's File is added to processedFiles before
 * the cancel check. Items no longer on disk are skipped without a progress report.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;

import java.io.File;
import java.util.List;

import qrom.component.log.LogUtils;

public final class DeleteCommand extends BaseCommand {
	public DeleteCommand(List resources,OperationListener listener) {
		super(9,listener);
		this.files = resources;
	}

	@Override
	public void run() {
		countTotal();
		try {
			LogUtils.d("DeleteCommand", "开始删除。");
			deleteFiles();
		} catch (FileOperationException e) {
			reportError(2,null);
			e.printStackTrace();
			return;
		} catch (AbortException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		}
		reportProgress(3, processedFiles);
	}

	private void deleteFiles() throws FileOperationException, AbortException {
		progress.current = 0;
		progress.total = files.size();
		progress.fraction = 0;
		progress.currentPath = files.get(0).getPath();
		
		reportProgress(1 ,new CommandProgress(progress));
		for (int i = 0; i < files.size(); i++) {
			progress.current = i+1;
			FileSystemObject tmp = files.get(i);
			String fullPath = tmp.getPath();
			File file = new File(fullPath);
			processedFiles.add(file);
			if (cancelled) {
				break;
			};
			if (file.exists()) {
				if (file.isDirectory()) {
					// A false result from deleteRecursive or delete aborts the rest of the list,
					// and run reports error code 3.
					if (!deleteRecursive(file, 0)) {
						LogUtils.e("DeleteCommand", "DeleteCommand onException(), delete folder f: " + file.getAbsolutePath());
						throw new AbortException();
					}
				} else {
					// For a plain file, doneCount grows by one here; this method adds nothing to
					// it for folders.
					if (!file.delete()) {
						LogUtils.e("DeleteCommand", "DeleteCommand onException(), delete file f: " + file.getAbsolutePath());
						throw new AbortException();
					} else {
						doneCount++;
					}
				}
				
				LogUtils.d("DeleteCommand", "delete, src=" + file.getAbsolutePath());
				
				// doneCount 3 of totalCount 10 gives 0.3; the cap holds the fraction at 0.99 until
				// the code 3 report.
				progress.fraction = Math.min((float)doneCount / (float)totalCount , 0.99f);
				progress.currentPath = fullPath;
				reportProgress(2, new CommandProgress(progress));
			}
		}

	}

}
