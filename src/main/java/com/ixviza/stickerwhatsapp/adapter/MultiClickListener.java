/*
 * Dispatches a view click to one of five handlers chosen by an integer code, handing each a
 * target, a position and one extra object whose class depends on the code. The general constructor
 * stores all four values as given. onClick casts target and data back to the classes the code
 * expects, so a mismatched pair fails with ClassCastException only at click time. Codes 0 to 3
 * name fixed handlers, and every other code reaches WPItem_Adapter's download handler.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.create.TextObjectNew;
import com.ixviza.stickerwhatsapp.model.Category;

/**
 * Routes a click to the handler selected by {@code type}, passing a target,
 * a position and one extra object.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object data;
    public final int position;

    public MultiClickListener(Object target, int position, int type, Object data) {
        this.type = type;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    /**
     * Shortcut for code 1: the holder becomes the target and the text object the data, which is
     * the pairing case 1 casts back.
     */
    public MultiClickListener(TextStickerAdapterNew.TextItemViewHolder holder,
                              TextObjectNew object, int position) {
        this.type = 1;
        this.target = holder;
        this.data = object;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((CategoryAdapterNew.CategoryItemViewHolder) target).selectCategory(position, (Category) data, view);
                break;
            case 1:
                ((TextStickerAdapterNew.TextItemViewHolder) target).toggleLock((TextObjectNew) data, position, view);
                break;
            case 2:
                StickerPreviewAdapterNew.handlePreviewClick(
                        (StickerPreviewAdapterNew) target,
                        position, (MagicSticker) data, view);
                break;
            case 3:
                ((SubStickerAdapter) target).showPreviewDialog(
                        position, (CircularProgressDrawable) data, view);
                break;
            // Any code other than 0 to 3 lands here, so data must then be a
            // WPItem_Adapter.MyViewHolder.
            default:
                ((WPItem_Adapter) target).onDownloadClickImpl(
                        position, (WPItem_Adapter.MyViewHolder) data, view);
                break;
        }
    }
}
