/*
 * Forwards a view click to one of six AddNameActivity handlers, picked by the action code fixed at
 * construction, so a single listener class can serve the color, back, done, stroke and two
 * text-size buttons.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class AddNameClickListener implements View.OnClickListener {

    public final int action;

    public final AddNameActivity activity;

    public AddNameClickListener(AddNameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onColorClick(view);
                break;
            case 1:
                activity.onBackClick(view);
                break;
            case 2:
                activity.onDoneClick(view);
                break;
            case 3:
                activity.onStrokeClick(view);
                break;
            case 4:
                activity.onIncreaseTextSizeClick(view);
                break;
            // Every code other than 0 to 4, negative ones included, lands on
            // onDecreaseTextSizeClick.
            default:
                activity.onDecreaseTextSizeClick(view);
                break;
        }
    }
}
