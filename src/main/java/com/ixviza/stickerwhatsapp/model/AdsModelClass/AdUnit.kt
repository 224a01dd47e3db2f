/*
 * Mutable ad settings; by default ads are off, frequency zero, names null.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

class AdUnit {
    var enableAds = false
    var idAds = ""
    var adsName: String? = null
    var adsType: String? = null
    var frequency = 0
}
