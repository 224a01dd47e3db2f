package com.ixviza.stickerwhatsapp;

/**
 * Click callback taking an int and a string. Their meaning is set by each caller.
 */
public interface ItemClick {
    public void Click(int i, String s);
}
