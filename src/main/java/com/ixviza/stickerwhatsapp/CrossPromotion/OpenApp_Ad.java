package com.ixviza.stickerwhatsapp.CrossPromotion;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.Permission_Activity;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;

import java.util.List;

/**
 * Full-screen house ad that the splash opens in place of an app-open ad under "cross_promotion",
 * drawn from the open_ad_* settings the splash stores. The call to action opens its URL; closing
 * goes on the way SplashActivity.checkPermission does.
 */
public class OpenApp_Ad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_ad);
        showCreative();
        findViewById(R.id.close).setOnClickListener(v -> close());
    }

    void showCreative() {
        showCreative(UtilsConfig.getopen_ad_media(this), UtilsConfig.getopen_ad_app_icon(this),
                UtilsConfig.getopen_ad_headline(this), UtilsConfig.getopen_ad_call_to_action(this),
                UtilsConfig.getopen_ad_call_to_action_url(this));
    }

    /**
     * A null icon hides the icon view (the interstitial creative has none).
     */
    void showCreative(String media, String icon, String headline, String callToAction, String url) {
        Glide.with(this).load(media).into((ImageView) findViewById(R.id.ad_media));
        if (icon == null) {
            findViewById(R.id.ad_app_icon).setVisibility(View.GONE);
        } else {
            Glide.with(this).load(icon).into((ImageView) findViewById(R.id.ad_app_icon));
        }
        ((TextView) findViewById(R.id.ad_headline)).setText(headline);
        TextView callToActionView = findViewById(R.id.ad_call_to_action);
        callToActionView.setText(callToAction);
        callToActionView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /**
     * The same test as SplashActivity.checkPermission: every permission of the set for this API
     * level granted opens MainActivity_New, otherwise Permission_Activity.
     */
    void close() {
        List<String> permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? SplashActivity.permission33 : SplashActivity.permission;
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        startActivity(new Intent(this, granted ? MainActivity_New.class : Permission_Activity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
