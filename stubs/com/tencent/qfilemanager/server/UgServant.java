/*
 * Part of the WUP server stand-in (see WupServer): servant "ug", and the update files.
 * ug/upgradeList: answers under "stRsp" one UpdateRsp for the latest version described in
 * <dataDir>/ug/latest.properties: versionCode, versionName, changelog, apk (a file name in
 * <dataDir>/ug/) and optionally patch (a bsdiff patch file there) with patchFrom (the MD5 of the
 * APK the patch applies to). The APK's URL, size and MD5 are taken from the file; the patch is
 * offered only when the request asks for patches and its client MD5 is patchFrom. Without the
 * properties file the request fails (-1).
 * serveFile: answers GET /ug/<name> with that file of <dataDir>/ug/, from the offset of a
 * "Range: bytes=N-" header (206) or whole (200).
 */
package com.tencent.qfilemanager.server;

import OPT.UpdateListReq;
import OPT.UpdateListRsp;
import OPT.UpdateReq;
import OPT.UpdateRsp;

import com.qq.a.a.e;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Properties;

public final class UgServant {

    private final WupServer server;

    UgServant(WupServer server) {
        this.server = server;
        server.add("ug", "upgradeList", this::upgradeList);
    }

    private File dir() {
        return new File(server.dataDir, "ug");
    }

    private int upgradeList(e request, e reply) throws IOException, NoSuchAlgorithmException {
        UpdateReq req = ((UpdateListReq) request.a_3("stReq")).stUpdateReq;
        Properties latest = new Properties();
        InputStream in = new FileInputStream(new File(dir(), "latest.properties"));
        try {
            latest.load(in);
        } finally {
            in.close();
        }
        File apk = new File(dir(), latest.getProperty("apk"));
        UpdateRsp rsp = new UpdateRsp();
        rsp.iDataType = req.iDataType;
        rsp.iVersion = Integer.parseInt(latest.getProperty("versionCode").trim());
        rsp.sTitle = latest.getProperty("versionName");
        rsp.sText = latest.getProperty("changelog", "");
        rsp.sURL = url(apk);
        rsp.sFileSize = size(apk);
        rsp.sMd5 = md5(apk);
        String patch = latest.getProperty("patch");
        if (req.bPatch && patch != null && latest.getProperty("patchFrom", "").equalsIgnoreCase(req.sClientMd5)) {
            File patchFile = new File(dir(), patch);
            rsp.sPatchURL = url(patchFile);
            rsp.sPatchFileSize = size(patchFile);
            rsp.sPatchMd5 = md5(patchFile);
        }
        ArrayList<UpdateRsp> list = new ArrayList<UpdateRsp>();
        list.add(rsp);
        reply.a("stRsp", new UpdateListRsp(list));
        return 0;
    }

    void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(dir(), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
        from = Math.min(from, file.length());
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length() - from);
        InputStream in = new FileInputStream(file);
        OutputStream out = exchange.getResponseBody();
        try {
            in.skip(from);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private String url(File file) {
        return "http://" + server.address() + "/ug/" + file.getName();
    }

    private static String size(File file) {
        long length = file.length();
        return length >= 1024 * 1024 ? String.format("%.1f MB", length / (1024.0 * 1024)) : (length + 1023) / 1024 + " KB";
    }

    private static String md5(File file) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
