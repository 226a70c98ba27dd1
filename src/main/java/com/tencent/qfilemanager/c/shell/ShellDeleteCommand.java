/*
 * Deletes a list of FileSystemObject entries one at a time and reports progress to the listener:
 * code 1 once at start, code 2 after each entry, code 3 with the deleted files at the end. run
 * sets totalCount from the list, then calls deleteFiles. A delete that returns false is only
 * logged, but a checked exception ends the loop and goes to the error path in finally. The
 * progress record, doneCount, processedFiles and cancelled flag are inherited fields that
 * deleteFiles updates as it goes.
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
import com.tencent.qfilemanager.util.FileUtils;
import qrom.component.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes each entry's getPath() path through the shell FileUtils and reports progress per
 * entry. A failed single delete does not stop the run.
 */
public class ShellDeleteCommand extends BaseCommand {

    private static final String TAG = ShellDeleteCommand.class.getSimpleName();

    public ShellDeleteCommand(List files, OperationListener listener) {
        super(9, listener);
        this.files = files;
    }

    @Override
    protected final void countTotal() {
        // Counts requested entries, not successful ones, so the progress fraction measures
        // successes against everything asked for.
        totalCount = files.size();
    }

    @Override
    public void run() {
        // Non-null only after a catch branch ran; finally uses it to choose the error path.
        Object o = null;

        // totalCount must be set before deleteFiles, which divides doneCount by it for the progress
        // fraction.
        countTotal();
        try {
            deleteFiles();
            // processedFiles holds only paths whose delete returned true, and it is also reported
            // this way after a cancel.
            reportProgress(3, processedFiles);
        } catch (FileNotFoundException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (StateException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (IOException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (SecurityException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (ResultException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (CacheException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (StorageException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (TimeoutException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (InitException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } catch (ProtocolException e) {
            o = e;
            ((Exception) o).printStackTrace();
        } finally {
            // a caught failure is reported once, here
            if (o != null) {
                // The listener gets a null payload; the requested paths go only to the debug log
                // below.
                reportError(3, (Object) null);
                LogUtils.e(TAG, "ShellDeleteCommand failed, " + ", exception: " + ((Exception)o).getMessage());
                List files = ShellDeleteCommand.this.files;
                Iterator iterator = files.iterator();
                while (iterator.hasNext()) {
                    FileSystemObject file = (FileSystemObject) iterator.next();
                    LogUtils.debug(TAG, "    " + file.getPath());
                }
            }
        }
    }

    private void deleteFiles() throws CacheException, SecurityException, TimeoutException, StateException, ResultException, StorageException, ProtocolException, IOException, InitException {
        // Precondition: files must hold at least one entry, since the first path is read for the
        // initial report.
        progress.current = 0;
        progress.total = files.size();
        progress.fraction = 0.0F;
        progress.currentPath = files.get(0).getPath();
        reportProgress(1, new CommandProgress(progress));
        for (int i = 0; i < files.size(); ++i) {
            progress.current = i + 1;
            String s = files.get(i).getPath();
            // Cancellation is checked before each delete, so entries after that point are left
            // untouched and not reported.
            if (cancelled) {
                break;
            }
            if (deleteFile(s)) {
                doneCount++;
                processedFiles.add(new File(s));
            }
            // Example: 3 of 4 deleted gives 0.75; 4 of 4 gives 1.0, capped to 0.99, so completion
            // is signalled only by code 3.
            progress.fraction = Math.min((float) doneCount / (float) totalCount, 0.99F);
            progress.currentPath = s;
            reportProgress(2, new CommandProgress(progress));
        }
    }

    private static boolean deleteFile(String s) throws CacheException, SecurityException, TimeoutException, StateException, ResultException, StorageException, ProtocolException, IOException, InitException {
        // A false return is logged and passed back to deleteFiles; exceptions propagate to run.
        boolean flag = FileUtils.delete(FileManagerApplication.getInstance(), s, null);
        if (!flag) {
            LogUtils.debug(TAG, "failed to delete " + s);
        }
        return flag;
    }
}
