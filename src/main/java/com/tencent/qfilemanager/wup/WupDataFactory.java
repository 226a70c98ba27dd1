/*
 * Builds outgoing request packets for the config and upgrade services and decodes the packets that
 * come back. Each build method fills a request structure, attaches the caller's UserInfo, and
 * hands it to buildWup with a service name, a function name and a key. Decoding has two steps.
 * unpack parses the bytes and keeps the packet only if the Integer stored under the empty key is
 * 0. decodeResponse then reads the value stored under the function name.
 */
package com.tencent.qfilemanager.wup;

import OPT.FullPathReq;
import OPT.PathAnnoReq;
import OPT.ResidualReq;
import OPT.UpdateListReq;
import OPT.UpdateReq;
import OPT.UserInfo;

import android.text.TextUtils;

import com.qq.a.a.c;
import com.qq.a.a.e;
import com.qq.taf.jce.JceStruct;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.PackageKeyUtils;

import qrom.component.log.QRomLog;

import java.util.ArrayList;

public final class WupDataFactory {

    private static e buildWup(String servantName, String funcName, String paramName, Object obj) {
        return buildWup(servantName, funcName, paramName, obj, null);
    }

    private static e buildWup(String servantName, String funcName, String paramName, Object obj, String innerClassName) {
        // A null structure yields a null packet, not an empty one.
        e wup = null;
        if (obj != null) {
            wup = new e();
            if (!TextUtils.isEmpty(null)) {
                ((c) wup).a((String) null);
            }
            wup.b(servantName);
            wup.c(funcName);
            String keyName = "req";
            // When PackageKeyUtils.isEmpty reports paramName as empty, the structure is stored
            // under the key "req".
            if (!PackageKeyUtils.isEmpty(paramName)) {
                keyName = paramName;
            }
            wup.a(keyName, obj);
        }
        return wup;
    }

    public static e buildPathAnnoRequest(UserInfo userInfo, long taskLastTimes, ArrayList pkgNames, ArrayList svrPkgNames) {
        PathAnnoReq request = new PathAnnoReq();
        // Casting long to int keeps only the low 32 bits, so a value of 4294967296 becomes 0.
        request.iLastestGetTime = (int) taskLastTimes;
        request.vtPrexPath = pkgNames;
        request.vtPrexPathId = svrPkgNames;
        request.stUserInfo = userInfo;
        return buildWup("qconfig", "getPathAnno", "req", request);
    }

    public static e buildResidualRequest(UserInfo userInfo, ArrayList pkgNames, ArrayList pkgIds, ArrayList pkgPaths, ArrayList pkgPathIds, ArrayList pkgPathRIds) {
        ResidualReq request = new ResidualReq();
        request.vtPackageName = pkgNames;
        request.vtPackageId = pkgIds;
        request.vtPrexPath = pkgPaths;
        request.vtPrexPathId = pkgPathIds;
        request.vtResiPathId = pkgPathRIds;
        request.stUserInfo = userInfo;
        return buildWup("qconfig", "getResidualPath", "req", request);
    }

    public static e buildFullPathRequest(UserInfo userInfo, ArrayList fullPathReqs) {
        FullPathReq request = new FullPathReq();
        request.stUserInfo = userInfo;
        request.vtFullPath = fullPathReqs;
        return buildWup("qconfig", "reportFullPath", "req", request);
    }

    /**
     * Asks for a patch and sends the client MD5 from PackageKeyUtils.getFileMd5 of the package code path.
     * The request is wrapped in UpdateListReq under the key "stReq".
     */
    public static e buildUpgradeRequest(UserInfo userInfo, int dataType) {
        UpdateReq request = new UpdateReq();
        request.stUserInfo = userInfo;
        request.iDataType = dataType;
        request.isPushReq = false;
        request.bSimpleInfo = false;
        request.bPatch = true;
        request.sClientMd5 = PackageKeyUtils.getFileMd5(FileManagerApplication.getInstance().getPackageCodePath());
        UpdateListReq updateListReq = new UpdateListReq();
        updateListReq.stUpdateReq = request;
        return buildWup("ug", "upgradeList", "stReq", updateListReq);
    }

    /**
     * Returns null when the body is null, cannot be parsed, or carries an absent or nonzero return
     * code. Otherwise it returns the value stored under funcName, cast to JceStruct.
     */
    public static JceStruct decodeResponse(byte[] body, String funcName) {
        return decodeResponse(body, funcName, null);
    }

    private static JceStruct decodeResponse(byte[] body, String funcName, String innerClassName) {
        JceStruct jceStruct = null;
        e wup = unpack(body, null);
        if (wup != null) {
            // The cast throws ClassCastException if the value under funcName is not a JceStruct.
            jceStruct = (JceStruct) wup.a_3(funcName);
        }
        return jceStruct;
    }

    // Decodes a response packet; yields null unless the server return code is 0.
    private static e unpack(byte[] body, String innerClassName) {
        e wup = null;
        // A null body returns null without any parsing.
        if (body != null) {
            e wup2 = new e();
            if (!PackageKeyUtils.isEmpty((String) null)) {
                ((c) wup2).a((String) null);
            }
            try {
                // A parse failure is logged with the exception message and returns null.
                wup2.a(body);
            } catch (Exception ex) {
                QRomLog.error("WupDataFactory", ex.getMessage());
                return null;
            }
            Integer returnCode = (Integer) wup2.a_3("");
            // Example: a stored 0 keeps the packet, while -1 or a missing entry discards it, so
            // decodeResponse returns null.
            if (returnCode == null) {
                wup = null;
            } else if (returnCode.intValue() != 0) {
                wup = null;
            } else {
                wup = wup2;
            }
        }
        return wup;
    }
}
