package com.ixviza.stickerwhatsapp.picker;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.ixviza.stickerwhatsapp.picker.entity.Photo;
import com.ixviza.stickerwhatsapp.picker.event.OnItemCheckListener;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * One wrapper type serves two callbacks. target is cast per call, so an instance only works for
 * the callback that matches its target's type.
 */
public final class PickerCallbackWrapper implements OnItemCheckListener, AccessibilityViewCommand {

    public final int count;

    public final Object target;

    public PickerCallbackWrapper(int count, Object target) {
        this.target = target;
        this.count = count;

    }

    @Override
    public final boolean onItemCheck(int position, Photo photo, int selectedCount) {
        // target must be a PhotoPickerActivity, or the cast throws ClassCastException. count is
        // the maximum selection.
        return PhotoPickerActivity.forwardItemCheck((PhotoPickerActivity) target, count, position, photo, selectedCount);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Here target must be a SideSheetBehavior, and count is passed through unchanged.
        return SideSheetBehavior.b((SideSheetBehavior) target, count, view, commandArguments);
    }
}
