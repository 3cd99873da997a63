/*
 * Lazily builds one shared OkHttpClient with 10-second connect and read timeouts and an
 * interceptor that can send every request to another server. getHttpClient is synchronized, so
 * concurrent first calls still create a single client.
 */
package com.mh.lbt3.venetian.internet;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全应用共用一个 OkHttpClient。
 * 设置：系统属性 {@value #SERVER_PROPERTY}（如 http://127.0.0.1:8080）设了时，每个请求都发到这个地址，路径和参数不变；
 * 没设时按代码里写的地址请求。
 */
public class GetOkHttpClient {

    public static final String SERVER_PROPERTY = "lbt3.server";

    private static OkHttpClient client;

    public static synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The property is read on each request, not when the client is built, so a
                        // later change applies to the next call; an empty or unparsable value
                        // gives null and leaves the URL as it is.
                        HttpUrl base = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
                        if (base != null) {
                            // Only scheme, host and port are swapped; the request's own path and
                            // query are kept, and any path in the property value is ignored.
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }
}
