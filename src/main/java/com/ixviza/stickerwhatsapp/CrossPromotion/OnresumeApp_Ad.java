package com.ixviza.stickerwhatsapp.CrossPromotion;

/**
 * The open-app house ad that AppOpenManager starts when the app comes back to the foreground under
 * "cross_promotion". Same creative as OpenApp_Ad; closing just returns to the screen below.
 */
public class OnresumeApp_Ad extends OpenApp_Ad {

    @Override
    void close() {
        finish();
    }
}
