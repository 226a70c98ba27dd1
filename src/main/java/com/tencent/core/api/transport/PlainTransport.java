package com.tencent.core.api.transport;

/**
 * A plain shell (sh) with the rights of the app.
 */
public final class PlainTransport extends Transport {

    @Override
    protected String[] getCommand() {
        return new String[] { "sh" };
    }
}
