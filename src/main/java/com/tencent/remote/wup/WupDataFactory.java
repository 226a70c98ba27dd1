/*
 * Builds and decodes JCE-encoded WUP packets and maps network type codes to and from the WUP
 * protocol. Requests go through buildRequestInternal, which wraps a JCE struct in an e object
 * under a name; responses go through parseWupData, which drops any packet whose returned code is
 * not 0. The public entry points always pass a null encoding, so the encoding branches stay
 * unused. encodeToBytes and decodeFromBytes work on plain JCE structs without a WUP wrapper.
 */
package com.tencent.remote.wup;

import OPT.IPListReq;
import OPT.LoginReq;
import OPT.UserInfo;

import android.text.TextUtils;

import com.qq.a.a.c;
import com.qq.a.a.e;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.NetUtil;
import com.tencent.remote.wup.crypto.StringUtil;

import java.util.ArrayList;

public final class WupDataFactory {

    public static e buildRequest(String servant, String fun, String reqeustName, Object request) {
        return buildRequestInternal(servant, fun, reqeustName, request, null);
    }
    
    /**
     * Returns null for a null request; an empty request name falls back to "req".
     */
    private static e buildRequestInternal(String servant, String fun, String reqeustName, Object request, String encoding) {
        e ret = null;
        if (request != null) {
            ret = new e();
            if (!TextUtils.isEmpty(encoding)) {
                ((c) ret).a(encoding);
            }
            ret.b(servant);
            ret.c(fun);
            ret.a(StringUtil.isEmpty(reqeustName) ? "req" : reqeustName, request);
        }
        return ret;
    }
    
    public static JceStruct decodeResponse(byte[] dataBytes, String jceStructName) {
        return decodeResponseInternal(dataBytes, jceStructName, null);
    }
    
    /**
     * Returns null when the data is null, cannot be parsed, or its code is not 0; otherwise it
     * returns the object stored under jceStructName.
     */
    private static JceStruct decodeResponseInternal(byte[] dataBytes, String jceStructName, String encoding) {
        e resp = parseWupData(dataBytes, encoding);
        return resp != null ? (JceStruct) resp.a_3(jceStructName) : null;
    }
    
    /**
     * Parse exceptions are logged and turned into null rather than thrown.
     */
    private static e parseWupData(byte[] data, String encoding) {
        e rsp = null;
        if (data != null) {
            rsp = new e();
            if (!StringUtil.isEmpty(encoding)) {
                ((c) rsp).a(encoding);
            }
            try {
                rsp.a(data);
            } catch (Exception ex) {
                Log2.error("WupDataFactory", ex.getMessage());
                return null;
            }
            // The packet is accepted only if a_3 returns an Integer equal to 0; null or any other
            // value rejects it.
            Integer code = (Integer) rsp.a_3("");
            if (code == null || code.intValue() != 0) {
                rsp = null;
            }
        }
        return rsp;
    }
    
    /**
     * Puts the UserInfo in a LoginReq and sends it to the "login" function under the name
     * "stLoginReq".
     */
    public static e buildLoginRequest(UserInfo userInfo)
    {
        LoginReq req = new LoginReq();
        req.stUserInfo = userInfo;
        return buildRequest("ql", "login", "stLoginReq", req);
    }
    
    /**
     * ip信息 请求
     * @param guid
     * @param ipType
     * @param apnType
     * @param apnString
     * @param bAll
     * @return
     */
    public static e buildIpListRequest(byte[] guid, ArrayList ipType, int apnType, String apnString, boolean bAll) {
        // Each argument is copied onto the request unchanged; the struct is named "stIPListReq"
        // for the "getIpList" function.
        OPT.IPListReq req = new OPT.IPListReq();
        req.vGUID = guid;
        req.vIPType = ipType;
        req.eApnType = apnType;
        req.sApn = apnString;
        req.bAll = bAll;
        return buildRequest("ql", "getIpList", "stIPListReq", req);
    }
    
