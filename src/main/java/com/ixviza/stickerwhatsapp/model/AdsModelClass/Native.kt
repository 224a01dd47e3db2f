/*
 * Mutable holder of six nullable ad strings, each null until assigned.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

/**
 * Plain class rather than data class, so instances compare by identity.
 */
class Native {
    var ad_app_icon: String? = null
    var ad_body: String? = null
    var ad_call_to_action: String? = null
    var ad_call_to_action_url: String? = null
    var ad_headline: String? = null
    var ad_media: String? = null

}
