/*
 * Checked exception that can be created with or without a detail message.
 */
package com.tencent.qfilemanager.model;

public final   class FileOperationException extends Exception {

    public FileOperationException() {
        super();
    }

    public FileOperationException(String detailMessage) {
        super(detailMessage);
    }

}
