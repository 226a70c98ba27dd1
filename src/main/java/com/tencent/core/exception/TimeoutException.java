package com.tencent.core.exception;

/**
 * No end marker within the time limit.
 */
public class TimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public TimeoutException(String message) {
        super(message);
    }
}
