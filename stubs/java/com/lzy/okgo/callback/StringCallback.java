// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    /**
     * The body decoded as UTF-8 unless the response names another charset.
     */
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
