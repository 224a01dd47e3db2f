/*
 * Loads the house-ads screen against the local server's two ads and checks both of its views: the
 * auto-advancing pager and the grid. The shared MainActivity.adsList is cleared first, so the
 * screen starts without ads left from another test. Native graphics mode lets the pager indicator
 * be drawn into a real bitmap so its dot colours can be sampled. Every tap must start a view
 * intent carrying that ad's store address. Glide is torn down after each test because its loader
 * is process-wide.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.TestServer;
import com.ixviza.stickerwhatsapp.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** The house-ads screen, started by its class, against the local server's two house ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftAdActivityTest {
    /**
     * The two store addresses the local server's house ads point at. Each tap must start a view
     * intent with one of them.
     */
    private static final String PHOTO_EDITOR = "https://play.google.com/store/apps/details?id=com.example.photoeditor";
    private static final String VIDEO_MAKER = "https://play.google.com/store/apps/details?id=com.example.videomaker";

    @After
    public void tearDown() {
        // Runs after the test has driven the activity to destroyed, so no view still holds a Glide
        // request when the loader is reset.
        Glide.tearDown();
    }

    @Test
    public void listsTheHouseAdsInTheAdvancingPagerAndTheGridAndOpensATappedAd() {
        TestServer.url();
        MainActivity.adsList.clear();
        ActivityController<GiftAdActivity> controller = Robolectric.buildActivity(GiftAdActivity.class).setup();
        GiftAdActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView grid = activity.findViewById(R.id.rv);
        // The grid's adapter is set only after the ads arrive asynchronously, so the test waits
        // for both items before checking the pager.
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.pb.getVisibility());
        assertEquals(View.GONE, activity.pbrecycle.getVisibility());

        // The pager advances by itself, and its indicator highlights the second of two dots.
        Waits.until(() -> pager.getCurrentItem() == 1);
        View indicator = activity.findViewById(R.id.recyclerview_pager_indicator);
        // The indicator is drawn off-screen so single pixels can be read.
        Bitmap dots = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(dots));
        // Dots are sampled half of a 12dp spacing either side of the centre. For example, at
        // density 1 and a 100px-wide indicator, x is 44 for the first dot and 56 for the second.
        float spacing = 12 * activity.getResources().getDisplayMetrics().density;
        int y = indicator.getHeight() / 2;
        assertEquals(Color.LTGRAY, dots.getPixel((int) (indicator.getWidth() / 2f - spacing / 2), y));
        // The second dot is the darker one, which matches the pager's current item of 1.
        assertEquals(Color.DKGRAY, dots.getPixel((int) (indicator.getWidth() / 2f + spacing / 2), y));

        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertEquals("Video Maker", ((TextView) second.itemView.findViewById(R.id.ad_name)).getText().toString());
        // Waiting for the icon lets the image load finish before the click, so nothing is still in
        // flight when the next intent is read.
        Waits.until(() -> ((ImageView) second.itemView.findViewById(R.id.ad_icon)).getDrawable() != null);
        second.itemView.performClick();
        Intent opened = Waits.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(VIDEO_MAKER, opened.getDataString());

        Set<String> pageUrls = new HashSet<>();
        // ViewPager keeps a page on each side of the current one by default, so with two pages
        // both are children. Their order among the children is not page order, which is why the
        // addresses are collected into a set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Waits.until(() -> ((ImageView) page.findViewById(R.id.ad_media)).getDrawable() != null);
            page.performClick();
            pageUrls.add(Waits.nextStarted().getDataString());
        }
        assertEquals(Set.of(PHOTO_EDITOR, VIDEO_MAKER), pageUrls);
        // Finishing the lifecycle here stops the screen before @After tears down Glide.
        controller.pause().stop().destroy();
    }
}
