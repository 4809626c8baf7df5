package com.solmerel.future.framework.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Factory for creating configured OkHttpClient instances.
 * 
 */
public final class OkHttpClientFactory {

    private OkHttpClientFactory() {
        // Prevent instantiation
    }

    /**
     * Built lazily, only once. volatile lets the double-checked locking in getClient publish a
     * fully built client.
     */
    private static volatile OkHttpClient sClient;

    /**
     * Creates a new OkHttpClient with the shared configuration.
     * 
     * <p>Configuration includes:</p>
     * <ul>
     *   <li>Connection pooling (reuses connections)</li>
     *   <li>Dispatcher limits for concurrent requests</li>
     *   <li>Timeout settings</li>
     * </ul>
     * 
     * @return Configured OkHttpClient instance
     */
    private static OkHttpClient buildClient() {
        // Configure connection pool: max 8 idle connections, 5 minute keep-alive
        ConnectionPool connectionPool = new ConnectionPool(8, 5, TimeUnit.MINUTES);

        // Configure dispatcher: limits concurrent requests
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(8);

        return new OkHttpClient.Builder()
            // Connection pooling for reuse
            .connectionPool(connectionPool)
            // Dispatcher for thread pool management
            .dispatcher(dispatcher)
            // Timeout settings
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(OkHttpClientFactory::toServerSetting)
            .build();
    }

    /**
     * The server setting: a base URL such as http://127.0.0.1:8080 in the system property
     * future.server sends every request there, with scheme, host and port replaced and path and
     * query kept. Unset, requests go where the code names.
     */
    public static final String SERVER_SETTING = "future.server";

    public static HttpUrl toServerSetting(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_SETTING, ""));
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    private static Response toServerSetting(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(toServerSetting(request.url())).build());
    }

    /**
     * All callers share one client, and therefore one connection pool and dispatcher.
     */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (OkHttpClientFactory.class) {
                if (sClient == null) {
                    sClient = buildClient();
                }
            }
        }
        return sClient;
    }

    /**
     * Derived builders share the pool and dispatcher of the shared client. Changes made on them
     * leave the shared client itself untouched.
     */
    public static OkHttpClient.Builder newBuilder() {
        return getClient().newBuilder();
    }
}
