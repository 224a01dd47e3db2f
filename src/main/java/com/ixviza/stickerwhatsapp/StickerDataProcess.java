package com.ixviza.stickerwhatsapp;

import android.content.Context;

/**
 * Prepares the server packs' data before the screens check Constants.stickerListMap; nothing in
 * this app fills that map, so there is nothing to prepare.
 */
public class StickerDataProcess {

    public StickerDataProcess(Context context) {
    }
}
