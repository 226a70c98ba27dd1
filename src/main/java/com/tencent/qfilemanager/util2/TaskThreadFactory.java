/*
 * Names each pool thread with a number; the atomic counter keeps the numbers distinct even when
 * threads are created at the same time.
 */
package com.tencent.qfilemanager.util2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads "AsyncTaskBase #1", "AsyncTaskBase #2", ...
 */
final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTaskBase #" + count.getAndIncrement());
	}
}
