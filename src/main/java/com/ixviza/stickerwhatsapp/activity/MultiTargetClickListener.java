/*
 * Carries up to three captured objects for click handlers with different signatures. What target,
 * input and argument hold depends entirely on caseIndex.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.ixviza.stickerwhatsapp.picker.adapter.PhotoGridAdapter;
import com.ixviza.stickerwhatsapp.picker.entity.Photo;

// Forwards a click to one of several handlers selected by caseIndex; the captured
// objects are kept as Object and cast back to the handler's parameter types.
public final class MultiTargetClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final Object target;
    /**
     * For 0 and 1, input is an EditText and argument an androidx AlertDialog. For any other index,
     * target is the PhotoGridAdapter, input a PhotoGridAdapter.PhotoViewHolder and argument a
     * Photo.
     */
    public final Object input;
    public final Object argument;

    public MultiTargetClickListener(int caseIndex, Object target, Object input, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.input = input;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                ((TextStickerCreateActivity) target).submitImageSearch((EditText) input, (AlertDialog) argument, view);
                return;
            case 1:
                StickerPackListActivityNew.onAddPackConfirmed((StickerPackListActivityNew) target, (EditText) input, (AlertDialog) argument, view);
                return;
            default:
                PhotoGridAdapter.onPhotoClick((PhotoGridAdapter) target, (PhotoGridAdapter.PhotoViewHolder) input, (Photo) argument, view);
        }
    }
}
