/*
 * Exercises RateDialog inside a plain host Activity. Tapping star two turns the submit label into
 * the feedback text, and submitting then starts FeedbackActivity and closes the dialog. Tapping
 * star five and submitting opens the Play listing and records the app as rated. With true as the
 * second constructor argument, "later" finishes the host screen as well as the dialog.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixviza.stickerwhatsapp.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate: stars show after the intro; 1-3 submit to feedback, 4-5 to the Play listing. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void starsRouteTheSubmit() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // false marks a rate dialog that is not part of leaving the screen.
        RateDialog low = new RateDialog(host, false);
        low.show();
        // Star 2 falls in the 1 to 3 range, which leads to feedback.
        low.findViewById(R.id.star_2).performClick();
        assertEquals(host.getString(R.string.feed_back), ((TextView) low.findViewById(R.id.tv_submit)).getText().toString());
        low.findViewById(R.id.tv_submit).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!low.isShowing());

        RateDialog high = new RateDialog(host, false);
        high.show();
        // Star 5 falls in the 4 to 5 range, which leads to the store listing.
        high.findViewById(R.id.star_5).performClick();
        high.findViewById(R.id.tv_submit).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp", shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(SharePreferenceUtil.isRated(host));
    }

    @Test
    public void laterOnAnExitRateClosesTheDialogWithItsScreen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // true marks the exit flow, so dismissing with "later" also has to finish the host.
        RateDialog rate = new RateDialog(host, true);
        rate.show();
        rate.findViewById(R.id.tv_later).performClick();
        assertTrue(host.isFinishing());
        assertTrue(!rate.isShowing());
    }
}
