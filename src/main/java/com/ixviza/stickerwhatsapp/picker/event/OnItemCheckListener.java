package com.ixviza.stickerwhatsapp.picker.event;

import com.ixviza.stickerwhatsapp.picker.entity.Photo;

/**
 * Asked before a photo of the grid is checked or unchecked; true lets the grid toggle it.
 */
public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
