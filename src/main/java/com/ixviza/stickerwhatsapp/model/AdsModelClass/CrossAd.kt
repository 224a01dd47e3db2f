/*
 * Has the same fields and defaults as AdUnit, but is a separate type.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

class CrossAd {

    var enableAds = false
    var idAds = ""
    var adsName: String? = null
    var adsType: String? = null
    var frequency = 0

}
