/*
 * Routes clicks on the text sticker editor's controls to TextStickerCreateActivity, choosing save,
 * back, randomize, or a larger or smaller text size by caseIndex.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class TextStickerClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final TextStickerCreateActivity activity;

    public TextStickerClickListener(TextStickerCreateActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                activity.saveSelectedStickers(view);
                return;
            case 1:
                activity.handleBackClick(view);
                return;
            case 2:
                activity.randomizeTexts(view);
                return;
            case 3:
                activity.increaseTextSize(view);
                return;
            // Index 4 or any value outside 0 to 3 shrinks the text, so a wrong index fails
            // silently.
            default:
                activity.decreaseTextSize(view);
        }
    }
}
