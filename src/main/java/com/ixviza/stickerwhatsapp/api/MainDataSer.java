/*
 * Retrofit service for a GET search that passes key, query, safesearch flag and per-page count as
 * URL query parameters and returns a PixaMain.
 */
package com.ixviza.stickerwhatsapp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainDataSer {

    @GET("api/")
    Call<PixaMain> callSearchBg(@Query("key") String apiKey, @Query("q") String query, @Query("safesearch") boolean safesearch, @Query("per_page") String perPage);
}
