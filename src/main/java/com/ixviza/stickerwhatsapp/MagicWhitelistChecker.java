/*
 * Both WhatsApp packages go through the same isInstalled and isWhitelistedIn steps, and the pack
 * counts only if each installed one answers yes. The early exit makes the case with neither
 * installed give false. Any exception thrown while checking packages or querying also gives false.
 * Example: only the consumer app installed, answering 1, gives true && true, so true.
 */
package com.ixviza.stickerwhatsapp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks each installed WhatsApp (consumer and business) whether it already holds a pack, through
 * its sticker_whitelist_check provider. A WhatsApp that is not installed does not count against it.
 */
public class MagicWhitelistChecker {

    public static boolean isWhitelisted(Context context, String identifier, String authority) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Without this exit, both isWhitelistedIn calls below would return true for two absent
            // apps and the pack would pass.
            if (!isInstalled("com.whatsapp", packageManager) && !isInstalled("com.whatsapp.w4b", packageManager)) {
                return false;
            }
            return isWhitelistedIn("com.whatsapp", context, identifier, authority)
                    && isWhitelistedIn("com.whatsapp.w4b", context, identifier, authority);
        } catch (Exception e) {
            // This covers, for example, getColumnIndexOrThrow when the cursor has no "result"
            // column, or anything the provider query throws.
            return false;
        }
    }

    private static boolean isWhitelistedIn(String whatsappPackage, Context context, String identifier, String authority) {
        PackageManager packageManager = context.getPackageManager();
        if (!isInstalled(whatsappPackage, packageManager)) {
            return true;
        }
        String providerAuthority = whatsappPackage + ".provider.sticker_whitelist_check";
        // An installed WhatsApp that has no such provider cannot answer, so it counts as not
        // holding the pack.
        if (packageManager.resolveContentProvider(providerAuthority, PackageManager.GET_META_DATA) == null) {
            return false;
        }
        Uri queryUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(providerAuthority)
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", authority)
                .appendQueryParameter("identifier", identifier).build();
        // Try-with-resources closes the cursor and allows a null one. A null cursor, an empty one,
        // or a result other than 1 all give false.
        try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }

    private static boolean isInstalled(String packageName, PackageManager packageManager) {
        try {
            // A package that is present but disabled counts as not installed.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
