/*
 * Runs one request as a blocking HTTP POST on the thread that calls run, and reads the whole reply
 * into memory. onAddTimeout is always reported first. After that, at most one of onRequestFailed
 * or onRequestSucceeded follows, and neither does once cancel has been called. cancel may come
 * from another thread; it disconnects the live connection so that the blocked write or read ends.
 */
package com.tencent.remote.wup.task;

import android.content.Context;

import com.tencent.remote.wup.crypto.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs one request's packet to the proxy address ("http://host:port") and hands the reply body
 * back. Errors: -3 when the server answers with an HTTP status other than 200, -5 when the
 * connection fails. A cancelled task reports nothing.
 */
public class WupTask implements Runnable {

    private final WupRequest request;
    private final WupRequestCallback callback;
    private final String proxyAddress;
    /**
     * Volatile, so that cancel on another thread sees the connection that run stores.
     */
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    public WupTask(Context context, WupRequest request, WupRequestCallback callback, String proxyAddress) {
        this.request = request;
        this.callback = callback;
        this.proxyAddress = proxyAddress;
    }

    /**
     * Tasks run on their own thread, never in the caller's.
     */
    public boolean isSync() {
        return false;
    }

    public WupRequest getRequest() {
        return request;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public void run() {
        // Reported before any network work, so the owner learns of the request even if connecting
        // blocks.
        callback.onAddTimeout(false, request);
        byte[] data;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(proxyAddress).openConnection();
            connection = conn;
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends a Content-Length of the packet size instead of buffering the body. A null
            // packet throws NullPointerException, which the IOException catch does not handle.
            conn.setFixedLengthStreamingMode(request.packetBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(request.packetBytes);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                if (!cancelled) {
                    callback.onRequestFailed(false, request, -3, "http status " + status);
                }
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Stops when read returns -1 at the end of the stream; with a non-empty buffer, read
            // never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // An empty body turns into null, so a success can carry null data.
            data = body.size() == 0 ? null : body.toByteArray();
        } catch (IOException ex) {
            Log2.w("WupTask", "request " + request.requestId + " to " + proxyAddress + " failed: " + ex);
            // A disconnect by cancel usually lands here, and this check keeps it from being
            // reported as error -5.
            if (!cancelled) {
                callback.onRequestFailed(false, request, -5, ex.toString());
            }
            return;
        } finally {
            // Runs on every path, including the early return after a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!cancelled) {
            callback.onRequestSucceeded(false, request, data);
        }
    }
}
