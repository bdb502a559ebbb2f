/*
 * Builds one shared Retrofit implementation of RetrofitAPI on BASE_URL with Gson conversion,
 * created lazily on the first getInstance call.
 */
package com.melvedex.apicom;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Retrofit on BASE_URL; its callbacks arrive on the main thread, as on a device
public final class RetrofitClient {

    private static RetrofitClient instance;
    private final RetrofitAPI retrofitApi;

    private RetrofitClient() {
        retrofitApi = new Retrofit.Builder()
                .baseUrl(HTTPGateway.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RetrofitAPI.class);
    }

    /**
     * synchronized, so two threads cannot both see null and build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RetrofitAPI getRetrofitApi() {
        return retrofitApi;
    }
}
