// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.request.base;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private RequestBody body;

    protected BodyRequest(String url) {
        super(url);
    }

    /**
     * Only upJson sets a body here, unlike OkGo's upString, upBytes and upFile.
     */
    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        body = RequestBody.create(JSON, json == null ? "" : json);
        return (R) this;
    }

    @Override
    protected void method(okhttp3.Request.Builder builder) {
        builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
    }
}
