package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixviza.stickerwhatsapp.R;

import java.util.List;

/**
 * Opened by the splash when a permission of its set is missing. The button asks for
 * SplashActivity.permission (below API 33) or permission33; all granted opens MainActivity_New,
 * any denied shows a dialog that offers the app's settings.
 */
public class Permission_Activity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btn_allow).setOnClickListener(v -> onButtonClick(this, v));
    }

    static void onButtonClick(Permission_Activity activity, View view) {
        List<String> permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? SplashActivity.permission33 : SplashActivity.permission;
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // An empty result means the request was cancelled: that counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startActivity(new Intent(this, MainActivity_New.class));
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Permission denied")
                    .setMessage("The app needs these permissions to make stickers. Allow them in the app settings.")
                    .setPositiveButton("Settings", (dialog, which) -> onActivityDialogButtonClick(this, dialog, which))
                    .setNegativeButton("Cancel", (dialog, which) -> onDialogButtonClick(dialog, which))
                    .show();
        }
    }

    /**
     * Opens this app's settings page, where the permissions can be granted.
     */
    static void onActivityDialogButtonClick(Activity activity, DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    static void onDialogButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
