package com.tencent.qfilemanager.util2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker and, when it ends without having posted (cancelled before it ran), posts the
 * result so that onCancelled still runs.
 */
@SuppressWarnings("unchecked")
final class TaskFuture extends FutureTask {

	final AsyncTaskBase owner;

	TaskFuture(AsyncTaskBase owner, ArgsTask worker) {
		super(worker);
		this.owner = owner;
	}

	@Override
	protected final void done() {
		try {
			owner.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			qrom.component.log.LogUtils.w("AsyncTaskBase", e.toString());
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			owner.postResultIfNotInvoked(null);
		}
	}
}
