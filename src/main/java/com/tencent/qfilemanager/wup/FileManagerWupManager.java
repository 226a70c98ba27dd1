/*
 * Serves as the application-wide request manager on top of AbstractWupManager. It supplies the
 * user profile that requests carry, and it routes each response or error to the matching
 * application manager. The profile lives in a UserInfoHolder: getUserInfo and initUserInfo load
 * it, release clears it, and setGuid copies the GUID into it. init starts the base manager with a
 * context and then calls getUserInfo, so the profile can be filled before the first request. send
 * and sendAsync only pass their arguments through to the base class.
 */
package com.tencent.qfilemanager.wup;

import OPT.UserInfo;

import android.content.Context;

import com.qq.a.a.e;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.cache.ConfigManager;
import com.tencent.qfilemanager.cache.FullPathReporter;
import com.tencent.remote.wup.AbstractWupManager;
import com.tencent.remote.wup.QubeWupBaseManager;
import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.callback.WupResponseCallback;
import com.tencent.remote.wup.crypto.LogUtil;

public final class FileManagerWupManager extends AbstractWupManager {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static FileManagerWupManager instance;
    private UserInfoHolder userInfoHolder = new UserInfoHolder();

    public static FileManagerWupManager getInstance() {
        if (instance == null) {
            instance = new FileManagerWupManager();
        }
        return instance;
    }

    @Override
    public final void setGuid(byte[] vGUID) {
        super.setGuid(vGUID);
        // The GUID is also written into the held profile so outgoing requests carry it; after
        // release the fresh profile has none until load or setGuid sets one.
        this.userInfoHolder.getUserInfo().vGUID = vGUID;
    }

    @Override
    public final void release() {
        LogUtil.log(100, "FileManagerWupManager", " release () 释放资源");
        super.release();
        // Clears the holder after the base release, so the next getUserInfo finds no GUID and
        // reloads the profile.
        this.userInfoHolder.reset();
    }

    @Override
    public final UserInfo getUserInfo() {
        // A missing GUID marks a profile that has not been loaded, for example just after release;
        // load then fills app and device fields and sets the default GUID.
        if (this.userInfoHolder.getUserInfo() != null && this.userInfoHolder.getVGUID() == null) {
            this.userInfoHolder.load();
        }
        return this.userInfoHolder.getUserInfo();
    }

    @Override
    public final void onReceive(int wupType, int reqId, int cmd, WupCallback callback, WupResponseCallback rspReq, String serviceName, byte[] vBuffer) {
        // Type 1 is split by command: 1 goes to the config manager, 2 to the residual manager, and
        // other commands are dropped. Type 2 goes to the update manager and type 3 to the
        // full-path reporter; unknown types are ignored.
        switch (wupType) {
            case 1:
                if (cmd == 1) {
                    FileManagerApplication.getInstance().getConfigerManager().onReceiveSuccess(cmd, vBuffer);
                    return;
                } else if (cmd == 2) {
                    FileManagerApplication.getInstance().getResidualManager().onReceiveSuccess(cmd, vBuffer);
                    return;
                } else {
                    return;
                }
            case 2:
                FileManagerApplication.getInstance().getUpdateManager().onReceiveSuccess(cmd, vBuffer);
                return;
            case 3:
                // The returned manager is discarded; the success handler is called as a static
                // method on FullPathReporter.
                FileManagerApplication.getInstance().getReportManager();
                FullPathReporter.onReportSuccess(cmd, vBuffer);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(int wupType, int reqId, int cmd, WupCallback callback, WupResponseCallback rspReq, String serviceName, int ret, String errorMsg) {
        // Errors are routed by type alone, without checking cmd, so every type-1 error reaches
        // ConfigManager's static handler.
        switch (wupType) {
            case 1:
                FileManagerApplication.getInstance().getConfigerManager();
                ConfigManager.onReceiveError(cmd, ret, errorMsg);
                return;
            case 2:
                FileManagerApplication.getInstance().getUpdateManager().onReceiveError(cmd, ret, errorMsg);
                return;
            case 3:
                FileManagerApplication.getInstance().getReportManager();
                FullPathReporter.onReportFailure(cmd, ret, errorMsg);
                return;
            default:
                return;
        }
    }

    public final String getLcId() {
        return this.userInfoHolder.getLcId();
    }

    @Override
    public final void initConfig() {
        QubeWupBaseManager.setDebugMode(false);
        QubeWupBaseManager.setTestMode(false);
    }

    @Override
    public final void initUserInfo(UserInfo userInfo) {
        this.userInfoHolder.load();
        // Points the userInfo field of the base class at the holder's profile object, so setGuid
        // updates are seen through both references.
        this.userInfo = this.userInfoHolder.getUserInfo();
    }

    public final void init(Context context) {
        super.startup(context);
        // Called only for its side effect: it loads the profile when no GUID is set yet.
        getUserInfo();
    }

    public final String getQua() {
        return this.userInfoHolder.getQua();
    }

    @Override
    public final int send(int serviceType, int requestType, e wupPacket) {
        return super.send(serviceType, requestType, wupPacket);
    }

    @Override
    public final int sendAsync(int serviceType, int requestType, e wupPacket, WupCallback callback, long sendTime) {
        return super.sendAsync(serviceType, requestType, wupPacket, callback, sendTime);
    }
}
