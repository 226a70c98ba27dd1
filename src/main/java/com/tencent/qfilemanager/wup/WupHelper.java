/*
 * Reads channel and LC settings from properties streams and builds the Q-UA string that describes
 * this client, device and channel. loadLcConfig reads LC and LCID from the config asset and
 * substitutes placeholders for missing values. loadChannelId reads CHANNEL from any stream it is
 * given and closes that stream. buildQua joins a fixed prefix, the passed id, the screen size
 * divided by 16, the device model, channel, LCID and OS release, separated by ampersands.
 */
package com.tencent.qfilemanager.wup;

import android.os.Build;

import com.tencent.qfilemanager.util2.PackageKeyUtils;

import qrom.component.log.QRomLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class WupHelper {
    private static String getQuaPrefix() {
        return "ADRFBA10_GA";
    }

    public static String buildQua(String mChannelId, String mLCID, int screenWidth, int screenHeight, String imei) {
        int i1;
        int i2;
        StringBuilder sb = new StringBuilder(getQuaPrefix());
        sb.append("/");
        sb.append("10140612&");
        sb.append("X5MTT_3/").append(imei).append("&");
        String model = "ADR&";
        sb.append(model);
        // Division happens on ints before rounding, so fractions are dropped: 1080/16 gives 67 and
        // 1920/16 gives 120.
        int v11 = Math.round(screenWidth / 16);
        int v14 = Math.round(screenHeight / 16);
        if (v11 > v14) {
            i1 = v11;
        } else {
            i1 = v14;
        }
        if (v11 > v14) {
            i2 = v14;
        } else {
            i2 = v11;
        }
        // Shorter side first, then longer side.
        sb.append(PackageKeyUtils.formatNumber(i2, 4)).append(PackageKeyUtils.formatNumber(i1, 4)).append(14).append("&");
        // Spaces, slashes, underscores, ampersands and pipes are stripped from the model so it
        // cannot split the ampersand-separated fields.
        sb.append(Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "")).append("&");
        if (mChannelId == null) {
            mChannelId = "0";
        }
        sb.append(mChannelId).append("&");
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion != null) {
            // Any ampersand in the release string becomes an underscore for the same reason.
            osVersion = osVersion.replace("&", "_");
        }
        sb.append(mLCID).append("&Android" + osVersion).append("&V4");
        QRomLog.debug("QubeWupHelper", "QUA = " + sb.toString());
        return sb.toString();
    }

    public static String[] loadLcConfig() {
        String mLC = null;
        String mLCID = null;
        InputStream inputStream = null;
        try {
            // Reads the LC and LCID properties from the config.ini asset; the stream is closed on
            // every path.
            inputStream = FileUtil.openAsset("config.ini");
            if (inputStream != null) {
                Properties prop = new Properties();
                prop.load(inputStream);
                mLC = prop.getProperty("LC");
                mLCID = prop.getProperty("LCID");
                QRomLog.debug("QubeWupHelper", "LC = " + mLC);
                QRomLog.debug("QubeWupHelper", "mLCID = " + mLCID);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            QRomLog.debug("QubeWupHelper", "loadConfig Exception");
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        // Missing or empty values become YOUR_LC and YOUR_LCID, so a normal return always holds
        // two non-empty entries: LC at index 0 and LCID at index 1.
        String[] items = new String[]{(mLC == null || mLC.length() == 0) ? "YOUR_LC" : mLC, (mLCID == null || mLCID.length() == 0) ? "YOUR_LCID" : mLCID};
        return items;
    }

    public static String loadChannelId(InputStream inputStream) {
        String channelId = null;
        if (inputStream == null) {
            // A null stream is logged and yields null.
            QRomLog.error("QubeWupHelper", "loadChannelID inputStream is null");
        } else {
            try {
                Properties properties = new Properties();
                properties.load(inputStream);
                // Returns null if the CHANNEL key is absent or the properties fail to load; the
                // stream is closed on every path.
                channelId = properties.getProperty("CHANNEL");
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return channelId;
    }
}
