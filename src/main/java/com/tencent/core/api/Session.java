package com.tencent.core.api;

/**
 * One session of a console. Its result tells whether the console opened (code 0).
 */
public final class Session {

    private Result result = new Result(-1);

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
