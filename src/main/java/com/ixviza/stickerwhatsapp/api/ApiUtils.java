package com.ixviza.stickerwhatsapp.api;

public class ApiUtils {

    /**
     * The backend setting: the system property stickerwhatsapp.server, a base URL ending in '/'
     * (the local replacement server of stubs/server). Every backend's base URL comes from here;
     * without the property each keeps the code's own URL.
     */
    public static String baseURL(String own) {
        String server = System.getProperty("stickerwhatsapp.server");
        return server != null ? server : own;
    }

    public static final String baseURLSticker = baseURL("https://backend.example/api/");

    /**
     * Mutable static flag shared across the whole process; starts false.
     */
    public static boolean sticker = false;
    public static final String contentProvider = "com.ixviza.stickerwhatsapp.StickerContentProvider";
}
