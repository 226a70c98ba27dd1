/*
 * Advances an XmlPullParser to the next start tag or end of document, skipping all other events.
 * expectStartTag then fails unless a start tag with the given name was reached, while seekStartTag
 * stops silently.
 */
package com.tencent.qfilemanager.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParserUtils {
	public static final void expectStartTag(final XmlPullParser parser, final String startTag)
			throws IOException, XmlPullParserException {
		int type;
		do {
			// next() runs before the first check, so a start tag the parser already sits on is
			// skipped, not matched.
			type = parser.next();
			if ((type != XmlPullParser.START_TAG) && (type != XmlPullParser.END_DOCUMENT)) {
			} else {
				break;
			}
		} while (true);
		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		} else if (!parser.getName().equals(startTag)) {
			// Names both tags, e.g. "found item, expected list".
			final String message = "Unexpected start tag: found " + parser.getName() + ", expected " + startTag;
			throw new XmlPullParserException(message);
		} else {
			return;
		}
	}
	
	public static final void seekStartTag(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		int type;
		do {
			type = parser.next();
			if ((type != XmlPullParser.START_TAG) && (type != XmlPullParser.END_DOCUMENT)) {
			} else {
				break;
			}
		} while (true);
	}
}
