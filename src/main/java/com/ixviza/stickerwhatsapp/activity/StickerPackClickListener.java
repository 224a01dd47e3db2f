/*
 * Maps a click on the sticker pack screen to one of six static StickerPackActivity handlers, each
 * given the captured activity and the clicked view.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class StickerPackClickListener implements View.OnClickListener {

    /**
     * Indices 0 to 4 select back, info, open WhatsApp, share app and download, in that order, and
     * 5 or any other value adds to Telegram.
     */
    public final int caseIndex;
    public final StickerPackActivity activity;

    public StickerPackClickListener(StickerPackActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                StickerPackActivity.onBackClick(activity, view);
                return;
            case 1:
                StickerPackActivity.onInfoClick(activity, view);
                return;
            case 2:
                StickerPackActivity.onOpenWhatsAppClick(activity, view);
                return;
            case 3:
                StickerPackActivity.onShareAppClick(activity, view);
                return;
            case 4:
                StickerPackActivity.onDownloadClick(activity, view);
                return;
            default:
                StickerPackActivity.onAddToTelegramClick(activity, view);
        }
    }
}
