/*
 * Thin static wrappers over android.util.Log at fixed priorities. Long and short names such as
 * debug and d reach the same call, and each message passes through String.valueOf, so a null
 * message prints as "null".
 */
package qrom.component.log;

import android.util.Log;

/**
 * The log of the qrom components and the app: every call goes to {@link android.util.Log}.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	/**
	 * The two-argument log writes at debug priority.
	 */
	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	/** Logs at the priority of {@link android.util.Log}, or its negative. */
	public static void log(int priority, String tag, String msg) {
		// The absolute value is clamped to VERBOSE..ASSERT: -6 gives ERROR, 0 gives VERBOSE and 9
		// gives ASSERT.
		Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, Math.abs(priority))), tag, String.valueOf(msg));
	}

	public static void infoException(String tag, Throwable t) {
		Log.i(tag, Log.getStackTraceString(t));
	}

	public static void logException(String tag, Throwable t) {
		Log.w(tag, Log.getStackTraceString(t));
	}

	public static void printException(String tag, Throwable t) {
		Log.e(tag, Log.getStackTraceString(t));
	}
}
