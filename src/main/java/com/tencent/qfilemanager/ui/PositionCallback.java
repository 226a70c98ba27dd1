/*
 * Callback that receives a single selected position as an int.
 */
package com.tencent.qfilemanager.ui;

public interface PositionCallback {
	void onPositionSelected(int position);
}
