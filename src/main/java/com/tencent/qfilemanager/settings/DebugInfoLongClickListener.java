/*
 * Long-press handler that toggles a debug text panel. When the panel is not visible, it builds a
 * block of labelled identifiers from the WUP manager and its user info, then shows the panel.
 * Otherwise it hides the panel. Every path returns true, so each long press is consumed.
 */
package com.tencent.qfilemanager.settings;

import OPT.UserInfo;

import android.view.View;
import android.widget.TextView;

import com.tencent.qfilemanager.wup.FileManagerWupManager;

final class DebugInfoLongClickListener implements View.OnLongClickListener {
    final SettingMainView mainView;

    final TextView debugInfoView;

    DebugInfoLongClickListener(SettingMainView mv, TextView infoTextView) {
        mainView = mv;
        debugInfoView = infoTextView;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (debugInfoView.getVisibility() != View.VISIBLE) {
            FileManagerWupManager fileWupManager = FileManagerWupManager
                    .getInstance();
            // If the manager or its user info is missing, the panel stays hidden but the press is
            // still consumed.
            if (fileWupManager == null) {
                return true;
            }
            UserInfo userInfo = fileWupManager.getUserInfo();
            if (userInfo == null) {
                return true;
            }
            StringBuilder stringBuilder = new StringBuilder(128);
            // Each value is followed by this separator, so each entry reads as a label line, a
            // value line and a blank line.
            final String lineSep = "\n\n";
            stringBuilder.append("GUID:\n").append(fileWupManager.getGuid())
                    .append(lineSep).append("IMEI:\n")
                    .append(userInfo.getSIMEI()).append(lineSep).append("LC:\n")
                    .append(userInfo.getSLC()).append(lineSep)
                    .append("LCID:\n").append(fileWupManager.getLcId())
                    .append(lineSep).append("PackageName:\n")
                    .append(userInfo.getSPackageName()).append(lineSep)
                    .append("QUA:\n").append(userInfo.getSQUA())
                    .append(lineSep);
            debugInfoView.setText(stringBuilder.toString());
            debugInfoView.setVisibility(View.VISIBLE);
        } else {
            // A visible panel is only hidden here; its old text stays and is rebuilt on the next
            // show.
            debugInfoView.setVisibility(View.GONE);
        }
        return true;
    }
}
