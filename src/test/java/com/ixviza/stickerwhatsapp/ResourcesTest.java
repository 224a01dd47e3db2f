package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt compiled load in the host: the app's name and its theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appNameAndThemeResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Sticker Maker for WhatsApp", app.getString(R.string.app_name));
        app.setTheme(R.style.AppTheme);
        TypedArray a = app.obtainStyledAttributes(new int[]{com.google.android.material.R.attr.colorPrimary});
        assertTrue(a.hasValue(0));
        a.recycle();
    }
}
