/*
 * Lifecycle stages of an asynchronous task: waiting, running, then done.
 */
package com.tencent.qfilemanager.util2;

public enum TaskState {
	PENDING, RUNNING, FINISHED
}
