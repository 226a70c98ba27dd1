package com.tencent.stat;

import com.tencent.qfilemanager.R;

import qrom.component.stat.StatConfig;

/**
 * The app's stat settings (StatRecorder looks this class up by name): the stat types of
 * res/xml/stat_keys.xml, sent on the send alarm.
 */
public class QRomStatConfig extends StatConfig {
    public QRomStatConfig() {
        ENABLE_AUTO_SEND = true;
        XML = R.xml.stat_keys;
    }
}
