/*
 * Checked exception for a refused permission, separate from the unchecked
 * java.lang.SecurityException.
 */
package com.tencent.core.exception;

/**
 * Permission denied.
 */
public class SecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecurityException(String message) {
        super(message);
    }
}
