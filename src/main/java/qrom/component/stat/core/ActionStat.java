/*
 * Sends one stat packet over WUP and passes the server's reply bytes to the ServerBase listener,
 * releasing the manager after a reply, an error or a failed send. The user info given at
 * construction serves both getUserInfo and initUserInfo, and initConfig reads the static send flag
 * and the stat config's debug mode when WUP asks for settings.
 */
package qrom.component.stat.core;

import OPT.UserInfo;

import android.content.Context;

import com.qq.a.a.e;
import com.tencent.remote.wup.AbstractWupManager;
import com.tencent.remote.wup.QubeWupBaseManager;
import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.callback.WupResponseCallback;

import qrom.component.log.LogUtils;
import qrom.component.stat.server.ServerBase;

public final class ActionStat extends AbstractWupManager {
    /**
     * Shared by all instances; set through StatRecorder.enableStore.
     */
    private static boolean sendEnabled = false;
    private ServerBase listener = null;
    private UserInfo userInfo2 = null;

    public ActionStat(Context context, ServerBase listener, UserInfo userInfo) {
        this.listener = listener;
        this.userInfo2 = userInfo;
        restore(context);
    }

    public static void setSendEnabled(boolean enable) {
        sendEnabled = enable;
    }

    @Override
    public final UserInfo getUserInfo() {
        return this.userInfo2;
    }

    @Override
    public final void initConfig() {
        // While sending is enabled, WUP runs in test mode; debug mode follows the stat config.
        QubeWupBaseManager.setTestMode(sendEnabled);
        QubeWupBaseManager.setDebugMode(StatRecorder.getConfig().DEBUG_MODE);
    }

    @Override
    public final void onError(int id, int type, int flag, WupCallback callback, WupResponseCallback response, String extra, int errorCode, String errorMessage) {
        LogUtils.info("ActionStat", "onWupTaskReceivedError");
        ServerBase listener = this.listener;
        release();
    }

    @Override
    public final void onReceive(int id, int type, int flag, WupCallback callback, WupResponseCallback response, String extra, byte[] data) {
        this.listener.onResponse(data);
        release();
    }

    @Override
    public final void initUserInfo(UserInfo userInfo) {
        // Copies the constructor's user info into the inherited field, ignoring the argument.
        this.userInfo = this.userInfo2;
    }

    /**
     * A null packet or a negative send result releases the manager and gives false; zero gives
     * false without a release; only a positive result gives true.
     */
    public final boolean sendStat(e wupPacket) {
        int result = -1;
        if (wupPacket != null) {
            result = send(1, 1, wupPacket);
        }
        if (result < 0) {
            release();
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }
}
