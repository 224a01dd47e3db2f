package com.ixviza.stickerwhatsapp.api;

public class ApiUtils {


    public static final String baseURLSticker = "http://backend.example/api/";

    /**
     * Mutable static flag shared across the whole process; starts false.
     */
    public static boolean sticker = false;
    public static final String contentProvider = "com.ixviza.stickerwhatsapp.StickerContentProvider";
}
