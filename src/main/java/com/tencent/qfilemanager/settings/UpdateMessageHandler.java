/*
 * Forwards messages from SettingUpdateManager to its weakly held listeners on the looper it is
 * given, which is the main looper. What 2 goes to the progress listener with state and progress,
 * and what 3 goes to the items listener with type and list. Any other what value, such as 1, is
 * ignored here.
 */
package com.tencent.qfilemanager.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class UpdateMessageHandler extends Handler {
    final SettingUpdateManager manager;

    UpdateMessageHandler(SettingUpdateManager settingupdatemanager, Looper looper) {
        super(looper);
        manager = settingupdatemanager;
    }

    @Override
    public final void handleMessage(Message message) {
        // arg1 is the state for what 2 and the item type for what 3.
        int arg1 = message.arg1;
        switch (message.what) {
            case 2: {
                int arg2 = message.arg2;
                // A null or cleared listener reference means the message is dropped without error.
                if (manager.progressListener != null && manager.progressListener.get() != null) {
                    manager.progressListener.get().onProgress(arg1, arg2);
                }
                break;
            }
            case 3: {
                ArrayList list = (ArrayList) message.obj;
                if (manager.itemsListener != null && manager.itemsListener.get() != null) {
                    manager.itemsListener.get().onItemsUpdated(arg1, list);
                }
                break;
            }
            default:
                break;
        }
    }
}
