/*
 * Bundles banner, interstitial, open-app and native parts with a list of CrossAd entries.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class CrossPromotion(
    var _native: Native,
    var banner: Banner,
    var cross_ads: List<CrossAd>,
    var interstitial: Interstitial,
    var openapp: Openapp
)
