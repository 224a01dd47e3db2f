package com.ixviza.stickerwhatsapp.pic;

import android.graphics.Bitmap;

/**
 * Hands the image being edited from one screen to the next.
 */
public class Glob {
    public static Bitmap bitmap;
}
