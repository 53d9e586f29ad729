// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    /**
     * Runs on okhttp's thread and makes the body from a 2xx response.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
