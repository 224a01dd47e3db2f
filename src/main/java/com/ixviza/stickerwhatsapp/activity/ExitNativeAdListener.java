package com.ixviza.stickerwhatsapp.activity;

import com.google.android.gms.ads.AdListener;

/** The listener of MainActivity's native ad loader (the exit sheet's ad). */
public class ExitNativeAdListener extends AdListener {
}
