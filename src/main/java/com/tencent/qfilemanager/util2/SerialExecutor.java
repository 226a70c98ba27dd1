package com.tencent.qfilemanager.util2;

import java.util.LinkedList;
import java.util.concurrent.Executor;

/**
 * Runs queued runnables one at a time, in submission order, on the shared
 * AsyncTaskBase.THREAD_POOL_EXECUTOR.
 */
final class SerialExecutor implements Executor {
	final LinkedList taskQueue = new LinkedList();
	Runnable activeTask;

	@Override
	public final synchronized void execute(final Runnable r) {
		// The wrapper asks for the next task when this one ends, which keeps the chain going.
		taskQueue.offer(new SerialTask(this, r));
		// A null activeTask means nothing is running, so the queue has to be started here.
		if (activeTask == null)
			scheduleNext();
	}

	/**
	 * Synchronized with execute so the queue and activeTask are never seen half-updated. An empty
	 * queue leaves activeTask null.
	 */
	protected final synchronized void scheduleNext() {
		if ((activeTask = (Runnable) taskQueue.poll()) != null)
			AsyncTaskBase.THREAD_POOL_EXECUTOR.execute(activeTask);
	}
}
