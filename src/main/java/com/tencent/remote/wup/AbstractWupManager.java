/*
 * Base for a WUP client that hands transport to a QubeWupBaseManager and keeps one UserInfo whose
 * vGUID follows the manager's GUID. Subclasses fill the UserInfo in initUserInfo, which both
 * startup and restore call first. startup starts the manager and asks for a GUID when the current
 * one is not valid; send, sendAsync and sendDefault then pass requests to the manager. startup and
 * restore are synchronized against each other.
 */
package com.tencent.remote.wup;

import OPT.UserInfo;

import android.content.Context;

import com.qq.a.a.e;
import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.WupConfig;

public abstract class AbstractWupManager implements WupManagerApi {
    
    private String TAG = "QubeComponentWupManager";
    protected QubeWupBaseManager wupManager;
    protected UserInfo userInfo;

    /**
     * initConfig runs before userInfo is created, so an override of it sees userInfo as null.
     */
    public AbstractWupManager() {
        wupManager = new QubeWupBaseManager(this);
        initConfig();
        userInfo = new UserInfo();
    }
    
    public void initConfig() {
        QubeWupBaseManager.setDebugMode(WupConfig.debugMode);
        QubeWupBaseManager.setTestMode(WupConfig.testMode);
    }
    
    public synchronized final void startup(Context context) {
        Log2.info(TAG, " startup -> start" );
        initUserInfo(userInfo);
        wupManager.startup(context);
        
        // The GUID is read only after the manager has started; if the bytes are null and the GUID
        // string is not valid, the default GUID is used for the request.
        byte[] guid = getGuidBytes();
        userInfo.vGUID = guid;
        if (!WupInfoCache.isGuidValid(getGuidString())) {
            if (userInfo.vGUID == null) {
                userInfo.vGUID = WupConfig.defaultGuid;
            }
            Log2.info(TAG, " startup ->requestGuid  " + getGuidString());
            wupManager.requestGuid(getUserInfo());
        }
        Log2.info(TAG, " startup -> end" );
    }

    /**
     * Stops the manager and reloads user info and the GUID without requesting a new GUID.
     */
    public synchronized final void restore(Context context) {
        initUserInfo(userInfo);
        wupManager.stopWup(context);
        userInfo.vGUID = getGuidBytes();
        if (userInfo.vGUID == null) {
            userInfo.vGUID = WupConfig.defaultGuid;
        }
    }
    
    public int send(int engineId, int channel, e req) {
        return wupManager.requestWup(engineId, channel, req);
    }
    
    public int sendAsync(int engineId, int channel, e req, WupCallback callback, long timeout) {
        return wupManager.requestWupWithCallback(engineId, channel, req, callback, timeout);
    }

    private String getGuidString() {
        return wupManager.getGuid();
    }
    
    private byte[] getGuidBytes(){
        return wupManager.getGuidBytes();
    }

    private byte[] fetchGuid() {
        return getGuidBytes();
    }
    
    public final String getGuid() {
        return getGuidString();
    }

    /**
     * vGUID is fetched again from the manager only when the current value fails isGuidValid; a
     * valid value is kept as is.
     */
    @Override
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            if (!WupInfoCache.isGuidValid(userInfo.vGUID)) {
                userInfo.vGUID = fetchGuid();
            }
        }
        return userInfo;
    }
    
    @Override
    public void setGuid(byte[] guid) {
        // A null argument falls back to the default GUID, so vGUID is not set to null here.
        if (guid == null) {
            guid = WupConfig.defaultGuid;
        }
        userInfo.vGUID = guid;
    }

    private int sendWithUserInfo(WupCallback callback) {
        return wupManager.doLogin(getUserInfo(), callback);
    }
    
    /**
     * Sends a login carrying the current user info, with no callback.
     */
    public final int sendDefault() {
        return sendWithUserInfo(null);
    }
    
    public void release() {
        wupManager.release();
    }
    
    public abstract void initUserInfo(UserInfo userInfo);

}
