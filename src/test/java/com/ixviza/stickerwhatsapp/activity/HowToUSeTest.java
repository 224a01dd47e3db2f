/*
 * Checks that the how-to screen's caption, first-page label and back/next buttons track the
 * pager's position. The test moves the pager both directly and through the buttons.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixviza.stickerwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How-to: the caption, step and buttons follow the page, whether swiped or stepped. */
@RunWith(RobolectricTestRunner.class)
public class HowToUSeTest {

    @Test
    public void captionsFollowThePage() {
        // On page 0 the caption is the first how-to string and the txt_first view is hidden.
        HowToUSe howTo = Robolectric.setupActivity(HowToUSe.class);
        TextView caption = howTo.findViewById(R.id.txt_number);
        assertEquals(howTo.getString(R.string.howto_1), caption.getText().toString());
        assertEquals(View.GONE, howTo.findViewById(R.id.txt_first).getVisibility());

        ((ViewPager) howTo.findViewById(R.id.howtopager)).setCurrentItem(2);
        assertEquals(howTo.getString(R.string.howto_3), caption.getText().toString());
        assertEquals(View.GONE, howTo.findViewById(R.id.btn_next).getVisibility());

        // Back moves exactly one page, from 2 to 1, and the caption follows it to the second
        // string.
        howTo.findViewById(R.id.btn_back).performClick();
        assertEquals(1, ((ViewPager) howTo.findViewById(R.id.howtopager)).getCurrentItem());
        assertEquals(howTo.getString(R.string.howto_2), caption.getText().toString());
        howTo.findViewById(R.id.btn_next).performClick();
        assertEquals(2, ((ViewPager) howTo.findViewById(R.id.howtopager)).getCurrentItem());
    }
}
