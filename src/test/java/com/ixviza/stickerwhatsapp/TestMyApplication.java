package com.ixviza.stickerwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The host's part: Android installs the app signed, Robolectric installs it with no signing
 * certificate. Robolectric uses this class (the "Test" + application class name convention) in place
 * of MyApplication for every test and for the start command, so that the app starts as installed.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        // Android's VM name, by which Retrofit, as on a device, answers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        super.onCreate();
    }
}
