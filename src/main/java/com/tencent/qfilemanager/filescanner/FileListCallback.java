/*
 * Callback that receives a batch of found files as an untyped list.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

public abstract interface FileListCallback {
    public abstract void onFilesFound(List files);
}
