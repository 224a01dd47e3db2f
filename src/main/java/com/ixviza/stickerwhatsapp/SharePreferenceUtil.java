/*
 * Stores whether the user has rated the app as "is_rated_2_new" in the "STICKER.LY" preferences.
 * It reads false until setRated is called, as RateDialog does after a submit with 4 or 5 stars.
 * Writes use apply() and finish in the background.
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    public static boolean isRated(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("STICKER.LY", Context.MODE_PRIVATE);
        return preferences.getBoolean("is_rated_2_new", false);
    }

    public static void setRated(Context context, boolean rated) {
        SharedPreferences.Editor editor = context.getSharedPreferences("STICKER.LY", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_rated_2_new", rated);
        editor.apply();
    }
}
