/*
 * Runs the owning task's background work at background thread priority and posts its result.
 */
package com.tencent.qfilemanager.util2;

import android.os.Process;

final class WorkerCallable extends ArgsTask {

	final AsyncTaskBase owner;

	WorkerCallable(AsyncTaskBase task) {
		owner = task;
	}

	@Override
	public final Object call() {
		// Set first, so postResultIfNotInvoked never posts a second result.
		owner.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return owner.postResult(owner.doInBackground(args));
	}
}
