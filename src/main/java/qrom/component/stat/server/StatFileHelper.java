/*
 * Gives the reporter's stat file directory and reads stat file contents, delegating to
 * StatFileUtils with the owner's context.
 */
package qrom.component.stat.server;

import java.io.File;

import qrom.component.stat.core.StatFileUtils;

final class StatFileHelper {
     private  StatFileHelper(StatReporter statreporter)
    {
        owner = statreporter;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    StatFileHelper(StatReporter statreporter, byte byte0)
    {
        this(statreporter);
    }


    final StatReporter owner;

    public final String getStatDir()
    {
        return StatFileUtils.getStatDir(owner.context);
    }

    public final byte[] loadFileBytes(File file, int i)
    {
        // Only the file's name and i are passed on; the directory part of the File is not used.
        return StatFileUtils.readStatFile(owner.context, file.getName(), i);
    }
}
