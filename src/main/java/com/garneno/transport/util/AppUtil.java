/*
 * Static helpers that read an installed package's version code and name, and check whether a file
 * on disk parses as an APK. Lookup failures turn into 0, an empty string or false rather than
 * exceptions.
 */
package com.garneno.transport.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 应用版本信息和安装包检查。
 */
public class AppUtil {

    /**
     * 取不到包信息时返回 0。
     */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // 0 also covers a null context or package name, which getPackageInfo turns into null.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 取不到包信息时返回空串。
     */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 文件存在且能被解析为安装包时为 true，下载了一半或损坏的 apk 为 false。
     */
    public static boolean fileExsitAndIsOk(Context context, File apkFile) {
        // A zero-length file is rejected without asking PackageManager.
        if (context == null || apkFile == null || !apkFile.isFile() || apkFile.length() == 0) {
            return false;
        }
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse, such as a truncated
            // download, so the null check separates good from bad packages; any exception is
            // treated the same way.
            return context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            // A package that is not installed ends up here, and callers see 0 or an empty string.
            return null;
        }
    }
}
