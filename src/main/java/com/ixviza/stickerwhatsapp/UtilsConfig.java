/*
 * Persists app-wide settings and promotional ad content as key-value pairs in two private
 * SharedPreferences files, and holds static counters used to pace ads. Each accessor looks up its
 * file by name from the Context it is given, so callers share no instance and any Context of the
 * app works. Setters write through an editor with apply, which updates the in-memory map at once,
 * so a getter called right after a setter already sees the new value. Getters fall back to "", 0
 * or false when a key has never been written. The static counters are not stored, so they restart
 * at zero in every new process.
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only static members, and no method keeps the Context it is passed, so an Activity can be
 * passed without being held here.
 */
public class UtilsConfig {
    /**
     * Stores the string under "interstitialconfig" in the "pref_stickerLy" file, and
     * getInterstitialConfig reads the same key. apply updates memory immediately and schedules the
     * disk write in the background without reporting failure.
     */
    public static void setInterstitialConfig(Context mContext, String interstitialconfig) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interstitialconfig", interstitialconfig);
        editor.apply();
    }

    /**
     * putBoolean takes a primitive, so a null Boolean argument is unboxed and throws
     * NullPointerException before anything is written.
     */
    public static void setapp_live_status(Context mContext, Boolean app_live_status) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("app_live_status", app_live_status);
        editor.apply();
    }


    /**
     * AddNameActivity compares this value with "ad_units" and "cross_promotion" to choose between
     * an AdMob banner and an image banner built from the stored banner_ad_* fields. Any other
     * value gives that screen no banner.
     */
    public static void setpublisher_name(Context mContext, String publisher_name) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("publisher_name", publisher_name);
        editor.apply();
    }

    /**
     * Returns 0 until setAdsCount has run. AddNameActivity shows an interstitial once the static
     * ads_click counter reaches this value, so with the default 0 every back tap on that screen
     * meets the threshold, because the incremented count is at least 1.
     */
    public static int getAdscount(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("AdsCount", 0);
    }

    /**
     * Returns "" when the key is absent, and callers cannot tell this apart from an empty string
     * that was stored.
     */
    public static String getInterstitialConfig(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getString("interstitialconfig", "");
    }

    /**
     * Reads the "new_package" key that setnew_package writes, defaulting to "".
     */
    public static String getnew_package(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getString("new_package", "");
    }

    /**
     * Overwrites any previous value. A null string is stored as a null entry rather than being
     * rejected.
     */
    public static void setnew_package(Context mContext, String new_package) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("new_package", new_package);
        editor.apply();
    }

    /**
     * With the default "", AddNameActivity matches neither banner source, and its back and Done
     * actions take the non-"ad_units" path, which starts the InterstitialAds activity.
     */
    public static String getpublisher_name(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getString("publisher_name", "");
    }

    /**
     * Returns 0 when no type has been stored, so a stored 0 and an absent key look the same.
     */
    public static int getupdated_type(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("updated_type", 0);
    }

    /**
     * Unlike the other setters, this one calls commit after apply. commit runs on the calling
     * thread and returns a success flag.
     */
    public static void setupdated_type(Context mContext, int updated_type) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("updated_type", updated_type);
        editor.apply();
        editor.commit();
    }

    /**
     * getBoolean returns a primitive, so this boxed result is never null. An absent key yields
     * false.
     */
    public static Boolean getupdated_status(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("updated_status", false);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setupdated_status(Context mContext, Boolean updated_status) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("updated_status", updated_status);
        editor.apply();
    }

    /**
     * Returns false until setapp_live_status has stored a value, and never returns null.
     */
    public static Boolean getapp_live_status(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("app_live_status", false);
    }

    /**
     * Sets the threshold that AddNameActivity compares with ads_click. Example, counting only taps
     * from that screen with 3 stored: the first two back taps raise ads_click to 1 and 2, and the
     * third reaches 3, shows an interstitial and resets ads_click to 0.
     */
    public static void setAdsCount(Context mContext, int AdsCount) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("AdsCount", AdsCount);
        editor.apply();
    }

    /**
     * The key is "homeScreen_ads". gethomescreenAds reads the same key even though the two method
     * names are capitalised differently. A null argument fails on unboxing.
     */
    public static void sethomeScreenAds(Context mContext, Boolean homeScreen_ads) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("homeScreen_ads", homeScreen_ads);
        editor.apply();
    }

    /**
     * Returns a primitive boolean, unlike the other boolean getters here, and gives false when the
     * key is absent.
     */
    public static boolean gethomescreenAds(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_stickerLy", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("homeScreen_ads", false);

    }

    /**
     * An absolute path on shared external storage, ending with a separator. It is fixed and not
     * derived from any Context.
     */
    public static final String mWhatsappSaveStatus = "/storage/emulated/0/Download/Sticker.ly/WhatsApp/";
    /**
     * These static counters live only in memory. They are shared by every screen in the process
     * and start at 0 again after a process restart, unlike the preference values.
     */
    public static int exit_frequency = 0;
    public static int Permission_NativeB_frequency = 0;
    public static int StickerPack_NativeB_frequency = 0;
    public static int Search_NativeB_frequency = 0;
    public static int main_sNative_frequency = 0;
    public static int Gallery_sNative_fre = 0;
    public static int StickerList_NativeB_fre = 0;
    /**
     * AddNameActivity increments this counter each time its enabled "AddText_Native_banner" entry
     * is matched in onCreate, and resets it to 0 once it exceeds that entry's frequency.
     */
    public static int AddText_NativeB_fre = 0;
    public static int TextSticker_sNative_fre = 0;
    public static int EditGallery_NativeB_fre =0;
    public static int WAstatus_NativeB_fre =0;
    public static int PreviewImage_NativeB_fre = 0 ;
    public static int StickerPackDetail_NativeB_fre = 0;
    public static int AddSticker_NativeB_fre = 0;
    /**
     * Incremented on each back tap in AddNameActivity and compared there with the stored AdsCount.
     * It is reset to 0 there after an interstitial is shown or the InterstitialAds screen is
     * started, and Done also resets it.
     */
    public static int ads_click = 0;
    public static int StickerPackList_sNative_fre = 0;



    /**
     * From here on, values live in a second file, "pref_language", which is separate from
     * "pref_stickerLy". A key written by one group of accessors is not visible to the other.
     */
    public static String getopen_ad_app_icon(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("open_ad_app_icon", "");
    }

    public static void setopen_ad_app_icon(Context mContext, String open_ad_app_icon) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("open_ad_app_icon", open_ad_app_icon);
        editor.apply();
    }

    /**
     * Each open_ad_* getter and setter pair uses a string key equal to its method suffix and
     * returns "" until it is set.
     */
    public static String getopen_ad_headline(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("open_ad_headline", "");
    }

    public static void setopen_ad_headline(Context mContext, String open_ad_headline) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("open_ad_headline", open_ad_headline);
        editor.apply();
    }

    public static String getopen_ad_media(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("open_ad_media", "");
    }

    public static void setopen_ad_media(Context mContext, String open_ad_media) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("open_ad_media", open_ad_media);
        editor.apply();
    }

    public static String getopen_ad_call_to_action(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("open_ad_call_to_action", "");
    }

    public static void setopen_ad_call_to_action(Context mContext, String open_ad_call_to_action) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("open_ad_call_to_action", open_ad_call_to_action);
        editor.apply();
    }

    public static String getopen_ad_call_to_action_url(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("open_ad_call_to_action_url", "");
    }

    public static void setopen_ad_call_to_action_url(Context mContext, String open_ad_call_to_action_url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("open_ad_call_to_action_url", open_ad_call_to_action_url);
        editor.apply();
    }

    /**
     * The native_ad_* pairs follow the same pattern: one string key per field, with "" until it is
     * written.
     */
    public static String getnative_ad_app_icon(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_app_icon", "");
    }

    public static void setnative_ad_app_icon(Context mContext, String native_ad_app_icon) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_app_icon", native_ad_app_icon);
        editor.apply();
    }

    public static String getnative_ad_headline(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_headline", "");
    }

    public static void setnative_ad_headline(Context mContext, String native_ad_headline) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_headline", native_ad_headline);
        editor.apply();
    }

    public static String getnative_ad_body(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_body", "");
    }

    public static void setnative_ad_body(Context mContext, String native_ad_body) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_body", native_ad_body);
        editor.apply();
    }


    public static String getnative_ad_media(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_media", "");
    }

    public static void setnative_ad_media(Context mContext, String native_ad_media) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_media", native_ad_media);
        editor.apply();
    }


    public static String getnative_ad_call_to_action(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_call_to_action", "");
    }

    public static void setnative_ad_call_to_action(Context mContext, String native_ad_call_to_action) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_call_to_action", native_ad_call_to_action);
        editor.apply();
    }

    public static String getnative_ad_call_to_action_url(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("native_ad_call_to_action_url", "");
    }

    public static void setnative_ad_call_to_action_url(Context mContext, String native_ad_call_to_action_url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("native_ad_call_to_action_url", native_ad_call_to_action_url);
        editor.apply();
    }

    /**
     * The inter_ad_* pairs use keys that match their names, except for the media pair below.
     */
    public static String getinter_ad_headline(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("inter_ad_headline", "");
    }

    public static void setinter_ad_headline(Context mContext, String inter_ad_headline) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("inter_ad_headline", inter_ad_headline);
        editor.apply();
    }

    /**
     * The getter and its setter both use the key "interstitial_ad_media", not "inter_ad_media", so
     * the value exists only under that longer name.
     */
    public static String getinter_ad_media(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("interstitial_ad_media", "");
    }

    public static void setinter_ad_media(Context mContext, String interstitial_ad_media) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interstitial_ad_media", interstitial_ad_media);
        editor.apply();
    }

    public static String getinter_ad_call_to_action(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("inter_ad_call_to_action", "");
    }

    public static void setinter_ad_call_to_action(Context mContext, String inter_ad_call_to_action) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("inter_ad_call_to_action", inter_ad_call_to_action);
        editor.apply();
    }

    public static String getinter_ad_call_to_action_url(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("inter_ad_call_to_action_url", "");
    }

    public static void setinter_ad_call_to_action_url(Context mContext, String inter_ad_call_to_action_url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("inter_ad_call_to_action_url", inter_ad_call_to_action_url);
        editor.apply();
    }

    /**
     * AddNameActivity loads this string with Glide as the image of its cross-promotion banner.
     */
    public static String getbanner_ad_media(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("banner_ad_media", "");
    }

    public static void setbanner_ad_media(Context mContext, String banner_ad_media) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("banner_ad_media", banner_ad_media);
        editor.apply();
    }

    /**
     * AddNameActivity parses this string into the Uri of an ACTION_VIEW intent when the banner
     * image is tapped.
     */
    public static String getbanner_ad_call_to_action_url(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("banner_ad_call_to_action_url", "");
    }

    public static void setbanner_ad_call_to_action_url(Context mContext, String banner_ad_call_to_action_url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("banner_ad_call_to_action_url", banner_ad_call_to_action_url);
        editor.apply();
    }

}
