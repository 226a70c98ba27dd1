package qrom.component.log;

/**
 * The stat server's log: the same sink as {@link LogUtils}.
 */
public class Logger {

	public static void d(String tag, String msg) {
		LogUtils.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		LogUtils.i(tag, msg);
	}
}
