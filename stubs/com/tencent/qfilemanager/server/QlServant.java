/*
 * Part of the WUP server stand-in (see WupServer): servant "ql".
 * login: a request carrying a GUID this server gave earlier gets the same GUID back; any other
 * gets a new random one, which is kept (one hex line each) in <dataDir>/ql-guids.txt.
 * getIpList: answers the proxy list type (1) with this server's own address.
 */
package com.tencent.qfilemanager.server;

import OPT.IPListReq;
import OPT.IPListRsp;
import OPT.JoinIPInfo;
import OPT.LoginReq;
import OPT.LoginRsp;

import com.qq.a.a.e;
import com.tencent.remote.wup.crypto.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;

final class QlServant {

    private final WupServer server;
    private final SecureRandom random = new SecureRandom();

    QlServant(WupServer server) {
        this.server = server;
        server.add("ql", "login", this::login);
        server.add("ql", "getIpList", this::getIpList);
    }

    private synchronized int login(e request, e reply) throws IOException {
        LoginReq req = (LoginReq) request.a_3("stLoginReq");
        File file = new File(server.dataDir, "ql-guids.txt");
        String guid = StringUtil.toHexString(req.stUserInfo.vGUID);
        if (guid.isEmpty() || !file.exists() || !Files.readAllLines(file.toPath()).contains(guid)) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            guid = StringUtil.toHexString(bytes);
            Writer out = new FileWriter(file, true);
            try {
                out.write(guid + "\n");
            } finally {
                out.close();
            }
        }
        reply.a("stLoginRsp", new LoginRsp(StringUtil.fromHexString(guid)));
        return 0;
    }

    private int getIpList(e request, e reply) {
        IPListReq req = (IPListReq) request.a_3("stIPListReq");
        ArrayList<JoinIPInfo> infos = new ArrayList<JoinIPInfo>();
        for (Object type : req.vIPType) {
            if (((Integer) type).intValue() == 1) {
                ArrayList<String> ips = new ArrayList<String>();
                ips.add(server.address());
                infos.add(new JoinIPInfo(1, ips, req.eApnType));
            }
        }
        reply.a("stIPListRsp", new IPListRsp(infos));
        return 0;
    }
}
