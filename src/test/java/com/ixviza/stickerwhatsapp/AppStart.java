package com.ixviza.stickerwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README), not a test of the normal run (surefire excludes it): installs the app
 * with its runtime permissions granted (as `adb install -g` does) and its content providers, launches
 * the manifest's launcher activity as Android does, with the local server (TestServer) behind the
 * backend setting, keeps the main looper running, follows every activity the app starts and leaves a
 * screenshot and the visible text of each screen under target/app-start/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dappstart.seconds=30]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File out = new File("target/app-start");
    private int screens;

    @Test
    public void start() throws Exception {
        TestServer.url();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        // Android installs the manifest's content providers as the process starts; androidx.startup's
        // InitializationProvider among them moves ProcessLifecycleOwner, which AppOpenManager watches.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("AppStart: launching " + intent);
        ActivityController<? extends Activity> current = Robolectric.buildActivity(activityClass(intent), intent).setup();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("appstart.seconds", 30);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            Class<? extends Activity> target = activityClass(next);
            if (target == null) {
                System.out.println("AppStart: not followed (another app's, or not in the build): " + next);
                continue;
            }
            snapshot(current.get());
            current.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(target, next).setup();
            current.stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
            current = started;
        }
        snapshot(current.get());
    }


    /** The app's activity class an intent resolves to, or null when it leaves the app. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A PNG of the activity's window (and a shown dialog's) and the text on screen. */
    private void snapshot(Activity activity) throws Exception {
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        View decor = activity.getWindow().getDecorView();
        write(decor, new File(out, name + ".png"));
        collect(decor, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), new File(out, name + "-dialog.png"));
            text.append("-- dialog --\n");
            collect(dialog.getWindow().getDecorView(), text);
        }
        Files.write(new File(out, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("AppStart: screen " + name + "\n" + text);
    }

    private static void write(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
