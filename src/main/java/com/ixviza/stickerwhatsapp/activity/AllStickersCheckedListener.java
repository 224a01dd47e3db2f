/*
 * Relays a change of a sticker's checkable button to
 * All_Stickers_Activity.onStickerCheckedChanged, together with the bitmap, image view and activity
 * captured at construction and the button's new checked state.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.graphics.Bitmap;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;

public final class AllStickersCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int caseIndex;
    public final All_Stickers_Activity activity;
    public final Bitmap bitmap;
    public final AppCompatImageView view;

    /**
     * The order of bitmap and view picks caseIndex: bitmap then view gives 0, and the overload
     * below, view then bitmap, gives 1.
     */
    public AllStickersCheckedListener(All_Stickers_Activity activity, Bitmap bitmap, AppCompatImageView view) {
        this.caseIndex = 0;
        this.activity = activity;
        this.bitmap = bitmap;
        this.view = view;
    }

    public AllStickersCheckedListener(All_Stickers_Activity activity, AppCompatImageView view, Bitmap bitmap) {
        this.caseIndex = 1;
        this.activity = activity;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both handlers get the same arguments in the same order and reach onStickerCheckedChanged.
        switch (caseIndex) {
            case 0:
                All_Stickers_Activity.onStickerCheckedChanged(bitmap, buttonView, view, activity, isChecked);
                return;
            default:
                All_Stickers_Activity.onStickerCheckedChanged(bitmap, buttonView, view, activity, isChecked);
        }
    }
}
