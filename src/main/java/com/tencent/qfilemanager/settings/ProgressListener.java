/*
 * Callback that receives two int values when progress is reported.
 */
package com.tencent.qfilemanager.settings;

public interface ProgressListener {
    void onProgress(int i, int i2);
}
