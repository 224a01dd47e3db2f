/*
 * Opens the pack info screen with an intent carrying a bitmap, a name and a size, then checks the
 * labels, the share chooser and where each rating leads.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixviza.stickerwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The pack info screen: image, name and size; share; the rate dialog's two ways out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerInfoActivityTest {

    /**
     * Opens the rate dialog, sets the stars and submits; the caller then reads whatever the submit
     * started.
     */
    static void rate(StickerInfoActivity activity, float stars) {
        activity.findViewById(R.id.txt_rateus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        dialog.findViewById(R.id.txt_submit).performClick();
    }

    @Test
    public void showsThePackSharesAndRates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerInfoActivity.class)
                .putExtra("image", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888))
                .putExtra("name", "Cats").putExtra("size", 12);
        StickerInfoActivity activity = Robolectric.buildActivity(StickerInfoActivity.class, intent).setup().get();
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.txt_packname)).getText().toString());
        // The size extra of 12 is shown with the suffix " stickers".
        assertEquals("12 stickers", ((TextView) activity.findViewById(R.id.txt_packsize)).getText().toString());

        activity.findViewById(R.id.txt_shareapp).performClick();
        // The share intent is wrapped in a chooser, so the SEND intent is taken from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // Two stars lead to the feedback form and five lead to the store page; each rate call is
        // followed by reading exactly one started intent.
        rate(activity, 2);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rate(activity, 5);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
