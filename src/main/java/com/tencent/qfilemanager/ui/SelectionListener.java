/*
 * NavigationAdapter passes it a copy of the selected items after each change.
 */
package com.tencent.qfilemanager.ui;

import java.util.List;

/**
 * 文件选择事件监听器，当文件列表在check模式下，文件的选择情况发生变化，这个接口会被触发。
 * 
 */
public interface SelectionListener {
	public void onSelectionChanged(List selectedFiles);
}
