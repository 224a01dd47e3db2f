/*
 * Dispatches a view click to a handler in one of several adapter classes, chosen by an integer
 * code fixed at construction. onClick casts the stored adapter to the class the code names and
 * passes it the stored position and the clicked view. Codes 0 to 3 select four adapters, and every
 * other code goes to the picker's selected-image adapter.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.picker.PhotoPickerActivity;

/**
 * Routes a click on an adapter item to the handler selected by {@code type},
 * passing the item position along.
 */
public final class AdapterClickListener implements View.OnClickListener {

    public final int type;
    public final RecyclerView.Adapter<?> adapter;
    public final int position;

    public AdapterClickListener(RecyclerView.Adapter<?> adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The code must match the adapter's class; a mismatch throws ClassCastException only when
        // the view is clicked.
        switch (type) {
            case 0:
                ((All_Sticker_Adapetr) adapter).openSticker(position, view);
                break;
            case 1:
                ((StickerAdapter) adapter).openStickerPack(position, view);
                break;
            case 2:
                Stickers_Adapter.handleItemClick(
                        (Stickers_Adapter) adapter, position, view);
                break;
            case 3:
                ((WPItem_Adapter) adapter).onItemClickImpl(position, view);
                break;
            default:
                PhotoPickerActivity.SelectedImageAdapter.forwardDeleteClick(
                        (PhotoPickerActivity.SelectedImageAdapter) adapter, position, view);
                break;
        }
    }
}
