package com.tencent.qfilemanager.model;

/**
 * Progress notifications for a file operation; no method takes arguments.
 */
public interface  FileOperationCallback {

    public void onStart();

    public void onProgress();

    public void onFinish();

    public void onCancel();

    public void onError();

}
