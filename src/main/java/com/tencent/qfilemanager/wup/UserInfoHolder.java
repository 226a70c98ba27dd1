/*
 * Builds and holds the user profile sent with requests: SDK level, package name, device id, screen
 * size, LC values and a Q-UA string. load fills all of these and then sets the default GUID. reset
 * swaps in an empty profile and clears the cached LC id and channel id, so the next load reads the
 * configuration again. The LC, LC id and channel values are read from assets and files only when
 * one of them is blank; otherwise the values from an earlier load are reused.
 */
package com.tencent.qfilemanager.wup;

import OPT.UserInfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.ScreenMetrics;
import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.StringUtil;
import com.tencent.remote.wup.crypto.WupConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UserInfoHolder {
    private String channelId;
    private String lcId;
    private UserInfo userInfo;

    public UserInfoHolder() {
        this.userInfo = new UserInfo();
        // Empty strings make the blank check in updateQua trigger a configuration read on the
        // first load.
        this.lcId = "";
        this.channelId = "";
    }

    public void reset() {
        Log2.warn("UserInfoHolder", "reSet");
        this.userInfo = new UserInfo();
        this.lcId = "";
        this.channelId = "";
    }

    /**
     * Any GUID already in the profile is replaced by the default after the app fields are filled.
     */
    public synchronized void load() {
        Log2.debug("UserInfoHolder", "load");
        fillAppInfo();
        this.userInfo.vGUID = WupConfig.defaultGuid;
    }

    private String getLc() {
        return this.userInfo.sLC;
    }

    private void setLc(String lc) {
        this.userInfo.setSLC(lc);
    }

    public String getLcId() {
        return this.lcId;
    }

    private void setLcId(String lcId) {
        this.lcId = lcId;
    }

    private String getChannelId() {
        return this.channelId;
    }

    private void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getQua() {
        // Never returns null; an unset Q-UA yields an empty string.
        return this.userInfo.sQUA == null ? "" : this.userInfo.sQUA;
    }

    private void setQua(String qua) {
        this.userInfo.setSQUA(qua);
        Log2.info("UserInfoHolder", "qua = " + qua);
    }

    private void setImei(String imei) {
        this.userInfo.setSIMEI(imei);
    }

    private void setScreenHeight(int height) {
        this.userInfo.iScreenHeight = height;
    }

    private int getScreenHeight() {
        return this.userInfo.iScreenHeight;
    }

    private void setScreenWidth(int width) {
        this.userInfo.iScreenWidth = width;
    }

    private int getScreenWidth() {
        return this.userInfo.iScreenWidth;
    }

    public byte[] getVGUID() {
        return this.userInfo.getVGUID();
    }

    private void fillDeviceInfo(Context context) {
        if (context != null) {
            // A null manager skips the device id entirely, so the profile keeps its earlier IMEI.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                String imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    // An empty primary id falls back to the second SIM's id, which may itself be
                    // null.
                    imei = getSecondaryImei();
                }
                setImei(imei);
                Log2.debug("UserInfoHolder", "imei:" + imei);
            }
            // The stored width is always the shorter side, the height the longer one.
            int screenWidth = ScreenMetrics.getInstance().getScreenWidth();
            int screenHeight = ScreenMetrics.getInstance().getScreenHeight();
            // Example: a 1920x1080 screen measured in landscape is stored as width 1080 and height
            // 1920.
            if (screenWidth > screenHeight) {
                setScreenWidth(screenHeight);
                setScreenHeight(screenWidth);
                return;
            }
            setScreenWidth(screenWidth);
            setScreenHeight(screenHeight);
        }
    }

    private void loadConfig() {
        String[] lcs = WupHelper.loadLcConfig();
        // loadLcConfig returns placeholders for missing keys, so LC and LC id become non-blank;
        // the channel id can still be null if ChannelManager could not read its files.
        if (lcs != null) {
            setLc(lcs[0]);
            setLcId(lcs[1]);
        }
        setChannelId(new ChannelManager().getChannelId(true));
    }

    private void fillAppInfo() {
        // Sets the SDK level, the package name and an empty QIMEI before the device fields.
        this.userInfo.iRomVersion = Build.VERSION.SDK_INT;
        this.userInfo.sPackageName = FileManagerApplication.getInstance().getPackageName();
        this.userInfo.sQIMEI = "";
        fillDeviceInfo(FileManagerApplication.getInstance());
        // This must run after fillDeviceInfo because the Q-UA includes the screen size stored
        // there.
        updateQua();
    }

    private void updateQua() {
        // The configuration is read again only when one of the three values is blank.
        if (StringUtil.isBlank(getLc()) || StringUtil.isBlank(getLcId()) || StringUtil.isBlank(getChannelId())) {
            loadConfig();
        }
        // The last argument fills buildQua's imei parameter, so the real device id is not part of
        // the Q-UA.
        String qua = WupHelper.buildQua(getChannelId(), getLcId(), getScreenWidth(), getScreenHeight(), "000000");
        setQua(qua);
        Log2.debug("UserInfoHolder", "Q-UA : " + qua);
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    // Device id of a second SIM, looked up through a hidden TelephonyManager method.
    private static String getSecondaryImei() {
        // Each reflection failure is logged and returns null, so the caller simply ends up without
        // a device id.
        try {
            Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
            Method declaredMethod = clazz.getDeclaredMethod("getSecondary", new Class[0]);
            declaredMethod.setAccessible(true);
            TelephonyManager secondaryTelephonyManager = (TelephonyManager) declaredMethod.invoke(clazz, new Object[0]);
            if (secondaryTelephonyManager == null) {
                return null;
            }
            return secondaryTelephonyManager.getDeviceId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
            return null;
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
            return null;
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
            return null;
        }
    }
}
