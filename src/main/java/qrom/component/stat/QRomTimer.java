package qrom.component.stat;

import android.content.Context;

import qrom.component.stat.core.SendReceiver;

/**
 * Builds its own SendReceiver from the given context as soon as it is constructed.
 */
public class QRomTimer {
    private SendReceiver statClient;

    public QRomTimer(Context context) {
        this.statClient = new SendReceiver(context);
    }
}
