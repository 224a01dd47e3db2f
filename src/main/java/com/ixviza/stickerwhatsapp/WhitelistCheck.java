package com.ixviza.stickerwhatsapp;

import android.content.Context;

import com.ixviza.stickerwhatsapp.api.ApiUtils;

/**
 * WhatsApp's whitelist query for the server packs' provider (ApiUtils.contentProvider).
 */
public class WhitelistCheck {

    public static boolean isWhitelisted(Context context, String identifier) {
        return MagicWhitelistChecker.isWhitelisted(context, identifier, ApiUtils.contentProvider);
    }
}
