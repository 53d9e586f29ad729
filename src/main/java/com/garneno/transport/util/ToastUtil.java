/*
 * Shows one short toast at a time from any thread. Calls made off the main thread are reposted to
 * the main looper, and each new toast cancels the previous one held in sToast before showing. A
 * null context or a blank message is dropped without showing anything.
 */
package com.garneno.transport.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.util.common.StringUtils;

/**
 * 短提示。新提示会取消上一条，避免连续请求失败时提示排队；可以在任意线程调用。
 */
public class ToastUtil {

    /**
     * The last toast shown; it is only read and written on the main thread, because show reposts
     * itself there first.
     */
    private static Toast sToast;

    public static void show(final Context context, final String msg) {
        if (context == null || StringUtils.isBlank(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static field from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
