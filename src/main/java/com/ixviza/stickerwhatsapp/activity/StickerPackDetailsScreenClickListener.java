/*
 * Sends clicks from the sticker pack details screen to instance handlers on the captured
 * StickerPackDetailsActivityNew, passing the clicked view through unchanged.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class StickerPackDetailsScreenClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. The listener carries no other state besides the activity, so one
     * instance per index can be set on any number of views.
     */
    public final int caseIndex;
    public final StickerPackDetailsActivityNew activity;

    public StickerPackDetailsScreenClickListener(StickerPackDetailsActivityNew activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is back, 1 adds to WhatsApp and 2 to Telegram; 3 or any other value asks to delete the pack.
        switch (caseIndex) {
            case 0:
                activity.onBackClick(view);
                return;
            case 1:
                activity.onAddToWhatsappClick(view);
                return;
            case 2:
                activity.onAddTelegramClick(view);
                return;
            default:
                activity.onDeleteClick(view);
        }
    }
}
