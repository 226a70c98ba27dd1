package com.tencent.core.exception;

/**
 * The console is closed or in a wrong state.
 */
public class StateException extends Exception {

    private static final long serialVersionUID = 1L;

    public StateException(String message) {
        super(message);
    }
}
