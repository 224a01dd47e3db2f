/*
 * Pairs a media string with a call-to-action URL; both are required.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class Banner(
    var ad_call_to_action_url: String,
    var ad_media: String
)
