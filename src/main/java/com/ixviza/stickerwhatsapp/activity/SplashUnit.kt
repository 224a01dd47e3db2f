package com.ixviza.stickerwhatsapp.activity

/**
 * adsName of the splash's app-open unit in the "Sticker_ly" config; the on-resume one is
 * "onresume_open_app".
 */
const val SPLASH_OPEN_APP = "splash_open_app"

/**
 * True when this adsName is the splash's app-open unit.
 */
fun String.f(): Boolean = this == SPLASH_OPEN_APP
