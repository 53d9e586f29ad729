/*
 * Reports whether a running process has exactly the given name, using the list from
 * ActivityManager.getRunningAppProcesses.
 */
package com.brivono;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils
{
    public static boolean isAPPALive(Context context,String packageName)
    {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        // A null list yields false. So does a name that is not an exact match, for example a
        // process "pkg:remote" checked against "pkg".
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (packageName.equals(info.processName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
