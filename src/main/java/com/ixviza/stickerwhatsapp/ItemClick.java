package com.ixviza.stickerwhatsapp;

/**
 * Click callback taking the tapped position and the file path that goes with it.
 */
public interface ItemClick {
    public void Click(int position, String path);
}
