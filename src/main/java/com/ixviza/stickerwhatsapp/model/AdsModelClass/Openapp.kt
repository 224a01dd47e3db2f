/*
 * Data class of five required, mutable strings, adding an app icon to the interstitial fields.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class Openapp(
    var ad_app_icon: String,
    var ad_call_to_action: String,
    var ad_call_to_action_url: String,
    var ad_headline: String,
    var ad_media: String
)
