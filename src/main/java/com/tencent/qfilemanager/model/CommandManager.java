package com.tencent.qfilemanager.model;

import android.os.Build;
import android.util.SparseArray;

import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.util2.FileConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * central dispatching for commands in this process
 */
public final   class CommandManager {

    /**
     * Both fields start null and are built lazily; cancelAll drops the executor, so the next
     * submit creates a fresh pool.
     */
    private ThreadPoolExecutor executor = null;

    private SparseArray<BaseCommand> pending = null;

    /**
     * Cancel all commands and shut down the executor.
     */
    public final synchronized void cancelAll() {
        if (executor != null) {
            // purge clears cancelled tasks; shutdownNow then interrupts running commands and drops
            // queued ones.
            executor.purge();
            executor.shutdownNow();
            executor = null;
        }
        if (pending != null) {
            pending.clear();
        }
    }

    /**
     * Put a command to thread queue.
     * 
     * @param c command
     * @return return success if it can execute.
     */
    public final synchronized boolean submit(BaseCommand c) {
        if (pending == null) {
            pending = new SparseArray<BaseCommand>();
        }
        boolean success = false;
        try {
            // Registered before execute so get can find it at once; a repeated id replaces the
            // earlier entry.
            pending.append(c.getCommandId(), c);
            getExecutor().execute(c);
            success = true;
        } catch (Exception e) {
            // ignored
        }
        return success;
    }

    /**
     * Remove a command from the executor queue and from the pending commands.
     * 
     * @param commandId
     * @return The command removed.
     */
    public final synchronized BaseCommand remove(int commandId) {
        BaseCommand retval = null;
        if (pending == null) {
            return retval;
        }
        retval = pending.get(commandId);
        if (retval != null) {
            // Only takes the command off the queue, so one already running keeps running. This
            // call may also create the pool.
            getExecutor().remove(retval);
            pending.remove(commandId);
        }
        return retval;
    }

    /**
     * Discard the stored command without touching the executor queue.
     * 
     * @param commandId
     * @return Whether the command was found and discarded.
     */
    public final synchronized boolean discard(int commandId) {
        boolean success = false;
        if (pending != null) {
            BaseCommand v = pending.get(commandId);
            if (v != null) {
                pending.remove(commandId);
                success = true;
            }
        }
        return success;
    }

    private synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            int threadCount = FileConfig.getThreadCount();
            // Two or fewer threads are doubled, so 2 gives 4 core and 8 max threads.
            if (threadCount <= 2) {
                threadCount = threadCount * 2;
            }
            // With 48 queued and all max threads busy, the oldest queued command is dropped
            // silently but stays in pending.
            executor = new ThreadPoolExecutor(threadCount, threadCount * 2, 300L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(48),
                    new CommandThreadFactory(CommandManager.this),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Lets idle core threads exit after 300 seconds; requires API 9.
                executor.allowCoreThreadTimeOut(true);
            }
        }
        return executor;
    }

    /**
     * @param commandId
     * @return Command found for the corresponding commandId, null if not found.
     */
    public final synchronized BaseCommand get(int commandId) {
        return pending == null || pending.size() == 0 ? null : pending.get(commandId);
    }

}
