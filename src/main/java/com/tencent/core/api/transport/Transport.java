package com.tencent.core.api.transport;

import java.io.IOException;

/**
 * Starts the shell process a console talks to.
 */
public abstract class Transport {

    protected abstract String[] getCommand();

    public final Process connect() throws IOException {
        // stderr joins stdout, so the console reads one stream
        return new ProcessBuilder(getCommand()).redirectErrorStream(true).start();
    }
}
