package com.ixviza.stickerwhatsapp.nativead;

import android.os.Handler;
import android.os.Looper;

import com.ixviza.stickerwhatsapp.api.ApiUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides one shared Retrofit instance for the house-ads API.
 */
public class NativeClient {

    public static String BASE_URL_Native = ApiUtils.baseURL("http://houseads.example/api/");

    private static Retrofit retrofitnative = null;

    /**
     * Builds the client lazily on the first call and returns the same instance afterwards.
     */
    public static Retrofit Getnative() {
        if (retrofitnative == null) {
            // Answers come on the main thread, as Retrofit does on Android, also in the app's host.
            retrofitnative = new Retrofit.Builder().baseUrl(BASE_URL_Native)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitnative;
    }
}
