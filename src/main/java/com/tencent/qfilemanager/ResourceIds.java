/*
 * Holds fixed arrays of attribute resource ids for the toolbar and the tab text.
 */
package com.tencent.qfilemanager;

public final class ResourceIds {

	public static final int toolbarAttrs[] = {
		R.attr.enabledImage, R.attr.disabledImage, R.attr.pressedColor
	};
	public static final int tabAttrs[] = {
		R.attr.tabText
	};
}
