/*
 * Supplies the command that Transport.connect runs to start a root shell through su.
 */
package com.tencent.core.api.transport;

/**
 * A root shell (su).
 */
public final class SecureTransport extends Transport {

    @Override
    protected String[] getCommand() {
        return new String[] { "su" };
    }
}
