package com.ixviza.stickerwhatsapp.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.model.AdsModelClass.AdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The gallery picker's small native ad area. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    @Test
    public void adAreaComesBackOnceTheOpeningsPassItsFrequency() {
        Application app = RuntimeEnvironment.getApplication();
        String publisher = UtilsConfig.getpublisher_name(app);
        List<AdUnit> units = new ArrayList<>(SplashActivity.adUnits);
        int counter = UtilsConfig.Gallery_sNative_fre;
        AdUnit ad = new AdUnit();
        ad.setAdsName("Gallery_small_Native");
        ad.setEnableAds(true);
        ad.setIdAds("native");
        ad.setFrequency(1);
        try {
            UtilsConfig.setpublisher_name(app, "ad_units");
            SplashActivity.adUnits.clear();
            SplashActivity.adUnits.add(ad);
            UtilsConfig.Gallery_sNative_fre = 0;
            int third = View.GONE;
            for (int i = 0; i < 3; i++) {
                third = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get().findViewById(R.id.ads_rel).getVisibility();
            }
            assertEquals(View.VISIBLE, third);
        } finally {
            UtilsConfig.setpublisher_name(app, publisher);
            SplashActivity.adUnits.clear();
            SplashActivity.adUnits.addAll(units);
            UtilsConfig.Gallery_sNative_fre = counter;
        }
    }
}
