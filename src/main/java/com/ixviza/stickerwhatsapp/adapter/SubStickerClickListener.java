/*
 * Forwards a click inside a sticker dialog to one of three SubStickerAdapter methods chosen by a
 * code. Each call gets the stored image view and dialog plus the clicked view. Codes 0 and 1 pick
 * fixed handlers, and every other code shares the sticker.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Routes a click in the sticker dialog to the share, save or
 * share-to-WhatsApp handler selected by {@code type}.
 */
public final class SubStickerClickListener implements View.OnClickListener {

    public final int type;
    public final SubStickerAdapter adapter;
    /**
     * The image shown in the dialog, distinct from the clicked view that reaches onClick as v.
     */
    public final AppCompatImageView view;
    public final AlertDialog dialog;

    public SubStickerClickListener(SubStickerAdapter adapter,
                                   AppCompatImageView view, AlertDialog dialog, int type) {
        this.type = type;
        this.adapter = adapter;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                adapter.shareToWhatsApp(view, dialog, v);
                break;
            case 1:
                adapter.saveSticker(view, dialog, v);
                break;
            default:
                adapter.shareSticker(view, dialog, v);
                break;
        }
    }
}
