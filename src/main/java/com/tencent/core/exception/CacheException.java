/*
 * Checked exception for console errors that no narrower exception type covers.
 */
package com.tencent.core.exception;

/**
 * Any other console error.
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 1L;

    public CacheException(String message) {
        super(message);
    }
}
