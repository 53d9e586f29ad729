/*
 * Answers questions about the active network. Every public method goes through
 * getActiveNetworkInfo, which turns a null context, a missing ConnectivityManager or a
 * SecurityException into null. Each method then treats null, or a network that is not connected,
 * as no network.
 */
package com.util.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Returns null instead of throwing, so each caller needs only one null check.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // 没有 ACCESS_NETWORK_STATE 权限时按无网络处理
            return null;
        }
    }

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是 WIFI
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络类型名,如 WIFI、MOBILE(移动网络带上子类型,如 MOBILE-LTE);无网络时为 NONE
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String name = info.getTypeName();
        if (name == null) {
            // Fallback when the platform gives no type name: WIFI or MOBILE for those two types,
            // otherwise the raw type number as text.
            name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : String.valueOf(info.getType());
        }
        String subName = info.getSubtypeName();
        // Only mobile networks get the subtype suffix. A MOBILE network with subtype LTE gives
        // MOBILE-LTE, while WIFI stays WIFI even if it reports a subtype.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && subName != null && subName.length() > 0) {
            return name + "-" + subName;
        }
        return name;
    }
}
