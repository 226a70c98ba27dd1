package com.tencent.remote.wup;

import OPT.UserInfo;

import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.callback.WupResponseCallback;

/**
 * What QubeWupBaseManager asks of its owner: the user info to send, the GUID the server gave, and
 * the reply or error of every request that is not the manager's own (model type 1000).
 */
public interface WupManagerApi {

    UserInfo getUserInfo();

    void setGuid(byte[] guid);

    void onReceive(int modelType, int requestId, int operType, WupCallback callback, WupResponseCallback extraInfo, String serviceName, byte[] data);

    void onError(int modelType, int requestId, int operType, WupCallback callback, WupResponseCallback extraInfo, String serviceName, int errorCode, String description);
}
