/*
 * Pairs a task with the values a handler message delivers for it.
 */
package com.tencent.qfilemanager.util2;

final class TaskMessage {
	final AsyncTaskBase task;
	final Object[] params;

	TaskMessage(AsyncTaskBase task, Object... params) {
		this.task = task;
		this.params = params;
	}
}
