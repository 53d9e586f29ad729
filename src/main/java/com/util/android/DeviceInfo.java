/*
 * Reads the name of the connected Wi-Fi network. Every failure case (null context, no WifiManager,
 * no connection info, the system placeholder name, a SecurityException) maps to an empty string,
 * so callers only test for empty.
 */
package com.util.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * 当前连接的 WIFI 名称(去掉系统加的引号);未连 WIFI 或取不到时返回空串
     */
    public static String getSSID(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return "";
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null || info.getSSID() == null) {
                return "";
            }
            String ssid = info.getSSID();
            if ("<unknown ssid>".equals(ssid)) {
                // 系统在未连接 WIFI 或无定位权限时返回的占位名
                return "";
            }
            // Strips one pair of surrounding double quotes, so "\"Office\"" becomes Office. The
            // length check leaves a lone quote character as it is rather than stripping it twice.
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (SecurityException e) {
            return "";
        }
    }
}
