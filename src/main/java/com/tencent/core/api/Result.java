package com.tencent.core.api;

/**
 * Exit code of a session's opening command; 0 means the console is usable.
 */
public final class Result {

    private final int code;

    public Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
