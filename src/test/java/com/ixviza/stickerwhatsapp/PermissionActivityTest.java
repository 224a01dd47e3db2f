/*
 * Drives Permission_Activity's allow button and its permission result handling under Robolectric.
 * The button must request exactly the list in SplashActivity.permission33. A result with any
 * denied entry shows an AlertDialog whose positive button opens this app's settings page, while an
 * all-granted result starts MainActivity_New and finishes the screen.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.Permission_Activity;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The button asks for the splash's permission set; granted opens home, denied a dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void denyingShowsTheDialogAndGrantingOpensHome() {
        Permission_Activity activity = Robolectric.setupActivity(Permission_Activity.class);
        // The request made by the click is read back from the shadow, so the test replies with the
        // same code and permissions the activity used.
        activity.findViewById(R.id.btn_allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(SplashActivity.permission33, Arrays.asList(request.requestedPermissions));

        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // Only the middle entry is denied, and one denial is enough to bring up the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, denied, granted});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the started intent
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The same request is answered again, this time with every entry granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted, granted});
        assertEquals(MainActivity_New.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
