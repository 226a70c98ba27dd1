/*
 * Wraps a runnable so that, once it ends normally or throws, its SerialExecutor starts the next
 * queued task.
 */
package com.tencent.qfilemanager.util2;

final class SerialTask implements Runnable {
	final SerialExecutor      executor;
	final Runnable            task;

	SerialTask(final SerialExecutor executor, final Runnable task) {
		this.executor = executor;
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			task.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
