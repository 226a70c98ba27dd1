/*
 * Produces a channel identifier by joining the CHANNEL value from the app's private data file with
 * the one from the bundled asset, separated by an underscore. Before reading, getChannelId makes
 * sure the data file exists by running the synchronized sync step. That step copies whichever of
 * the data file and the external-storage cache exists onto the missing one, or seeds both from the
 * asset when neither exists.
 */
package com.tencent.qfilemanager.wup;

import android.text.TextUtils;

import com.tencent.remote.wup.crypto.Log2;

import java.io.File;
import java.io.IOException;

public final class ChannelManager {
    // Keeps the channel file in app data and its copy on external storage in sync,
    // seeding both from the bundled asset when neither exists.
    private synchronized void syncChannelFiles() {
        File channelIni = FileUtil.getChannelIniFile();
        File channelCache = FileUtil.getChannelCacheFile();
        try {
            if (channelIni.exists()) {
                if (!channelCache.exists()) {
                    Log2.debug("QubeChannelManager", "data exists but sdcard not exists");
                    FileUtil.copyFile(channelIni.getAbsolutePath(), channelCache.getAbsolutePath());
                }
            } else if (channelCache.exists()) {
                Log2.debug("QubeChannelManager", "data not exists but sdcard exists");
                FileUtil.copyFile(channelCache.getAbsolutePath(), channelIni.getAbsolutePath());
            } else {
                Log2.debug("QubeChannelManager", "data not exists and sdcard not exists");
                // The asset is opened twice because copyStreamToFile closes the stream it is
                // given, so each target needs a fresh stream.
                FileUtil.copyStreamToFile(FileUtil.openAsset("channel.ini"), channelIni.getAbsolutePath());
                FileUtil.copyStreamToFile(FileUtil.openAsset("channel.ini"), channelCache.getAbsolutePath());
            }
        } catch (Throwable ex) {
            // Failures are only logged, so the data file can still be missing afterwards;
            // getChannelId then fails to open it and returns null.
            Log2.debug("QubeChannelManager", ex);
        }
    }

    public String getChannelId(boolean isDataEnabled) {
        File channelIni = FileUtil.getChannelIniFile();
        // Syncing runs only when the data file is missing; an existing data file with no cache
        // copy is left alone here.
        if (!channelIni.exists()) {
            syncChannelFiles();
        }
        String channelid = null;
        try {
            // Example: asset CHANNEL=12 and a data file without CHANNEL gives "12_12"; when both
            // lack the key, the asset falls back to "0" and the result is "0_0".
            String assetChannelId = WupHelper.loadChannelId(FileUtil.openAsset("channel.ini"));
            if (TextUtils.isEmpty(assetChannelId)) {
                assetChannelId = "0";
            }
            String dataChannelId = WupHelper.loadChannelId(FileUtil.openFileInput(channelIni));
            if (TextUtils.isEmpty(dataChannelId)) {
                dataChannelId = assetChannelId;
            }
            channelid = dataChannelId + "_" + assetChannelId;
            Log2.debug("QubeChannelManager", "channelId is " + channelid);
        } catch (IOException ex) {
            // An IOException from opening either file leaves channelid null, and null is returned.
            ex.printStackTrace();
        }
        return channelid;
    }
}
