package com.tencent.remote.wup;

import android.content.Context;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.StorageUtil;
import com.tencent.remote.wup.crypto.StringUtil;
import com.tencent.remote.wup.crypto.WupConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GUID and the proxy lists per APN index, kept in memory and in the user info file
 * (StorageUtil.getUserInfoFile: GUID under tag 0, lists under tag 1). The GUID is also kept in
 * the app's preferences, so it outlives a lost file.
 */
public final class WupInfoCache {

    private byte[] guid;
    private Map<Integer, List<String>> ipLists = new HashMap<Integer, List<String>>();

    /**
     * A GUID is valid when it is non-empty and not the default one.
     */
    public static boolean isGuidValid(byte[] guid) {
        return guid != null && guid.length > 0 && !Arrays.equals(guid, WupConfig.defaultGuid);
    }

    public static boolean isGuidValid(String guid) {
        return !StringUtil.isEmpty(guid) && !guid.equals(StringUtil.toHexString(WupConfig.defaultGuid));
    }

    public synchronized void load(Context context) {
        File file = StorageUtil.getUserInfoFile(context);
        if (file != null && file.exists()) {
            try {
                byte[] data = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    in.readFully(data);
                } finally {
                    in.close();
                }
                JceInputStream is = new JceInputStream(data);
                guid = is.read(new byte[0], 0, false);
                HashMap sample = new HashMap();
                ArrayList list = new ArrayList();
                list.add("");
                sample.put(0, list);
                Map<Integer, List<String>> lists = (Map<Integer, List<String>>) is.read(sample, 1, false);
                if (lists != null) {
                    ipLists = lists;
                }
            } catch (Exception ex) {
                Log2.w("WupInfoCache", "load -> " + ex);
            }
        }
        if (!isGuidValid(guid) && context != null) {
            String saved = context.getSharedPreferences("wup_info", Context.MODE_PRIVATE).getString("guid", null);
            if (!StringUtil.isEmpty(saved)) {
                guid = StringUtil.fromHexString(saved);
            }
        }
    }

    public synchronized byte[] getGuidBytes() {
        return guid;
    }

    public synchronized String getGuidString() {
        return StringUtil.toHexString(guid);
    }

    public synchronized void setGuid(byte[] guid, Context context) {
        this.guid = guid;
        saveGuid(guid, context);
    }

    public void saveGuid(byte[] guid, Context context) {
        if (context != null && guid != null) {
            context.getSharedPreferences("wup_info", Context.MODE_PRIVATE).edit().putString("guid", StringUtil.toHexString(guid)).commit();
        }
    }

    /**
     * Writes the GUID and the proxy lists to the user info file; false when there is no file to
     * write or writing fails.
     */
    public synchronized boolean saveIpCache(Context context) {
        File file = StorageUtil.getUserInfoFile(context);
        if (file == null) {
            return false;
        }
        JceOutputStream os = new JceOutputStream();
        if (guid != null) {
            os.write(guid, 0);
        }
        os.write(ipLists, 1);
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(os.toByteArray());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException ex) {
            Log2.w("WupInfoCache", "saveIpCache -> " + ex);
            return false;
        }
    }

    public synchronized void clear() {
        guid = null;
        ipLists.clear();
    }

    /**
     * The live list of the APN index; callers may change it.
     */
    public synchronized List getProxyList(int apnIndex) {
        List<String> list = ipLists.get(apnIndex);
        if (list == null) {
            list = new ArrayList<String>();
            ipLists.put(apnIndex, list);
        }
        return list;
    }

    public synchronized void setIpList(int apnType, ArrayList ipList) {
        ipLists.put(apnType, ipList == null ? new ArrayList<String>() : new ArrayList<String>(ipList));
    }

    public synchronized void appendIpList(int apnType, ArrayList ipList) {
        if (ipList != null) {
            getProxyList(apnType).addAll(ipList);
        }
    }

    /**
     * Nothing in this app records failed requests, so the count stays 0.
     */
    public int getFailCount() {
        return 0;
    }
}
