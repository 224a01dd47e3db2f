/*
 * Retrofit interface for the house-ads GET, sending key and limit as query parameters.
 */
package com.ixviza.stickerwhatsapp.nativead;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NativeService {

    @GET("house-ads")
    Call<NativeClass> GetAds(@Query("key") String key, @Query("limit") int limit);
}
