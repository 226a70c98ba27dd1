/*
 * Stops the running command tied to the progress dialog. It reads programId from the dialog's
 * arguments, looks it up in the command manager, cancels it, updates the manager's cache and
 * removes it. The dialog is dismissed whether or not a command was found.
 */
package com.tencent.qfilemanager.ui;

import android.os.Bundle;
import android.view.View;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.model.CommandManager;

/**
 * Program stop button click listener
 */
final class ProgramStopClickListener implements View.OnClickListener {
    final ProgressDialogManager manager;

    ProgramStopClickListener(ProgressDialogManager main) {
        manager = main;
    }

    @Override
    public final void onClick(View arg0) {

        int programId = 0;
        if (manager.dialog != null) {
            Bundle arguments = manager.dialog.getArguments();
            // A missing dialog, missing arguments or missing key all give 0, and 0 is looked up
            // like any other id.
            programId = (arguments != null) ? arguments.getInt("programId") : 0;
        }

        CommandManager commandManager = FileManagerApplication.getInstance()
                .getProgramExecManager();
        // When no command is registered under the id, only the dismiss below runs.
        BaseCommand cmd = commandManager.get(programId);
        if (cmd != null) {
            cmd.cancel();
            // The cache is updated with the cancelled command before the command is removed from
            // the manager.
            manager.updateCache(cmd);

            commandManager.remove(programId);
        }
        // Dismissal runs on every click, even when no command was found.
        manager.dismissDialog();
    }
}
