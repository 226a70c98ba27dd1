package com.tencent.qfilemanager.util2;

import android.os.Handler;
import android.os.Message;

// Internal handler
final class TaskHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		final TaskMessage taskData = (TaskMessage) msg.obj;
		final AsyncTaskBase<?, ?> task = taskData.task;

		// Code 1 passes only the first progress value to onProgressUpdate; code 2 passes the whole
		// data array to onFinish. Other codes are ignored.
		switch (msg.what) {
		case 1:
			task.onProgressUpdate(taskData.data[0]);
			break;

		// The task has finished: hand its result data over
		case 2:
			task.onFinish(taskData.data);
			break;
		default:
			break;
		}
	}
}
