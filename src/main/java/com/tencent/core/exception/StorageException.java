package com.tencent.core.exception;

/**
 * Read-only file system or no space left.
 */
public class StorageException extends Exception {

    private static final long serialVersionUID = 1L;

    public StorageException(String message) {
        super(message);
    }
}
