package com.ixviza.stickerwhatsapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.picker.PhotoPickerActivity;
import com.ixviza.stickerwhatsapp.picker.adapter.PhotoPagerAdapter;

/**
 * Routes a click to the handler selected by {@code type}, passing a single
 * target object.
 */
public final class SingleObjectClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    /**
     * The class of target must match the type code. The default case expects a Context.
     */
    public SingleObjectClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A mismatched target fails at click time with a ClassCastException.
        switch (type) {
            case 0:
                MyApplication.adsshowcount++;
                ((AlertDialog) target).dismiss();
                break;
            case 1:
                ((WPItem_Adapter.MyViewHolder) target).onShareClickImpl(view);
                break;
            case 2:
                ((PhotoPickerActivity) target).onSelectClick(view);
                break;
            // Any code from 3 upward, or a negative one, lands here.
            default:
                PhotoPagerAdapter.onPagerItemClick((Context) target, view);
                break;
        }
    }
}
