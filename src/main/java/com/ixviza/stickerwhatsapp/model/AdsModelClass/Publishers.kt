/*
 * Pairs a list of AdUnit entries with one CrossPromotion; both are required and reassignable.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class Publishers(
    var ad_units: List<AdUnit>,
    var cross_promotion: CrossPromotion
)
