/*
 * Renames one path, but only when nothing already exists at the target; otherwise the source is
 * moved there through FileUtils.moveFile. run checks the target with FileUtils.stat first, and
 * only a FileNotFoundException lets the move go ahead. It ends with either reportProgress(3, true)
 * on success or reportError(3, null) plus a log line on failure.
 */
package com.tencent.qfilemanager.c.shell;

import com.tencent.core.exception.AlreadyExistException;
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
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.util.FileUtils;
import qrom.component.log.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Perform actual renaming operation.
 */
public class RenameCommand extends BaseCommand {
	private final String sourcePath;
	private final String targetPath;

	private static final String TAG = RenameCommand.class.getSimpleName();

	/**
	 * Both names are used as complete paths: targetPath goes straight to FileUtils.stat, and both
	 * go to FileUtils.moveFile without being joined to any directory.
	 */
	public RenameCommand(String oldName, String newName, OperationListener listener) {
		super(12, listener);

		sourcePath = oldName;
		targetPath = newName;
	}

	@Override
	public void run() {
		// Stays true unless statFile reports the target missing. Any other exception from it is
		// reported as a failure, and nothing is moved.
		boolean targetExist = true;

		FileManagerApplication application = FileManagerApplication.getInstance();
		do {
			Exception error = null;
			try {
				try {
					// Only whether stat throws matters here; a normal return means something is
					// already at targetPath.
					FileUtils.stat(application, targetPath, false, null);
				} catch (Exception e) {
					if (!(e instanceof FileNotFoundException)) {
						// the target could not be checked, so nothing is moved
						error = e;
						return;
					}
					LogUtils.d(TAG, targetPath + " not exist, it's ok as a renamed target");

					targetExist = false;
				}

				if (targetExist) {
					// not allow to rename src file to an exist target path
					throw new AlreadyExistException("rename(" + sourcePath + ", " + targetPath + "), " + targetPath
							+ " already exist");
				}

				// Reached only after stat threw FileNotFoundException; a checked failure from the
				// move lands in the typed catches below, whose finally branch reports it.
				FileUtils.moveFile(application, sourcePath, targetPath, null);
				// if move succeed, report success.
				reportProgress(3, true);
				// This return still runs the finally block, but error is still null there, so no
				// error report follows the success report.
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

			} catch (AlreadyExistException e) {
				// This also catches the AlreadyExistException thrown just above, so an occupied
				// target ends as an error report and the source stays where it is.
				error = e;
				e.printStackTrace();

			} finally {
				// only a caught failure is reported here
				if (error != null) {
					reportError(3, null);
					LogUtils.d(TAG, "failed rename " + sourcePath + " to " + targetPath + ", exception： " + error.getMessage());
				}

			}

		} while (false);

	}
}
