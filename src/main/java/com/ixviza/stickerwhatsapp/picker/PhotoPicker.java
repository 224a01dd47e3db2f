/*
 * Collects picker options in a Bundle through chained setters. start then copies them into the
 * intent's extras and launches the picker for a result. Options that were never set are simply
 * absent from the extras.
 */
package com.ixviza.stickerwhatsapp.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts PhotoPickerActivity for request 233 with the extras it reads; the pick comes back as the
 * "path" extra.
 */
public class PhotoPicker {

    /**
     * Callers compare with this in onActivityResult to recognise the picker's result.
     */
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Shared by every setter; setting the same option twice keeps the last value.
         */
        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt("MAX_COUNT", photoCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean("SHOW_CAMERA", showCamera);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(options);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
