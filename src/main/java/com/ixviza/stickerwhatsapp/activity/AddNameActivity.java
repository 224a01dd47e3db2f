/*
 * Lets the user type a name and style it with a font from the assets grid, a colour, a stroke
 * toggle and a maximum text size, then returns it to the calling activity. Each edit refreshes the
 * preview. Done puts the trimmed preview text and the chosen colour into the result, stores a
 * bitmap of the preview in a static field and finishes. Colour and stroke are static, so they
 * carry over to the next opening of the screen, while the size limit starts again at 60. Depending
 * on the stored publisher name, onCreate may add an AdMob or image banner based on a frequency
 * counter, and back and Done can trigger an interstitial.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.FontAdapter;
import com.ixviza.stickerwhatsapp.create.CustomTextNoStroke;
import com.ixviza.stickerwhatsapp.create.CustomTextViewDataNew;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class AddNameActivity extends AppCompatActivity {

    public CustomTextNoStroke previewText;
    /**
     * Static, so a colour picked in one opening is still the preview colour the next time the
     * screen opens. Done returns it as TEXT_COLOR.
     */
    public static int color = Color.parseColor("#000000");
    /**
     * Set only in onDoneClick, just before finish. Being static, it stays reachable after this
     * activity is gone.
     */
    public static Bitmap bitmap;
    /**
     * Static, and it is used to restore the checkbox each time the screen is created.
     */
    public static boolean isStroke = true;
    public CheckBox checkBox;
    public EditText nameEditText;
    public AdView adView;
    public RelativeLayout adContainer;
    /**
     * The upper bound, in sp, of the preview's auto-size range. It steps by 10 between 10 and 80,
     * and because it is not static it starts at 60 on each creation.
     */
    public int textSize = 60;

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_addname);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        adContainer = findViewById(R.id.adMobView);

        // Only "ad_units" and "cross_promotion" add a banner. Any other value, including the ""
        // default, leaves adContainer empty.
        if (UtilsConfig.getpublisher_name(AddNameActivity.this).equals("ad_units")) {
            // Every enabled entry named "AddText_Native_banner" is handled, and each match
            // advances the shared counter once. With a frequency of 0, the first increment gives 1
            // > 0, so the counter is reset and no banner is ever added.
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {

                if (SplashActivity.adUnits.get(i).getAdsName().equals("AddText_Native_banner") && SplashActivity.adUnits.get(i).getEnableAds()) {

                    // The counter is static and incremented before the check. With frequency 3,
                    // the banner is added on three creations of this screen, the fourth resets
                    // the counter, and the fifth adds it again.
                    UtilsConfig.AddText_NativeB_fre = UtilsConfig.AddText_NativeB_fre + 1;
                    if (UtilsConfig.AddText_NativeB_fre <= SplashActivity.adUnits.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(AddNameActivity.this);
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                        adContainer.addView(adView);
                        adView.loadAd(adRequest);
                    } else if (UtilsConfig.AddText_NativeB_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                        UtilsConfig.AddText_NativeB_fre = 0;
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(AddNameActivity.this).equals("cross_promotion")) {
            // Objects.equals tolerates a null ads name here, where a direct equals call on null
            // would throw.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {

                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "AddText_Native_banner") && SplashActivity.crossPromotion.get(i).getEnableAds()) {

                    UtilsConfig.AddText_NativeB_fre = UtilsConfig.AddText_NativeB_fre + 1;
                    if (UtilsConfig.AddText_NativeB_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(AddNameActivity.this);
                        adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.loadAd(adRequest);
                        RelativeLayout bannerLayout = (RelativeLayout) LayoutInflater.from(AddNameActivity.this).inflate(R.layout.banner_ad, null);
                        ImageView background = bannerLayout.findViewById(R.id.ad_media);
                        Glide.with(AddNameActivity.this).load(UtilsConfig.getbanner_ad_media(AddNameActivity.this)).into(background);
                        background.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(AddNameActivity.this)));
                                startActivity(intent);
                            }
                        });
                        adContainer.addView(bannerLayout);
                    } else if (UtilsConfig.AddText_NativeB_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                        UtilsConfig.AddText_NativeB_fre = 0;
                    }
                }
            }
        }
        // Views are wired after the banner is set up, and the font grid is filled last.
        findViewId();
        setupAdapter();
    }

    @SuppressLint("RestrictedApi")
    private void findViewId() {
        checkBox = findViewById(R.id.checkBox);
        nameEditText = findViewById(R.id.et_name);
        previewText = findViewById(R.id.tv_preview);
        CustomTextViewDataNew.initData();
        previewText.setTextColor(color);
        previewText.randomizeStyle();
        previewText.isLargeText = false;  // set default Small TextView
        // createFromAsset throws a RuntimeException if this file is missing from assets/fonts,
        // which would fail onCreate.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + "1ar_baloo_bhaijaan.ttf"));
        // Auto-sizes from 1 to textSize sp in steps of 1.
        previewText.setAutoSizeTextTypeUniformWithConfiguration(1, textSize, 1, TypedValue.COMPLEX_UNIT_SP);
        // Restores the last stroke choice from the static flag rather than from the layout
        // default.
        checkBox.setChecked(isStroke);

        findViewById(R.id.iv_color).setOnClickListener(this::onColorClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.done).setOnClickListener(this::onDoneClick);
        checkBox.setOnClickListener(this::onStrokeClick);
        nameEditText.addTextChangedListener(new editTextListener());
        findViewById(R.id.txt_size).setOnClickListener(this::onIncreaseTextSizeClick);
        findViewById(R.id.txt_size_minus).setOnClickListener(this::onDecreaseTextSizeClick);

    }

    public class editTextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pushes the whole current text into the preview after every edit. s + "" converts the
            // Editable to a String.
            previewText.updateText(s + "");
        }
    }

    void onColorClick(View v) {
        // Each styling action on this screen increments the app-wide adsshowcount.
        ++MyApplication.adsshowcount;
        showColorPicker();
    }

    void onBackClick(View v) {
        // ads_click is shared by the whole process, so taps on other screens can also bring it
        // closer to the threshold.
        int clickCount = ++UtilsConfig.ads_click;
        int adscount = UtilsConfig.getAdscount(AddNameActivity.this);
        // onBackPressed runs first, so the activity is already finishing when the interstitial is
        // shown with it as the host.
        onBackPressed();
        if (clickCount >= adscount) {
            if (UtilsConfig.getpublisher_name(AddNameActivity.this).equals("ad_units")) {
                // If no interstitial is loaded, this returns before ads_click is reset, so the
                // next back tap tries again.
                if (MainActivity_New.mInterstitialAd == null) return;
                MainActivity_New.mInterstitialAd.show(AddNameActivity.this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                // Any publisher name other than "ad_units" takes this branch, including
                // "cross_promotion" and the empty default.
                startActivity(new Intent(AddNameActivity.this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        }
    }

    void onDoneClick(View v) {
        // Blank or whitespace-only input is rejected with an error on the field, and nothing is
        // returned.
        if (!nameEditText.getText().toString().trim().equals("")) {
            Intent intent = new Intent();
            // The result text comes from the preview, trimmed, rather than directly from the edit
            // field.
            intent.putExtra("ADD_NAME", previewText.getText().toString().trim());
            intent.putExtra("TEXT_COLOR", color);
            // setResult runs before finish so the caller receives RESULT_OK with these extras.
            setResult(RESULT_OK, intent);
            // The drawing cache can be null, and in that case the preview renders its own bitmap.
            bitmap = previewText.getDrawingCache();
            if (bitmap == null) {
                bitmap = previewText.generateBitmapFromText();
            }
            finish();

            // Done ignores the ads_click threshold and always attempts an interstitial, then
            // resets the counter.
            if (UtilsConfig.getpublisher_name(AddNameActivity.this).equals("ad_units")) {

                if (MainActivity_New.mInterstitialAd == null) return;
                MainActivity_New.mInterstitialAd.show(AddNameActivity.this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                startActivity(new Intent(AddNameActivity.this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;


        } else {
            nameEditText.setError("Please fill...");
        }
    }

    void onStrokeClick(View v) {
        ++MyApplication.adsshowcount;
        if (checkBox.isChecked()) {
            // The flag mirrors the checkbox, and invalidate redraws the preview after the change.
            isStroke = true;
        } else {
            isStroke = false;
        }
        previewText.invalidate();
    }

    void onIncreaseTextSizeClick(View v) {
        ++MyApplication.adsshowcount;
        // From 60 the limit goes to 70, then 80. At 80 the check fails and the toast is shown
        // instead.
        if (textSize < 80) {
            textSize = textSize + 10;
            previewText.setAutoSizeTextTypeUniformWithConfiguration(1, textSize, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            Toast.makeText(this, "This is maximum size", Toast.LENGTH_SHORT).show();
        }
    }

    void onDecreaseTextSizeClick(View v) {
        ++MyApplication.adsshowcount;
        // From 60, five decreases reach 10. At 10 the check fails and the toast is shown instead.
        if (textSize > 10) {
            textSize = textSize - 10;
            previewText.setAutoSizeTextTypeUniformWithConfiguration(1, textSize, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            Toast.makeText(this, "This is minimum size", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAdapter() {
        // The "fonts" asset directory is listed, and each name is given to FontAdapter with the
        // "fonts/" prefix. If the listing throws, the grid has no adapter, but the click listener
        // below is still set.
        try {
            ((GridView) findViewById(R.id.gridView)).setAdapter(
                    new FontAdapter(this, R.layout.item_list_font_style, getAssets().list("fonts"), "fonts/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((GridView) findViewById(R.id.gridView)).setOnItemClickListener(new gridViewItemClick());
    }

    private void showColorPicker() {
        // The picker starts at opaque white. Only the positive button applies a colour, so
        // live selection and cancel leave the current colour unchanged.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectListener())
                .setPositiveButton("ok", new ColorPIcker())
                .setNegativeButton("cancel", new ColorPickerNegativeButtonClick())
                .build()
                .show();
    }

    /**
     * Applies the font whose asset path is stored as the tag of the tapped cell's preview view,
     * and copies that path onto the main preview's tag. A null tag or a missing asset throws
     * inside the try block and is ignored, so the preview keeps its font.
     */
    public class gridViewItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ++MyApplication.adsshowcount;
            try {
                previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                        view.findViewById(R.id.tv_preview).getTag().toString()));
                previewText.setTag("" + view.findViewById(R.id.tv_preview).getTag().toString());
            } catch (Exception ignored) {

            }
        }
    }

    public class ColorSelectListener implements OnColorSelectedListener {
        @Override
        public void onColorSelected(int selectedColor) {

        }

    }

    /**
     * Writes the static colour as well, so the choice carries over to later openings of the
     * screen.
     */
    public class ColorPIcker implements ColorPickerClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
            color = selectedColor;
            previewText.setTextColor(selectedColor);
        }
    }

    public class ColorPickerNegativeButtonClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {


        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is set only when a banner branch ran in onCreate, so there is nothing to destroy
        // otherwise.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner. Example: 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
