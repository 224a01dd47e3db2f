package com.ixviza.stickerwhatsapp.activity;

import com.google.android.gms.ads.AdListener;

/** The listener of the older screens' interstitial (LegacyInterstitial.interstitialAd), set by MainActivity. */
public class LegacyInterstitialListener extends AdListener {
}
