/*
 * Checked exception whose message describes a target that already exists; it carries nothing else.
 */
package com.tencent.core.exception;

/**
 * The target already exists.
 */
public class AlreadyExistException extends Exception {

    private static final long serialVersionUID = 1L;

    public AlreadyExistException(String message) {
        super(message);
    }
}