    /**
     * 将 网络类型编号 转换成 wup协议中的网络类型，未知类型返回 0
     * @param type
     * @return
     */
    public static int toNetworkType(int type)
    {
        // Inputs 0 to 8 map to 4, 5, 6, 7, 8, 9, 1, 10, 11 in that order, so 6 becomes 1; any
        // other input, such as 9, falls through to 0.
        int ret = 0;
        switch(type)
        {
            case 0:
            {
                ret  = 4;
                break;
            }
            case 1:
            {
                ret  = 5;
                break;
            }
            case 2:
            {
                ret  = 6;
                break;
            }
            case 3:
            {
                ret  = 7;
                break;
            }
            case 4:
            {
                ret  = 8;
                break;
            }
            case 5:
            {
                ret  = 9;
                break;
            }
            case 6:
            {
                ret  = 1;
                break;
            }
            case 7:
            {
                ret  = 10;
                break;
            }
            case 8:
            {
                ret  = 11;
                break;
            }
        }
        return ret;
    }
    
    /**
     * 将 wup协议中的 网络类型 转换回 网络类型编号，未知类型返回 99
     * @param type
     * @return
     */
    public static int fromNetworkType(int type)
    {
        // Inverse of toNetworkType: 1 returns to 6 and 4 to 0. Unknown codes give 99, so a round
        // trip through 0 from toNetworkType(9) ends at 99, not 9.
        int ret = 99;
        switch(type)
        {
            case 1:
            {
                ret  = 6;
                break;
            }
            case 4:
            {
                ret  = 0;
                break;
            }
            case 5:
            {
                ret  = 1;
                break;
            }
            case 6:
            {
                ret  = 2;
                break;
            }
            case 7:
            {
                ret  = 3;
                break;
            }
            case 8:
            {
                ret  = 4;
                break;
            }
            case 9:
            {
                ret  = 5;
                break;
            }
            case 10:
            {
                ret  = 7;
                break;
            }
            case 11:
            {
                ret  = 8;
                break;
            }
        }
        return ret;
    }
    
    /**
     * 根据网络类型返回网络名称
     * @param type
     * @return
     */
    public static String getNetworkName(int type)
    {
        // Every branch overwrites this initial value.
        String ret = "N/A";
        switch (type) {
            // For type 6, an APN name that is neither empty nor "N/A" wins; otherwise the result
            // is "Wlan".
            case 6:
                if(!StringUtil.isEmpty(NetUtil.getApnName()) && !"N/A".equals(NetUtil.getApnName())){
                    ret = NetUtil.getApnName();
                }else{
                    ret =  "Wlan";
                }
                break;
            default:
                // Other types return the APN name as it is, or "N/A" when it is empty.
                if(StringUtil.isEmpty(NetUtil.getApnName())){
                    ret = "N/A";
                }else{
                    ret = NetUtil.getApnName();
                }
                break;
        }
        return ret;
    }
    
    
    
    /** 
     * Encode 一个对象，转为byte[]
     * @param jceStruct 对象
     * @return 二进制数据
     */
    public static byte[] encodeToBytes(JceStruct jceStruct, String encoding) 
    {
        // A null struct or any exception during writing gives null; the exception is printed, not
        // thrown.
        if (jceStruct == null) {
            return null;
        }
        byte[] data = null;
        try {
            JceOutputStream os = new JceOutputStream();
            if(!StringUtil.isEmpty(encoding)){
                os.setServerEncoding(encoding);
            }
            jceStruct.writeTo(os);
            data = os.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        return data;
    }
    
    /** 
     * Decode byte[]
     * @param jceStruct 对象
     * @return 解码后的对象，失败时为 null
     */
    public static JceStruct decodeFromBytes(byte[] data, JceStruct jceStruct) 
    {
        return decodeFromBytesInternal(data, jceStruct, null);
    }
    
    /**
     * Null or empty data or a null target gives null without reading.
     */
    private static JceStruct decodeFromBytesInternal(byte[] data, JceStruct jceStruct, String encoding) 
    {
        if (data == null || data.length == 0 || jceStruct == null) {
            return null;
        }
        // readFrom fills the given struct in place and that same instance is returned; if reading
        // throws, null is returned, though the struct may already hold some read fields.
        try {
            JceInputStream is = new JceInputStream(data);
            if(!StringUtil.isEmpty(encoding)){
                is.setServerEncoding(encoding);
            }
            jceStruct.readFrom(is);
        } catch (Exception ex) {
            ex.printStackTrace();
            jceStruct = null;
        } 
        return jceStruct;
    }

}
