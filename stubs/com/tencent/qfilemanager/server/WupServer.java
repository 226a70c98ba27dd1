/*
 * Stand-in for the WUP servers the app talks to, which cannot be had here: one small HTTP server
 * on a loopback port. Each POST body is a WUP packet (com.qq.a.a.e, the same codec stand-in the
 * app uses); it goes to the handler registered for its servant and function, and the reply packet
 * carries the handler's return code under "" (0 for success, -1 when the handler failed, -2 when
 * nothing handles that servant and function) with the values the handler put into it.
 * Servants: QlServant (ql: login, getIpList), UgServant (ug: upgradeList, and GET /ug/<file>),
 * StatServant (qcubestat, qcubecrash), QconfigServant (qconfig). Each servant registers its functions with add() in
 * the constructor below and keeps its data in files under the data directory.
 *
 * Start: java -cp <app classes> com.tencent.qfilemanager.server.WupServer <port> <dataDir>
 * and point the app at it with -Dqfilemanager.wup.url=http://127.0.0.1:<port>
 */
package com.tencent.qfilemanager.server;

import com.qq.a.a.e;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class WupServer {

    /** Answers one request: reads its values from request, puts its answer into reply. */
    public interface Handler {
        int handle(e request, e reply) throws Exception;
    }

    final File dataDir;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public WupServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        new QlServant(this);
        new QconfigServant(this);
        new StatServant(this);
        UgServant ug = new UgServant(this);
        http.createContext("/ug/", ug::serveFile);
    }

    public void add(String servant, String function, Handler handler) {
        handlers.put(servant + "/" + function, handler);
    }

    /** "127.0.0.1:port", as an IP list names a proxy. */
    public String address() {
        return http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        e request = new e();
        e reply = new e();
        int code;
        try {
            request.a(body.toByteArray());
            reply.b(request.a_4());
            reply.c(request.d());
            Handler handler = handlers.get(request.a_4() + "/" + request.d());
            code = handler == null ? -2 : handler.handle(request, reply);
        } catch (Exception ex) {
            System.err.println("WupServer: " + request.a_4() + "/" + request.d() + " failed: " + ex);
            code = -1;
        }
        reply.a("", code);
        System.out.println("WupServer: " + request.a_4() + "/" + request.d() + " -> " + code);
        byte[] answer = reply.a();
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        WupServer server = new WupServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("WupServer listening on " + server.address() + ", data in " + args[1]);
    }
}
