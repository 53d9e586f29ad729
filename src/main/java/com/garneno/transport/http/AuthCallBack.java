/*
 * Base callback that turns an expired login into a single forced return to the login screen. Each
 * body is parsed during conversion, and a relogin request is posted to the main looper. An HTTP
 * 401 error reaches the same relogin path. relogin clears the stored login, shows a toast and
 * restarts the task at the login screen. It is throttled by one static timestamp shared by all
 * instances.
 */
package com.garneno.transport.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportApp;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.ui.activity.auth.LoginActivity;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

/**
 * 业务请求的回调基类。
 * 失败时提示网络或服务错误；返回 code 401（登录失效）时清除登录数据并回到登录页。
 * 401 在 convertResponse 里检查，所以子类重写 onSuccess 且不调 super 时也会生效。
 */
public abstract class AuthCallBack extends StringCallback {

    /** 几个请求同时返回 401 时只跳一次登录页 */
    private static long lastReloginTime;

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // The body is read once here and the same string is returned, so subclasses still receive
        // the raw text in onSuccess.
        String body = super.convertResponse(response);
        final HttpRes res = FastJsonUtils.parseObject(body, new TypeReference<HttpRes>() {
        });
        // When parseObject yields no object, no relogin is tried and the body passes through
        // untouched.
        if (res != null && res.needRelogin()) {
            // Posted to the main looper because relogin shows a toast and starts an activity,
            // which are UI operations.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    relogin(res.message);
                }
            });
        }
        return body;
    }

    @Override
    public void onSuccess(Response<String> response) {
    }

    @Override
    public void onError(Response<String> response) {
        // An HTTP-level 401 carries no server message, so the default text is shown, and the
        // generic error toast is skipped.
        if (response.code() == 401) {
            relogin(null);
            return;
        }
        TransportHelper.showResultToast(TransportHelper.mActivity, response);
    }

    private static void relogin(String message) {
        long now = SystemClock.elapsedRealtime();
        // A call within 3000 ms of the last accepted one returns before touching login data. For
        // example, calls at 10000 and 11500 ms trigger only the first. Zero means no relogin has
        // happened yet.
        if (lastReloginTime != 0 && now - lastReloginTime < 3000) {
            return;
        }
        lastReloginTime = now;
        Logger.i("jztcys", "login expired, relogin");
        // Cleared even if no context is found below, so later envelopes go out without a token or
        // user id.
        TransportHelper.getInstance().setmLoginData(null);

        // Falls back to the application context when no activity is current.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from that context.
        Context context = TransportHelper.mActivity != null ? TransportHelper.mActivity : TransportApp.INSTANCE;
        if (context == null) {
            return;
        }
        ToastUtil.show(context, message != null && !message.trim().isEmpty() ? message : "登录已失效，请重新登录");
        // Already on the login screen, so only the toast is shown and no new login activity is
        // started.
        if (TransportHelper.mActivity instanceof LoginActivity) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // 清掉整个任务栈，返回键不能回到需要登录的界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
