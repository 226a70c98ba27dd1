/*
 * Base for file commands that run as a Runnable. Subclasses fill files, size the job with
 * countTotal, then call copyTo, copyFile and deleteRecursive. Those helpers append to
 * processedFiles and createdFiles and advance doneCount against totalCount. Progress and errors go
 * to the optional OperationListener, tagged with commandId. cancel sets a flag that the copy and
 * delete recursions check before each entry.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.MediaScanHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.LogUtils;

public abstract class BaseCommand implements Runnable {
    private int bufferSize;
    /**
     * Low 32 bits of the creation time in milliseconds, passed with every listener callback so
     * events can be matched to this command.
     */
    private int commandId;
    private OperationListener listener;
    /**
     * Set by cancel and polled between entries by the recursive helpers and by subclass loops.
     */
    protected boolean cancelled;
    /**
     * Files the copy helpers wrote, plus every directory copyRecursive used as a target, including
     * ones that already existed.
     */
    protected List createdFiles;
    protected int doneCount;
    protected List<FileSystemObject> files;
    /**
     * Sources visited by copyRecursive, plus children visited by deleteRecursive when the type is
     * not 8.
     */
    protected List processedFiles;
    protected CommandProgress progress;
    /**
     * 1 when totalCount came from the media scan, so every visited entry counts. 2 when countTotal
     * made a shallow count, so only entries at depth below 2 count.
     */
    protected int stage;
    protected int totalCount;
    private int type;
    
    public BaseCommand(int type, OperationListener l) {
        this.commandId = (int)System.currentTimeMillis();
        this.type = type;
        initBufferSize(8192);
        this.listener = l;
        this.processedFiles = new ArrayList(0);
        this.createdFiles = new ArrayList(0);
        this.progress = new CommandProgress();
    }

    /**
     * Sets the denominator for fraction. The media scan count is taken on newer platforms. If that
     * count is no larger than the number of selected items, as when it is still 0, it is replaced
     * by a shallow count. Example: a directory with 3 children plus one file gives 1 + 3 + 1 = 5,
     * with stage 2, matching what copyRecursive counts at depths 0 and 1.
     */
    protected void countTotal() {
        if (!FileManagerApplication.sLessHoneycomb) {
            this.totalCount = MediaScanHelper.countFiles(FileManagerApplication.getInstance(), this.files);
        }
        this.stage = 1;
        int nCount = 0;
        if (this.totalCount <= this.files.size()) {
            for (FileSystemObject fso : (List<FileSystemObject>)this.files) {
                nCount++;
                File fa = new File(fso.getPath());
                if (fa.isDirectory()) {
                    File[] tmp = fa.listFiles();
                    if (tmp != null) {
                        nCount += tmp.length;
                    }
                }
            }
            this.totalCount = nCount;
            this.stage = 2;
        }
    }
    
    public final int getCommandId() {
        return this.commandId;
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final int getBufferSize() {
        return this.bufferSize;
    }
    
    public final List getProcessedFiles() {
        return this.processedFiles;
    }
    
    public final List getCreatedFiles() {
        return this.createdFiles;
    }
    
    private void initBufferSize(int orz) {
        this.bufferSize = 8192;
    }
    
    public final void cancel() {
        this.cancelled = true;
    }
    
    protected final void reportError(int op, Object error) {
        if (this.listener != null) {
            this.listener.onError(this.commandId, op, error);
        }
    }
    
    /**
     * In the shown commands, stage 1 marks the start, 2 a step and 3 the finished result; nothing
     * is sent without a listener.
     */
    protected final void reportProgress(int stage, Object progress) {
        if (this.listener != null) {
            this.listener.onProgress(this.commandId, stage, progress);
        }
    }
    
    /**
     * Deletes the children depth-first, then file itself. It returns false at the first child that
     * fails, leaving that child's later siblings and the parent on disk. For a plain file
     * listFiles is null, so only file.delete runs. depth is 0 for the top call and feeds the stage
     * 2 counting rule.
     */
    public final boolean deleteRecursive(File file, int depth) {
        boolean z = false;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                // A cancel returns true without deleting further, so callers treat a cancelled
                // delete as success while entries stay on disk.
                if (this.cancelled) {
                    LogUtils.d(BaseCommand.class.getName(), "force stop the delete command.");
                    return true;
                }
                // The move commands pass type 8, so their delete pass after a copy neither reports
                // nor adds to doneCount again.
                if (this.type != 8) {
                    this.processedFiles.add(listFiles[i]);
                    if (this.stage == 1) {
                        this.doneCount++;
                    } else if (depth < 2) {
                        this.doneCount++;
                    }
                    // Capped at 0.99 so a step never reads as finished; completion arrives through
                    // a separate stage 3 report.
                    this.progress.fraction = Math.min(((float)this.doneCount) / ((float)this.totalCount), 0.99f);
                    this.progress.currentPath = listFiles[i].getAbsolutePath();
                    reportProgress(2, new CommandProgress(this.progress));
                }
                
                boolean ret;
                if (listFiles[i].isDirectory()) {
                    ret = deleteRecursive(listFiles[i], depth + 1);
                } else {
                    ret = listFiles[i].delete();
                }
                if (!ret) {
                    return z;
                }
            }
        }
        if (this.cancelled) {
            z = true;
            return z;
        }
        z = file.delete();
        return z;
    }
    
    /**
     * A directory becomes tDirectory/name and merges into an existing one of that name, while
     * clashing files get a (n) suffix from copyFile.
     */
    public final boolean copyTo(File src, File tDirectory, int bufferSize) {
        String name = src.getName();
        return copyRecursive(src, new File(tDirectory, name), bufferSize, 0);
    }
    
    /**
     * Records and reports src, then copies a file through copyFile. A directory is copied by
     * creating or reusing dest and recursing into each child with depth + 1. Returns false at the
     * first failing child, keeping earlier copies, or when dest is an existing plain file or mkdir
     * fails.
     */
    private boolean copyRecursive(File src, File dest, int bufferSize, int depth) {
        boolean z = false;
        LogUtils.d(BaseCommand.class.getName(), "copyRecursive, src=" + src.getAbsolutePath());
        // Returns true on cancel so each enclosing loop unwinds as if the copy had succeeded.
        if (this.cancelled) {
            z = true;
            return z;
        }
        this.processedFiles.add(src);
        if (this.stage == 1) {
            this.doneCount++;
        } else if (depth < 2) {
            this.doneCount++;
        }
        this.progress.fraction = Math.min(((float)this.doneCount) / ((float)this.totalCount), 0.99f);
        this.progress.currentPath = src.getAbsolutePath();
        reportProgress(2, new CommandProgress(this.progress));
        if (src.isDirectory()) {
            if (!dest.exists() || dest.isDirectory()) {
                if (dest.exists() || dest.mkdir()) {
                    // Recorded even when dest already existed before this command ran.
                    this.createdFiles.add(dest);
                    File[] listFiles = src.listFiles();
                    if (listFiles != null) {
                        for (int i = 0; i < listFiles.length; i++) {
                            if (!copyRecursive(listFiles[i], new File(dest, listFiles[i].getName()), bufferSize, depth + 1)) {
                                return z;
                            }
                        }
                    }
                    z = true;
                    return z;
                }
                LogUtils.e(BaseCommand.class.getName(), String.format("Failed to create directory: %s", new Object[]{dest}));
                return z;
            }
            LogUtils.e(BaseCommand.class.getName(), String.format("Failed to check destionation dir: %s", new Object[]{dest}));
            return z;
        }
        z = copyFile(src, dest, bufferSize);
        return z;
    }

    /**
     * If dest is a directory, the copy goes inside it under src's name. The name splits at the
     * last dot only when that dot is not the first character. So report.txt gives prefix report
     * and suffix .txt, while .nomedia keeps the whole name as prefix, giving .nomedia(1) on a
     * clash.
     */
    public final boolean copyFile(File src, File dest, int bufferSize) {
        boolean z = true;
        File targetFile = dest;
        if (dest.isDirectory()) {
            targetFile = new File(dest.getAbsolutePath(), src.getName());
        }
        String name = targetFile.getName();
        String prefix = name;
        String suffix = "";
        int idx = name.lastIndexOf(".");
        if (idx > 0) {
            prefix = name.substring(0, idx);
            suffix = name.substring(idx, name.length());
        }
        // Pick a free name such as "name(1).ext" while the target already exists
        int count = 1;
        // Each try builds on the original prefix, so clashes give report(1).txt, then
        // report(2).txt, never report(1)(1).txt.
        while (targetFile.exists()) {
            File tmp = new File(targetFile.getParent(), prefix + "(" + count + ")" + suffix);
            LogUtils.d(BaseCommand.class.getName(), "filename=" + tmp.getAbsolutePath());
            targetFile = tmp;
            count++;
        }
        if (copyStreams(src, targetFile, bufferSize)) {
            this.createdFiles.add(targetFile);
        } else {
            z = false;
        }
        return z;
    }
    
    /**
     * Copies in bufferSize chunks and returns true only once input reaches end of stream and the
     * output closes without error. That close flushes the last buffered bytes. Any exception while
     * opening, reading or writing is logged and yields false.
     */
    private static boolean copyStreams(File src, File dest, int bufferSize) {        
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(src), bufferSize);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dest), bufferSize);
            byte[] buffer = new byte[bufferSize];
            while(true) {
                int read = bufferedInputStream.read(buffer, 0, bufferSize);
                if (read != -1) {
                    bufferedOutputStream.write(buffer, 0, read);
                } else {
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable tt) {
                    }
                    try {
                        bufferedOutputStream.close();
                        return true;
                    } catch (Throwable tt) {
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils.e(BaseCommand.class.getName(), String.format(BaseCommand.class.getName(), "Failed to copy from %s to %d", src, dest) + t);
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Throwable tt) {
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Throwable tt) {
                }
            }
            return false;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Throwable tt) {
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Throwable tt) {
                }
            }
        }
    }
}
