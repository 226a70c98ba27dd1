package com.tencent.core.exception;

/**
 * The console could not be started, e.g. su was refused.
 */
public class InitException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitException(String message) {
        super(message);
    }
}
