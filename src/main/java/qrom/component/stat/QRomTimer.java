package qrom.component.stat;

import android.content.Context;
import android.content.IntentFilter;

import qrom.component.stat.core.SendReceiver;

/**
 * Builds its own SendReceiver from the given context as soon as it is constructed and registers it
 * for the send alarm, connectivity, clock-change and screen broadcasts it handles.
 */
public class QRomTimer {
    private SendReceiver statClient;

    public QRomTimer(Context context) {
        this.statClient = new SendReceiver(context);
        // SCREEN_ON/OFF can only be received by a receiver registered in code.
        IntentFilter filter = new IntentFilter("send_stat_data");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        context.registerReceiver(this.statClient, filter);
    }
}
