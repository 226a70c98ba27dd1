package com.tencent.qfilemanager.util2;

import android.os.Handler;
import android.os.Message;

// Internal handler
final class TaskHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		final TaskMessage taskData = (TaskMessage) msg.obj;
		final AsyncTaskBase task = taskData.task;

		// Code 1 (postResult) hands the result in params[0] to finish; code 2 passes the whole
		// params array to onProgressUpdate. Other codes are ignored.
		switch (msg.what) {
		// The task has finished: hand its result data over
		case 1:
			task.finish(taskData.params[0]);
			break;

		case 2:
			task.onProgressUpdate(taskData.params);
			break;
		default:
			break;
		}
	}
}
