package com.solmerel.future.framework.network;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
        dispatcher.s(64);
        dispatcher.t(8);

        return new OkHttpClient.Builder()
            // Connection pooling for reuse
            .connectionPool(connectionPool)
            // Dispatcher for thread pool management
            .dispatcher(dispatcher)
            // Timeout settings
            .k(15, TimeUnit.SECONDS)
            .j0(30, TimeUnit.SECONDS)
            .R0(30, TimeUnit.SECONDS)
            .l0(true)
            .build();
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
