/*
 * Drives the exit screen under Robolectric and checks what its controls and ad request do. The
 * first test sets ratings on the star bar and reads which screen is started next, then taps No on
 * one instance and Exit on a second one, because the first is already finishing. The second test
 * makes three visits and checks the shared exit-ad counter in UtilsConfig afterwards.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.SharePreferenceUtil;
import com.ixviza.stickerwhatsapp.UtilsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exit screen's stars route to feedback or the Play listing; No returns, Exit closes. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void starsRouteAndNoReturnsAndExitCloses() {
        // setupActivity runs the screen through create, start and resume, so the rating row is
        // already laid out when its visibility is read.
        Exit_Activity exit = Robolectric.setupActivity(Exit_Activity.class);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.rate_linear).getVisibility());
        RatingBar stars = exit.findViewById(R.id.ratestar);
        // A low rating of 2 leads to the in-app feedback form rather than the store.
        stars.setRating(2);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // A rating of 5 is expected to do four things: label the rating "Awesome", open the app's
        // own Play listing, record the rating in preferences and hide the rating row.
        stars.setRating(5);
        assertEquals("Awesome", ((TextView) exit.findViewById(R.id.resultrate)).getText().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp", shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(SharePreferenceUtil.isRated(exit));
        assertEquals(View.GONE, exit.findViewById(R.id.rate_linear).getVisibility());

        // Pressing No only has to finish the screen. That is why a new instance is needed for the
        // Exit button check.
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        Exit_Activity again = Robolectric.setupActivity(Exit_Activity.class);
        again.findViewById(R.id.exit).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theExitAdIsAskedForAgainAfterTheVisitThatPassesItsFrequency() {
        // The try-with-resources block closes AdSettings at its end, even if an assertion inside
        // it fails.
        try (AdSettings ads = new AdSettings("Exit_Native", "native-id", 1)) {
            // Starting from 0 lets the final value be checked exactly: after three visits the
            // counter must read 1.
            UtilsConfig.exit_frequency = 0;
            // The first visit asks for the ad and the second, past the frequency, does not; the
            // third is within the frequency again and asks for it (the ad never fills here).
            Robolectric.setupActivity(Exit_Activity.class);
            Robolectric.setupActivity(Exit_Activity.class);
            Robolectric.setupActivity(Exit_Activity.class);
            assertEquals(1, UtilsConfig.exit_frequency);
        }
    }
}
