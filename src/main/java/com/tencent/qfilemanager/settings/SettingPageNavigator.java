/*
 * Navigation hooks that settings views call to go back or open a keyed subpage.
 */
package com.tencent.qfilemanager.settings;

public interface SettingPageNavigator {

    boolean canGoBack();

    BaseSettingView openSubPage(String settingKey, boolean forward);
}
