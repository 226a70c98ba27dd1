package com.tencent.core.api;

import java.util.ArrayList;
import java.util.List;

/**
 * One shell command line for a console, and what it gave back: its output lines (stdout and stderr
 * together) and its exit code.
 */
public class Request implements CacheCallback {

    private final String commandLine;
    private final List<String> output = new ArrayList<String>();
    private int exitCode = -1;
    private long timeout;

    public Request(String commandLine) {
        this.commandLine = commandLine;
    }

    public final String getCommandLine() {
        return commandLine;
    }

    public final List<String> getOutput() {
        return output;
    }

    public final int getExitCode() {
        return exitCode;
    }

    public final void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * Milliseconds to wait for each output line; 0 waits without limit.
     */
    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Requests run synchronously (CacheEngine.execute), so none carries an asynchronous failure.
     */
    @Override
    public final Exception getError() {
        return null;
    }
}
