/*
 * Groups app status, ad switches, publisher details, counters and a version code into one mutable
 * record without logic.
 */
package com.ixviza.stickerwhatsapp.model.AdsModelClass

data class ADsModelClass(
    var app_id: String,
    var app_live_status: Boolean,
    var home_screen_ads: Boolean,
    var interAds: String,
    var new_package: String,
    var publisher_id: Int,
    var publisher_name: String,
    var publishers: Publishers,
    var total_ad_show: Int,
    var updated_status: Boolean,
    var updated_type: Int,
    var user_click_counter: Int,
    var version_code: Int
)
