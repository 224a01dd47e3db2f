package com.ixviza.stickerwhatsapp.api;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Sends the key in an AuthorizationKey header and parses the body into StickerModel.
     */
    @POST("sticker-list")
    public Observable<StickerModel> getList(@Header("AuthorizationKey") String authorization);
}
