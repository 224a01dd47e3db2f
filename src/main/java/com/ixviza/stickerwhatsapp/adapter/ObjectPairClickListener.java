package com.ixviza.stickerwhatsapp.adapter;

import android.view.View;

import com.ixviza.stickerwhatsapp.MagicStickerPack;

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
        }
    }
}
