/*
 * Configures the HTTP client behind OkGo and gives Glide the same client for network images. One
 * interceptor can redirect all traffic to a server named by a system property. The property is
 * read again for every request, so setting or clearing it takes effect on the next call. Glide's
 * fetcher runs each image request synchronously, closes the response when Glide cleans up, and can
 * cancel a call in progress.
 */
package com.garneno.transport.util;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.lzy.okgo.OkGo;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 初始化 OkGo 使用的 OkHttpClient。
 * 设置了系统属性 transport.server（如 http://127.0.0.1:18080）时，每个请求的协议、主机和端口都改成它，
 * 路径和参数不变；没有设置时按代码里的地址请求。
 */
public class OkGoHelper {

    public static final String SERVER_PROPERTY = "transport.server";
    /**
     * Used for connect, read and write alike.
     */
    private static final long TIMEOUT_SECONDS = 30;

    public static void initOkGo(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .build();
        OkGo.getInstance().init((Application) context.getApplicationContext()).setOkHttpClient(client);
        // Glide 的网络图片也走这个 client，同样受 transport.server 设置影响
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory factories) {
                // Every GlideUrl becomes a new ImageFetcher on the shared client, so image
                // requests also pass through ServerInterceptor.
                return (model, width, height) -> new ImageFetcher(client, model);
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class ImageFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * volatile because cancel can arrive on a different thread from the one running loadData.
         */
        private volatile Call call;
        private okhttp3.Response response;

        ImageFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            call = client.newCall(new Request.Builder().url(url.toStringUrl()).build());
            response = call.execute();
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an exception, so Glide shows its error image instead of
                // decoding an error body.
                throw new IOException("图片请求失败: " + response.code());
            }
            return response.body().byteStream();
        }

        @Override
        public void cleanup() {
            if (response != null) {
                // Closing the response also releases the body stream returned by loadData, so it
                // runs only after Glide has finished reading.
                response.close();
            }
        }

        @Override
        public String getId() {
            // Glide keys its cache on the URL as given, before any redirect by the interceptor.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * 每个请求都重新读属性，所以在应用启动后再设置也生效。
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (StringUtils.isBlank(server)) {
                return chain.proceed(request);
            }
            // A value that does not parse as an http or https URL is logged and ignored, and the
            // request goes to its original address.
            HttpUrl target = HttpUrl.parse(server.trim());
            if (target == null) {
                Logger.e("jztcys", "ignored bad " + SERVER_PROPERTY + ": " + server);
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
