package com.tencent.qfilemanager.util2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskBase {
	// must be initialized before the pool sizes below are computed
	private static int cachedCpuCount = -1;
	/**
	 * Static fields initialize in textual order, so cachedCpuCount already holds -1 here; declared
	 * below, it would still be 0 and getCpuCount would return 0. With 2 CPUs the core pool is 4
	 * and the maximum 8; with 8 CPUs it is 8 and 16.
	 */
	private final static int CORE_POOL_SIZE = getCpuCount() <= 2 ? getCpuCount() * 2
			: getCpuCount();
	private final static int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
	private final static int KEEP_ALIVE = 60;
	private final static int QUEUE_SIZE = 10;

	private volatile TaskState status = TaskState.PENDING;
	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final ArgsTask worker;
	private final FutureTask future;

	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	private static final BlockingQueue workQueue = new LinkedBlockingQueue(
			QUEUE_SIZE);; // 任务队列
	/**
	 * Threads beyond the core size start only once the 10-slot queue is full; when all threads are
	 * busy and the queue is full, the oldest queued task is dropped without notice.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	private static final TaskHandler handler = new TaskHandler();

	private static int getCpuCount() {
		if (cachedCpuCount != -1) {
			return cachedCpuCount;
		} else {
			cachedCpuCount = Runtime.getRuntime().availableProcessors();
			return cachedCpuCount;
		}
	}

	/**
	 * Creates a new asynchronous task.
	 */
	@SuppressLint("NewApi")
	public AsyncTaskBase() {
		// allowCoreThreadTimeOut exists from API 9; it lets idle core threads end after the 60
		// second keep-alive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			((ThreadPoolExecutor) THREAD_POOL_EXECUTOR)
					.allowCoreThreadTimeOut(true);
		}
		
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Posts only when call() never set taskInvoked, so these two paths deliver a result at most
	 * once per task.
	 */
	final void postResultIfNotInvoked(Object result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	Object postResult(Object result) {
		// The result is wrapped as a one-element varargs array, so the handler finds it in
		// params[0] under message code 1.
		final Message message = handler
				.obtainMessage(1, new TaskMessage(this, result));
		message.sendToTarget();
		return result;
	}

	protected abstract Object doInBackground(Object... params);

	/**
	 * Runs after {@link #doInBackground} with the value it returned.
	 * 
	 * <p>
	 * This method won't be invoked if the task was cancelled.
	 * </p>
	 * 
	 * @see #onCancelled(Object)
	 * @see #doInBackground
	 */
	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected static void publishProgress(Object... values) {

	}

	/**
	 * Runs instead of {@link #onPostExecute(Object)} when the task was
	 * cancelled.
	 * 
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	protected void onCancelled(Object result) {

	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed
	 * normally. If you are calling {@link #cancel(boolean)} on the task, the
	 * value returned by this method should be checked periodically from
	 * {@link #doInBackground(Object[])} to end the task as soon as possible.
	 * 
	 * @return <tt>true</tt> if task was cancelled before it completed
	 * 
	 * @see #cancel(boolean)
	 */
	public final boolean isCancelled() {
		return future.isCancelled();
	}

	/**
	 * Cancels the task, always interrupting it if it is running.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(true);
	}

	public final AsyncTaskBase execute(Object... params) {
		return executeOnExecutorImpl(SERIAL_EXECUTOR, params);
	}

	public final AsyncTaskBase executeOnExecutor(Object... params) {
		return this.executeOnExecutorImpl(THREAD_POOL_EXECUTOR, params);
	}

	private AsyncTaskBase executeOnExecutorImpl(Executor executor,
			Object... args) {
		// Only a PENDING task may start: PENDING becomes RUNNING here and FINISHED in finish().
		if (status != TaskState.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:"
							+ " the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}

		status = TaskState.RUNNING;

		// Arguments are stored before execute(), so the worker sees them when it runs.
		worker.args = args;
		executor.execute(future);
		return this;
	}

	/**
	 * The callback is chosen by the future's cancel state when the result is delivered; status
	 * becomes FINISHED only after that callback returns.
	 */
	final void finish(Object result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		
		status = TaskState.FINISHED;
	}
	
}
