/*
 * A test helper used with try-with-resources. Field initialisers snapshot SplashActivity.adUnits,
 * the publisher name and UtilsConfig's static non-final int fields before the constructor changes
 * anything, and close writes those snapshots back. Between the two, tests see a single enabled
 * AdUnit with the given name, id and frequency under the publisher name "ad_units".
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;

import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.model.AdsModelClass.AdUnit;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the publisher name "ad_units" and one enabled ad as the only entry of SplashActivity.adUnits;
 * close puts back the list, the publisher name and every static int counter of UtilsConfig as they
 * were.
 */
public final class AdSettings implements AutoCloseable {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A copy, because the shared list itself is cleared in the constructor.
     */
    private final ArrayList<AdUnit> units = new ArrayList<>(SplashActivity.adUnits);
    private final String publisher = UtilsConfig.getpublisher_name(app);
    private final Map<Field, Integer> counters = new HashMap<>();

    public AdSettings(String name, String id, int frequency) {
        try {
            for (Field field : UtilsConfig.class.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only static non-final ints are kept: static fields are read with a null
                // receiver, and final ones could not be set back in close.
                if (field.getType() == int.class && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    counters.put(field, field.getInt(null));
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure surfaces as an unchecked exception, so the constructor needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        UtilsConfig.setpublisher_name(app, "ad_units");
        AdUnit ad = new AdUnit();
        ad.setAdsName(name);
        ad.setEnableAds(true);
        ad.setIdAds(id);
        ad.setFrequency(frequency);
        SplashActivity.adUnits.clear();
        SplashActivity.adUnits.add(ad);
    }

    @Override
    public void close() {
        // Refilling the same list object, rather than replacing it, keeps any other reference to
        // SplashActivity.adUnits seeing the restored units.
        SplashActivity.adUnits.clear();
        SplashActivity.adUnits.addAll(units);
        UtilsConfig.setpublisher_name(app, publisher);
        try {
            for (Map.Entry<Field, Integer> counter : counters.entrySet()) {
                counter.getKey().setInt(null, counter.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
