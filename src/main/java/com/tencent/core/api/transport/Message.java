package com.tencent.core.api.transport;

import com.tencent.core.api.Request;

/**
 * A request as written to the shell: the command runs in a subshell with no input and stderr
 * joined to stdout, then a marker line carries its exit code.
 */
public final class Message {

    public static final String END_MARKER = "@@END@@";

    private final Request request;
    private final String text;

    public Message(Request request) {
        this.request = request;
        this.text = "(" + request.getCommandLine() + "\n) </dev/null 2>&1; echo \"" + END_MARKER + " $?\"";
    }

    public Request getRequest() {
        return request;
    }

    public String getText() {
        return text;
    }
}
