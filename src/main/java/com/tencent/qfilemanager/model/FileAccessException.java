/*
 * Checked exception whose only content is the detail message passed in.
 */
package com.tencent.qfilemanager.model;

public final  class FileAccessException extends Exception {

    public FileAccessException(String detailMessage) {
        super(detailMessage);
    }

}
