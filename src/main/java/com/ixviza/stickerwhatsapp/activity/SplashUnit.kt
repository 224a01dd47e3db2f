package com.ixviza.stickerwhatsapp.activity

/**
 * True when this adsName is the splash's app-open unit in the "Sticker_ly" config; the on-resume
 * one is "onresume_open_app".
 */
fun String.isSplashOpenApp(): Boolean = this == "splash_open_app"
