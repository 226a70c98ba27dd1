package com.tencent.core.exception;

/**
 * The console output could not be parsed.
 */
public class ProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProtocolException(String message) {
        super(message);
    }
}
