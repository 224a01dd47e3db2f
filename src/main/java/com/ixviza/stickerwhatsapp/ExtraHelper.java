/*
 * Reads and writes boolean flags in the "WASTICKERMAGIC" preferences file. A key that was never
 * written reads as true, and the setter writes synchronously with commit(), returning whether the
 * value was saved.
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;

public class ExtraHelper {
    public static final String PREF_NAME = "WASTICKERMAGIC";

    public static boolean getbooleanPrefrnce(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);

    }

    public static boolean setBooleanPrefrnce(Context context, boolean value, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }
}
