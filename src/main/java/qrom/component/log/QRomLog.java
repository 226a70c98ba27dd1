package qrom.component.log;

/**
 * The ROM's log: the same sink as {@link LogUtils}.
 */
public class QRomLog {

	public static void debug(String tag, String msg) {
		LogUtils.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		LogUtils.e(tag, msg);
	}
}
