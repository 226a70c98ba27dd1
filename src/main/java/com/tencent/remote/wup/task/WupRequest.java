package com.tencent.remote.wup.task;

import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.callback.WupResponseCallback;

/**
 * One request: its encoded packet, who sent it (model and operation type), its timeout in ms and
 * the caller's objects that go back with the reply.
 */
public class WupRequest {
    public int requestId;
    public byte[] guid;
    public boolean sending;
    public int modelType;
    public int operType;
    public byte[] packetBytes;
    public String serviceName;
    public long timeout;
    public WupCallback callback;
    public WupResponseCallback extraInfo;

    public WupCallback getTag() {
        return callback;
    }
}
