// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    private final String url;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets the HTTP method (and body) on the okhttp request.
     */
    protected abstract void method(okhttp3.Request.Builder builder);

    /**
     * onStart runs here, on the calling thread. convertResponse runs on okhttp's thread; onSuccess
     * or onError, then onFinish, run on the main thread.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // This runs straight away on the calling thread, while OkGo posts onStart to the main
        // thread.
        callback.onStart(this);
        Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url)
                    .headers(headers.build()).tag(tag);
            method(builder);
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            // A missing or malformed URL fails like a network error.
            deliver(main, callback, Response.<T>error(-1, e.getMessage(), e, null));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, Response.<T>error(-1, e.getMessage(), e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // Every non-2xx code goes to onError without convertResponse, while OkGo sends
                    // only 404 and 5xx codes there.
                    if (!raw.isSuccessful()) {
                        result = Response.error(raw.code(), raw.message(),
                                new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(raw.code(), t.getMessage(), t, raw);
                } finally {
                    raw.close();
                }
                deliver(main, callback, result);
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
