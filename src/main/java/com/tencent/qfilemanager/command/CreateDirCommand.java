/*
 * Creates one folder at the given path, adding a counter when the name is taken. It reports true
 * with code 3 on success and error code 3 on failure.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileAccessException;

import java.io.File;

import qrom.component.log.LogUtils;

public final class CreateDirCommand extends BaseCommand {
	private final String dirPath;

	public CreateDirCommand(String dirPath,  OperationListener listener) {
		super(11,listener);
		this.dirPath = dirPath;
	}

	@Override
	public void run() {

		try {
			createDir();
		} catch (FileAccessException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		} catch (AbortException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		}
		reportProgress(3,true);
	}

	private void createDir() throws FileAccessException, AbortException {
		File f = new File(dirPath);
		String path = f.getPath();
		int count = 1;
		// The counter goes at the very end of the path: "New" becomes "New(1)", then "New(2)",
		// until a free name is found.
		while (f.exists()) {
			f = new File(path + "(" + count++ + ")");
		}

		if (!f.mkdir()) {
			LogUtils.e("CreateDirCommand", "CreateDirCommand onException(), !mkdir f: " + f.getAbsolutePath());
			throw new AbortException();
		}
	}
}
