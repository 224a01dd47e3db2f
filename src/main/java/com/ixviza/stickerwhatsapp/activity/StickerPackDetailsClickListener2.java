package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

/**
 * Routes StickerPackDetailsActivityNew clicks. Dialog buttons on the same screen go through
 * DialogClickListener and DialogButtonListener instead.
 */
public final class StickerPackDetailsClickListener2 implements View.OnClickListener {

    public final int caseIndex;
    public final StickerPackDetailsActivityNew activity;

    public StickerPackDetailsClickListener2(StickerPackDetailsActivityNew activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is back, 1 is add and 2 is share; 3 or any other value opens the menu.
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
