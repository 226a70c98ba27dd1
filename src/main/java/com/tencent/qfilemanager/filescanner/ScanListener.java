/*
 * Receives scan events: start, batches of found entries with extras, then finished or canceled.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

public interface ScanListener {
    public abstract void onStart();

    public abstract void onFound(List files, Object extras);

    public abstract void onFinished();

    public abstract void onCanceled();
}
