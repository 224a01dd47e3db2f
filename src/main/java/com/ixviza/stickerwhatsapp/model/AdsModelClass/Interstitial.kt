/*
 * Data class of four required, mutable strings, compared by value.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class Interstitial(
    var ad_call_to_action: String,
    var ad_call_to_action_url: String,
    var ad_headline: String,
    var ad_media: String
)
