/*
 * Builds ACTION_VIEW intents that hand a downloaded file to an installed app that can show its
 * type. Each public method picks a MIME type and passes the file to viewIntent. viewIntent adds
 * the default category, the new-task and read-grant flags, and a Uri from fileUri. From Android
 * 7.0 on, fileUri prefers a FileProvider content Uri and otherwise falls back to a plain file Uri,
 * so callers need not check the platform version. The intents are only built here; starting them
 * is up to the caller.
 */
package com.garneno.transport.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.garneno.transport.TransportApp;

import java.io.File;

/**
 * 用系统中能打开对应类型的应用查看下载的附件。
 */
public class OpenFiles {

    public static Intent getHtmlFileIntent(File file) {
        return viewIntent(file, "text/html");
    }

    public static Intent getImageFileIntent(File file) {
        return viewIntent(file, "image/*");
    }

    public static Intent getPdfFileIntent(File file) {
        return viewIntent(file, "application/pdf");
    }

    public static Intent getTextFileIntent(File file) {
        return viewIntent(file, "text/plain");
    }

    public static Intent getAudioFileIntent(File file) {
        // The two extras with value 0 are put only on the audio and video intents; apart from them
        // these match the other viewers.
        Intent intent = viewIntent(file, "audio/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getVideoFileIntent(File file) {
        Intent intent = viewIntent(file, "video/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getWordFileIntent(File file) {
        return viewIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return viewIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getApkFileIntent(File file) {
        return viewIntent(file, "application/vnd.android.package-archive");
    }

    public static Intent getZipFileIntent(File file) {
        return viewIntent(file, "application/zip");
    }

    public static Intent getRarFileIntent(File file) {
        return viewIntent(file, "application/x-rar-compressed");
    }

    private static Intent viewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // Activity. The read-grant flag lets the receiving app open a content Uri it holds no
        // permission for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri(file), mimeType);
        return intent;
    }

    /**
     * 7.0 起通过 FileProvider（授权名 包名.fileProvider，见 res/xml/file_paths.xml）给出 content 地址；
     * 文件不在它配置的目录下时退回 file 地址。
     */
    private static Uri fileUri(File file) {
        // Falls through to Uri.fromFile below Android 7.0, when the application instance is null,
        // or when the provider rejects the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TransportApp.INSTANCE != null) {
            try {
                return FileProvider.getUriForFile(TransportApp.INSTANCE,
                        TransportApp.INSTANCE.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException ex) {
                // 不在 file_paths 配置的目录里
            }
        }
        return Uri.fromFile(file);
    }
}
