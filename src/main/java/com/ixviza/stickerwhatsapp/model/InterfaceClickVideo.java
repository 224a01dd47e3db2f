package com.ixviza.stickerwhatsapp.model;

/**
 * Called by a viewer page when its video item is tapped.
 */
public interface InterfaceClickVideo {
    void onItemClick(String path);
}
