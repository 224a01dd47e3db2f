/*
 * Builds the house-ads Retrofit client with a Gson converter on the first Getnative call, then
 * returns that same instance on every later call.
 */
package com.ixviza.stickerwhatsapp.nativead;

import com.ixviza.stickerwhatsapp.api.ApiUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides one shared Retrofit instance for the house-ads API.
 */
public class NativeClient {

    /**
     * Getnative reads this only when it first builds the client, so setting it afterwards does not
     * change the client already returned.
     */
    public static String BASE_URL_Native = ApiUtils.baseURL("http://houseads.example/api/");

    private static Retrofit retrofitnative = null;

    public static Retrofit Getnative() {
        if (retrofitnative == null) {
            retrofitnative = new Retrofit.Builder().baseUrl(BASE_URL_Native)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitnative;
    }
}
