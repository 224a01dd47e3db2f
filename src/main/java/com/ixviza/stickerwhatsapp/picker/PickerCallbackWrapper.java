/*
 * Adapts the grid's item-check callback to PhotoPickerActivity and passes along the selection
 * limit given at construction.
 */
package com.ixviza.stickerwhatsapp.picker;

import com.ixviza.stickerwhatsapp.picker.entity.Photo;
import com.ixviza.stickerwhatsapp.picker.event.OnItemCheckListener;

/**
 * Hands the grid's item checks to the PhotoPickerActivity in target.
 */
public final class PickerCallbackWrapper implements OnItemCheckListener {

    public final int count;

    public final Object target;

    public PickerCallbackWrapper(int count, Object target) {
        this.target = target;
        this.count = count;

    }

    @Override
    public final boolean onItemCheck(int position, Photo photo, int selectedCount) {
        // target must be a PhotoPickerActivity; any other object throws ClassCastException here.
        return PhotoPickerActivity.forwardItemCheck((PhotoPickerActivity) target, count, position, photo, selectedCount);
    }
}
