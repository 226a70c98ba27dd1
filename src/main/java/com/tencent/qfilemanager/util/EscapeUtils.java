/*
 * Backslash-escapes backslashes, double quotes, dollar signs and backticks, and builds an escaped
 * "name params" description of a command.
 */
package com.tencent.qfilemanager.util;

import com.tencent.qfilemanager.command.Command;

public final class EscapeUtils {
	public static String escape(final String str) {
		if (str == null) {
			return null;
		}
		// Backslashes first, so the escapes added below stay intact.
		return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
	}
	
	public static String describe(Command command) {
		String param = command.getParams();
		// A null parameter becomes empty, so the result still ends with a space, e.g. "ls ".
		if (param == null) {
			param = "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(command.getName()).append(" ").append(param);
		return escape(builder.toString());
	}
}
