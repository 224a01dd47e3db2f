/*
 * Opens PhotoPickerActivity three times with the Gallery_small_Native ad set to native and
 * Gallery_sNative_fre at 0, and expects the ad area to be visible on the third opening.
 */
package com.ixviza.stickerwhatsapp.picker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery picker's small native ad area. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    @Test
    public void adAreaComesBackOnceTheOpeningsPassItsFrequency() {
        try (AdSettings ads = new AdSettings("Gallery_small_Native", "native", 1)) {
            UtilsConfig.Gallery_sNative_fre = 0;
            // Starts as GONE, so the test fails if no opening makes the area visible.
            int third = View.GONE;
            for (int i = 0; i < 3; i++) {
                third = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get().findViewById(R.id.ads_rel).getVisibility();
            }
            assertEquals(View.VISIBLE, third);
        }
    }
}
