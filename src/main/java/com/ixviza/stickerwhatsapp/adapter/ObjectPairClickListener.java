package com.ixviza.stickerwhatsapp.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.picker.fragment.PhotoPickerFragment;
import com.google.android.material.snackbar.Snackbar;

/**
 * Routes a click to the handler selected by {@code type}, passing a target
 * and one argument object.
 */
public final class ObjectPairClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * The classes of target and argument must match the type code. They are checked only by the
     * casts at click time.
     */
    public ObjectPairClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                StickerPackListAdapterNew.handlePackClick(
                        (StickerPackListAdapterNew) target,
                        (MagicStickerPack) argument, view);
                break;
            case 1:
                PhotoPickerFragment.handleImageViewClick(
                        (PhotoPickerFragment) target,
                        (AppCompatImageView) argument, view);
                break;
            // Any code other than 0 or 1 calls Snackbar.A, with the argument cast to a click
            // listener.
            default:
                Snackbar.A(
                        (Snackbar) target,
                        (View.OnClickListener) argument, view);
                break;
        }
    }
}
