/*
 * Owns at most one progress dialog at a time for long file operations and fills it with counts,
 * the current path and a bar percentage. Each show method goes through createProgressDialog, which
 * dismisses any previous dialog and clears the cancelled flag before building a new one. The
 * update methods then rewrite that dialog's text views and progress bar, and do nothing once it
 * has been dismissed. The cancel button's listener is given this manager. The static updateCache
 * brings the application's files cache and data helper in line with the files a finished command
 * reports.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.CommandProgress;
import com.tencent.qfilemanager.command.RenameCommand;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProgressDialogManager {
    /**
     * The current dialog, or null when none is shown. dismissDialog clears it and
     * createProgressDialog replaces it.
     */
    QubeAlertDialogV2 dialog;
    /**
     * Reset to false whenever a new dialog is created; otherwise it changes only through
     * setCancelled.
     */
    private boolean cancelled = false;
    private Context context;

    public ProgressDialogManager(Context context) {
        this.context = context;
    }

    public final void showSearchDialog() {
        // Search passes a total of 0, and its update method formats only the current count.
        QubeAlertDialogV2 d = createProgressDialog(R.string.progress_dlg_title_search, R.string.progress_dlg_text1_search, 0);
        d.showWithTag("file_manager_search");
    }

    public final void showCopyDialog(int total) {
        QubeAlertDialogV2 d = createProgressDialog(R.string.progress_dlg_title_copy, R.string.progress_dlg_text1_copy, total);
        d.show();
    }

    public final void showMoveDialog(int total) {
        QubeAlertDialogV2 d = createProgressDialog(R.string.progress_dlg_title_move, R.string.progress_dlg_text1_move, total);
        d.show();
    }

    public final void showDeleteDialog(int total) {
        QubeAlertDialogV2 d = createProgressDialog(R.string.progress_dlg_title_delete, R.string.progress_dlg_text1_delete, total);
        d.show();
    }

    public final void showCompressDialog(int total) {
        QubeAlertDialogV2 d = createProgressDialog(R.string.progress_dlg_title_compress, R.string.progress_dlg_text1_compress, total);
        d.show();
    }

    private QubeAlertDialogV2 createProgressDialog(int rTitle, int textId, int total) {
        // Dismissing first keeps one dialog per manager. Resetting the flag stops a cancel from an
        // earlier operation from carrying over to this one.
        dismissDialog();
        setCancelled(false);

        this.dialog =  QubeAlertDialogV2.newInstance(context, 97);

        this.dialog.addProgressView(R.layout.paste_dialog_progress_view);
        // The dialog is made not cancelable. Its single button uses the platform cancel label and
        // is wired to a ProgramStopClickListener bound to this manager.
        this.dialog.setCancelable(false);
        this.dialog.disableCancelOnTouchOutside(false);
        this.dialog.setTitle(rTitle);
        this.dialog.setButtonTexts(android.R.string.cancel);
        this.dialog.setButtonListeners(new ProgramStopClickListener(this));

        TextView text1 = (TextView)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_text1);
        // The first line starts at zero out of total; for example, total 12 fills the format
        // string with 0 and 12. For search, the extra 0 argument is simply not used by
        // String.format if the string has no slot for it.
        text1.setText(
            String.format(
                FileManagerApplication.getInstance().getResources().getString(textId), 0, total));

        return this.dialog;
    }

    // Keeps the files cache in step with the files a finished command created, moved, deleted or renamed.
    static void updateCache(BaseCommand command) {
        // Only command types 7, 8, 9, 10 and 12 change anything; any other type returns without
        // work. Each branch copies the command's file lists into new lists before iterating, and
        // skips null files and files with an empty path.
        if (command.getType() == 7) {
            List<File> allCreatedFiles = new ArrayList<File>(command.getCreatedFiles());
            List<FileSystemObject> fileEntrys = new ArrayList<FileSystemObject>();
            for (File file : allCreatedFiles) {
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    // Each entry's size text comes from the file's current length, and the entry
                    // is marked not hidden.
                    FileSystemObject fileEntry = FileUtils.createFileEntry(file, FileUtils.formatSize(file.length()), false);
                    fileEntrys.add(fileEntry);
                }
            }
            FileManagerApplication.getInstance().getFilesCache().classifyFiles(fileEntrys);
        } else if (command.getType() == 8) {
            List<File> allProcessFiles = new ArrayList<File>(command.getProcessedFiles());
            List<File> allCreatedFiles = new ArrayList<File>(command.getCreatedFiles());
            List<FileSystemObject> deletedFileEntrys = new ArrayList<FileSystemObject>();
            for (File file : allProcessFiles) {
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    FileSystemObject fileEntry = FileUtils.createFileEntry(file, FileUtils.formatSize(file.length()), false);
                    deletedFileEntrys.add(fileEntry);
                }
            }
            // Processed files are removed from the data helper and from the files cache first.
            // Only then are the created files classified into the cache.
            FileManagerApplication.getInstance().getDataHelper().removePaths(deletedFileEntrys);
            FileManagerApplication.getInstance().getFilesCache().removeFiles(deletedFileEntrys);

            List<FileSystemObject> createdFileEntrys = new ArrayList<FileSystemObject>();
            for (File file : allCreatedFiles) {
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    FileSystemObject fileEntry = FileUtils.createFileEntry(file, FileUtils.formatSize(file.length()), false);
                    createdFileEntrys.add(fileEntry);
                }
            }
            FileManagerApplication.getInstance().getFilesCache().classifyFiles(createdFileEntrys);
        } else if (command.getType() == 9) {
            List<File> allProcessFiles = new ArrayList<File>(command.getProcessedFiles());
            List<FileSystemObject> deletedFileEntrys = new ArrayList<FileSystemObject>();
            for (File file : allProcessFiles) {
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    // Entries here are built from path and name alone, with a zero size and no
                    // size text, so the file's length is never read.
                    FileSystemObject fileEntry = FileUtils.createEntry(file.getPath(), file.getName(), false, 0L, null, false);
                    deletedFileEntrys.add(fileEntry);
                }
            }
            FileManagerApplication.getInstance().getDataHelper().removePaths(deletedFileEntrys);
            FileManagerApplication.getInstance().getFilesCache().removeFiles(deletedFileEntrys);
        } else if (command.getType() == 10) {
            List<File> allCreatedFiles = new ArrayList<File>(command.getCreatedFiles());
            // Only the first created file is classified, and its hidden flag comes from
            // isHiddenOrUnderHidden rather than the fixed false used for types 7 and 8. An empty
            // list changes nothing.
            if (allCreatedFiles.size() > 0) {

                FileSystemObject fileEntry = FileUtils.createFileEntry(allCreatedFiles.get(0),
                    FileUtils.formatSize(allCreatedFiles.get(0).length()), FileEntry.isHiddenOrUnderHidden(allCreatedFiles.get(0)));
                List<FileSystemObject> createdFileEntrys = new ArrayList<FileSystemObject>();
                createdFileEntrys.add(fileEntry);
                FileManagerApplication.getInstance().getFilesCache().classifyFiles(createdFileEntrys);
            }
        } else if (command.getType() == 12) {
            // Type 12 acts only when the command is a RenameCommand. The source's hidden flag uses
            // File.isHidden, while the destination's uses isHiddenOrUnderHidden, and both entries
            // get null size text. The source entry is removed before the destination is
            // classified.
            if (command instanceof RenameCommand) {
                File src = ((RenameCommand)command).getSrcFile();
                File dst = ((RenameCommand)command).getDstFile();

                FileSystemObject srcFileEntry = FileUtils.createFileEntry(src, null,
                    src.isHidden());
                FileSystemObject dstFileEntry = FileUtils.createFileEntry(dst, null,
                    FileEntry.isHiddenOrUnderHidden(dst));
                List<FileSystemObject> deleteEntyrList = new ArrayList<FileSystemObject>();
                deleteEntyrList.add(srcFileEntry);

                List<FileSystemObject> addEntyrList = new ArrayList<FileSystemObject>();
                addEntyrList.add(dstFileEntry);

                FileManagerApplication.getInstance().getFilesCache().removeFiles(deleteEntyrList);
                FileManagerApplication.getInstance().getFilesCache().classifyFiles(addEntyrList);
            }
        }
    }

    /**
     * Search formats only progress.current into the first line. The second line shows
     * progress.currentPath and the bar shows the fraction times 100.
     */
    public final void updateSearchProgress(CommandProgress progress) {
        if (this.dialog != null) {
            TextView text1 = (TextView)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_text1);
            if (text1 != null) {
                text1.setText(
                    String.format(
                        FileManagerApplication.getInstance().getResources().getString(
                            R.string.progress_dlg_text1_search), progress.current));
            }
            TextView text2 = (TextView)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_text2);
            if (text2 != null) {
                text2.setText(progress.currentPath);
            }

            ProgressBar progressBar = (ProgressBar)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_bar);
            // The cast truncates, so a fraction of 0.999 shows 99 and only 1.0 reaches 100.
            progressBar.setProgress((int)(progress.fraction * 100));
        }
    }

    /**
     * Copy, move, delete and compress all go through updateProgress and differ only in their
     * format string, each filled with current and total, for example 3 and 12.
     */
    public final void updateCopyProgress(CommandProgress progress) {
        updateProgress(
            String.format(
                FileManagerApplication.getInstance().getResources().getString(
                    R.string.progress_dlg_text1_copy), progress.current, progress.total),
            progress.currentPath, progress.fraction);
    }

    public final void updateMoveProgress(CommandProgress progress) {
        updateProgress(
            String.format(
                FileManagerApplication.getInstance().getResources().getString(
                    R.string.progress_dlg_text1_move), progress.current, progress.total),
            progress.currentPath, progress.fraction);
    }

    public final void updateDeleteProgress(CommandProgress progress) {
        updateProgress(
            String.format(
                FileManagerApplication.getInstance().getResources().getString(
                    R.string.progress_dlg_text1_delete), progress.current, progress.total),
            progress.currentPath, progress.fraction);
    }

    public final void updateCompressProgress(CommandProgress progress) {
        updateProgress(
            String.format(
                FileManagerApplication.getInstance().getResources().getString(
                    R.string.progress_dlg_text1_compress), progress.current, progress.total),
            progress.currentPath, progress.fraction);
    }

    /**
     * The text views are looked up in the current dialog on every call and are skipped when
     * missing. With no dialog the call does nothing.
     */
    private void updateProgress(String text1, String text2, float progress) {
        if (this.dialog != null) {
            TextView qube1 = (TextView)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_text1);
            if (qube1 != null) {
                qube1.setText(text1);
            }
            TextView qube2 = (TextView)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_text2);
            if (qube2 != null) {
                qube2.setText(text2);
            }

            ProgressBar progressBar = (ProgressBar)this.dialog.getCustomContainer().findViewById(R.id.paste_dialog_progress_bar);
            // For example, a fraction of 0.42 sets the bar to 42.
            progressBar.setProgress((int)(progress * 100));
        }

    }

    /**
     * Puts the id under the key programId in a fresh Bundle on the current dialog, replacing any
     * earlier arguments. With no dialog it does nothing, so it takes effect only after a show
     * call.
     */
    public final void setProgramId(int id) {
        if (this.dialog != null) {
            Bundle args = new Bundle();
            args.putInt("programId", id);
            this.dialog.setArguments(args);
        }

    }

    /**
     * Nulling the field after dismissing makes later update and setProgramId calls no-ops until
     * the next show.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns the flag last stored by setCancelled, which createProgressDialog resets to false.
     */
    public final boolean isCancelled() {
        return this.cancelled;
    }
}
