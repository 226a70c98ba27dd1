package com.tencent.remote.wup.task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs each task on its own thread and keeps it by request id. A task is pending until its run
 * ends or it is cancelled; a finished task is dropped, a force-cancelled one is kept so that its
 * timeout can still be reported.
 */
public class WupTaskManager {

    private final Map<Integer, WupTask> tasks = new HashMap<Integer, WupTask>();
    private final Set<Integer> pending = new HashSet<Integer>();

    public void addTask(final WupTask task) {
        final int requestId = task.getRequest().requestId;
        synchronized (this) {
            tasks.put(requestId, task);
            pending.add(requestId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (WupTaskManager.this) {
                    if (pending.remove(requestId)) {
                        tasks.remove(requestId);
                    }
                }
            }
        }, "WupTask-" + requestId).start();
    }

    public synchronized WupTask getTask(int requestId) {
        return tasks.get(requestId);
    }

    public synchronized boolean isPending(int requestId) {
        return pending.contains(requestId);
    }

    public synchronized boolean forceCancel(int requestId) {
        if (!pending.remove(requestId)) {
            return false;
        }
        tasks.get(requestId).cancel();
        return true;
    }

    public synchronized void cancelAll() {
        for (Integer requestId : pending) {
            tasks.get(requestId).cancel();
        }
        pending.clear();
        tasks.clear();
    }
}
