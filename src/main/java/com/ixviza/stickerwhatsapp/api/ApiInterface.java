/*
 * Retrofit service declarations: a POST that sends the AuthorizationKey header and emits the
 * sticker-list response as an RxJava Observable, and a GET that takes a pack identifier and
 * returns its stickers as a Call.
 */
package com.ixviza.stickerwhatsapp.api;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("sticker-list")
    public Observable<StickerModel> getList(@Header("AuthorizationKey") String authorization);

    /** One pack's sticker image URLs, for MagicStickerPackDetails. */
    @GET("stickers")
    public Call<StickersResponse> getStickers(@Query("identifier") String identifier);
}
