/*
 * Application class that prepares process-wide state: MultiDex first, then Fresco, a static
 * context, the single AppOpenManager, the "ps" preferences with a shared editor, and a SHA digest
 * of each signing certificate.
 */
package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends MultiDexApplication {

    public static Context context;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static AppOpenManager appOpenManager;
    public static int adsshowcount = 0;


    public static String MYSECRET;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are available before onCreate loads
        // other classes.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        MyApplication.context = this;
        // Created before any activity starts, so its lifecycle callbacks see the first activity
        // and the first foreground event.
        appOpenManager = new AppOpenManager(this);
        sharedPreferences = getSharedPreferences("ps", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo("com.ixviza.stickerwhatsapp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Each digest is Base64-encoded without line breaks and stripped of
                // non-alphanumerics, e.g. "ab+c/d=" becomes "abcd".
                String keyHash = Base64.encodeToString(md.digest(), Base64.NO_WRAP).replaceAll("[^a-zA-Z0-9]", "");
                // MYSECRET gets a fixed literal on each pass. If the package lookup or the
                // algorithm lookup throws, the empty catches leave it null.
                MYSECRET = "testabcdefg";
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
