/*
 * Process-wide shared state: the preferences file name and two public static mutable collections
 * that any code can read or change, with no synchronization.
 */
package com.ixviza.stickerwhatsapp.api;

import com.ixviza.stickerwhatsapp.StickerPackServer;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants {
    public static final String APP_PREFS = "STICKERS_PREFS";

    public static HashMap<String, StickerList> stickerListMap = new HashMap<>();
    public static ArrayList<StickerPackServer> stickerPacks = new ArrayList<>();

}
