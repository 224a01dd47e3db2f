package com.ixviza.stickerwhatsapp.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The picker's full-size pager: a tap on a page closes it.
 */
public class PhotoPagerAdapter {

    public static void onPagerItemClick(Context context, View view) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).onBackPressed();
        }
    }
}
