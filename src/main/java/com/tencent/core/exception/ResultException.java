package com.tencent.core.exception;

/**
 * The command exited non-zero; the message is its output.
 */
public class ResultException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResultException(String message) {
        super(message);
    }
}
