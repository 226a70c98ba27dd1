/*
 * Part of the WUP server stand-in (see WupServer): servants "qcubestat" and "qcubecrash".
 * qcubestat/reportPointStatWithRsp: decodes the QubeStat under "q" and appends one line per entry
 * to <dataDir>/qcubestat.txt: the day, the stat type, the kind (0 counters, 1 event text) and
 * either the counters (read with the entry's field width) or the text; it answers under "r" a
 * QubeStatRsp naming each entry's type with the MD5 of the data it got.
 * qcubecrash/reportQubeCrash: turns the bytes under "v" back with the same Cryptor and key as the
 * app, decodes the CrashListReq and appends each crash to <dataDir>/qcubecrash.txt: a line with
 * the Q-UA, type, count, state and process info, the stack, then an empty line.
 */
package com.tencent.qfilemanager.server;

import OPT.CrashItem;
import OPT.CrashListReq;
import OPT.QubeStat;
import OPT.QubeStatData;
import OPT.QubeStatRsp;
import OPT.QubeStatRspInfo;

import com.qq.a.a.e;
import com.qq.taf.jce.JceInputStream;
import com.tencent.crypto.util.Cryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class StatServant {

    // the app's crash key (CrashReporter)
    private static final byte[] CRASH_KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };

    private final WupServer server;

    StatServant(WupServer server) {
        this.server = server;
        server.add("qcubestat", "reportPointStatWithRsp", this::reportStat);
        server.add("qcubecrash", "reportQubeCrash", this::reportCrash);
    }

    private synchronized int reportStat(e request, e reply) throws Exception {
        QubeStat stat = (QubeStat) request.a_3("q");
        StringBuilder lines = new StringBuilder();
        ArrayList<QubeStatRspInfo> infos = new ArrayList<QubeStatRspInfo>();
        for (Object o : stat.vQubeStatData) {
            QubeStatData data = (QubeStatData) o;
            lines.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.iDate * 1000L)))
                    .append(" type=").append(data.eStatType).append(" func=").append(data.eFunc);
            if (data.eFunc == 0) {
                lines.append(" counts=");
                for (int i = 0; i + data.iFieldByteNum <= data.vData.length; i += data.iFieldByteNum) {
                    byte[] field = new byte[data.iFieldByteNum];
                    System.arraycopy(data.vData, i, field, 0, field.length);
                    lines.append(i == 0 ? "" : ",").append(new BigInteger(field));
                }
            } else {
                lines.append(" text=").append(new String(data.vData, "UTF-8"));
            }
            lines.append('\n');
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data.vData)));
            infos.add(new QubeStatRspInfo(data.eStatType, md5));
        }
        append("qcubestat.txt", lines.toString());
        reply.a("r", new QubeStatRsp(infos));
        return 0;
    }

    private synchronized int reportCrash(e request, e reply) throws IOException {
        byte[] v = (byte[]) request.a_3("v");
        CrashListReq req = new CrashListReq();
        req.readFrom(new JceInputStream(Cryptor.crypt(CRASH_KEY, v, 0)));
        StringBuilder lines = new StringBuilder();
        for (Object o : req.lists) {
            CrashItem item = (CrashItem) o;
            lines.append(req.stUserInfo.sQUA).append('\t').append(item.exType).append("\ttimes=").append(item.iTimes)
                    .append("\tstate=").append(item.eUseStatus).append("\tpid=").append(item.sPidInfo).append('\n')
                    .append(item.exDetail).append("\n\n");
        }
        append("qcubecrash.txt", lines.toString());
        return 0;
    }

    private void append(String name, String text) throws IOException {
        OutputStream out = new FileOutputStream(new File(server.dataDir, name), true);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
