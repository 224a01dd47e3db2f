package com.ixviza.stickerwhatsapp.CrossPromotion;

import com.ixviza.stickerwhatsapp.UtilsConfig;

/**
 * Full-screen house interstitial that the screens start under "cross_promotion" in place of the
 * network interstitial, drawn from the inter_ad_* settings. The caller has already started its
 * destination, so closing just finishes.
 */
public class InterstitialAds extends OpenApp_Ad {

    @Override
    void showCreative() {
        showCreative(UtilsConfig.getinter_ad_media(this), null, UtilsConfig.getinter_ad_headline(this),
                UtilsConfig.getinter_ad_call_to_action(this), UtilsConfig.getinter_ad_call_to_action_url(this));
    }

    @Override
    void close() {
        finish();
    }
}
