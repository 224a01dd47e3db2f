/*
 * Runs the sticker-editing screen. The image named by the "uri_img" extra is decoded into
 * Glob.bitmap and scaled into a DrawingView. That view sits over a second DrawingView holding a
 * padded, green-tinted copy, and toolbar clicks switch drawing modes, seek-bar values and tool
 * panels. onCreate sets up a banner ad, then init reads the extras and Bind wires the views; Bind
 * posts the image import so it runs after mainLayer has been laid out. Saving captures
 * mainParentLayer's drawing cache. In status mode it writes an image to external storage;
 * otherwise AsyncSticker writes a 512-pixel WebP, optionally bordered, adds it to the sticker pack
 * and rewrites the pack JSON. Glob.bitmap is static state shared with the text and sticker
 * screens, and ad pacing relies on static counters in UtilsConfig and MyApplication.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.ExtraHelper;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.ImageManipulationNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.cropper.Boradar;
import com.ixviza.stickerwhatsapp.pic.DrawingView;
import com.ixviza.stickerwhatsapp.pic.Glob;
import com.ixviza.stickerwhatsapp.pic.ImageUtils;
import com.ixviza.stickerwhatsapp.pic.MultiTouchListener;
import com.ixviza.stickerwhatsapp.statuswa.EraseStickersList;
import com.ixviza.stickerwhatsapp.textstickervi.DrawableSticker;
import com.ixviza.stickerwhatsapp.textstickervi.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

/**
 * Every view registered in Bind reports to onClick, which counts each click in
 * MyApplication.adsshowcount before dispatching on the view id.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in init and used as the Context for the border dialog and for the sticker-pack
     * calls in AsyncSticker.
     */
    public EraseActivity activity;
    /**
     * Pack id from the "sticker_pack" extra, or null when the extra is absent.
     */
    public String identifier;
    /**
     * Created by importImageFromBitmap and null until then. The seek-bar listeners check for null,
     * but onClick uses it directly, so tool clicks require the import to have run.
     */
    public DrawingView drawingView;
    /**
     * Added beneath drawingView by importImageFromBitmap and kept GONE there; the zoom, back,
     * manual and auto clicks and the end of a sticker save set it GONE again.
     */
    public DrawingView greenLayerView;
    public RelativeLayout mainParentLayer;
    public RelativeLayout bootLayer;
    public SeekBar manualOffsetSeekBar;
    public SeekBar autoOffsetSeekBar;
    /**
     * Looked up by identifier in init; AsyncSticker adds the saved sticker to it and may set its
     * tray image.
     */
    public MagicStickerPack stickerPack;
    /**
     * Shared by AsyncStatus and AsyncSticker, and dismissed when either save path finishes.
     */
    public ProgressDialog progressDialog;
    public SeekBar radiusSeekBar;
    public SeekBar thresholdSeekBar;
    public SeekBar lassoOffsetSeekBar;


    /**
     * Last drawable received from the sticker picker. It is kept across results, so a later result
     * whose static drawable is null reuses the previous one.
     */
    public Drawable stickerDrawable;
    /**
     * True while MultiTouchListener is attached to mainLayer. The zoom button toggles it, and the
     * other tool buttons reset it to false.
     */
    public boolean isZoom = false;
    /**
     * From the "isStatus" extra. It selects the status save path instead of AsyncSticker and hides
     * the border button.
     */
    public boolean isStatus;
    /**
     * Captured on the UI thread in AsyncSticker.onPreExecute, then replaced by the bordered result
     * in doInBackground.
     */
    public Bitmap workBitmap;
    public StickerView stickerView;
    public RelativeLayout mainLayer;
    public TextView inside_cut_lay, outside_cut_lay;
    /**
     * Static, but assigned again in every onCreate, so it refers to the container of the most
     * recently created instance.
     */
    public static RelativeLayout adMobView;
    public AdView adView;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase);
        // Container that receives either the AdMob banner or the inflated cross-promotion layout,
        // depending on the configured publisher.
        adMobView = findViewById(R.id.adMobView);

        // Every enabled entry named "EditGallery_Native_banner" increments the static counter
        // UtilsConfig.EditGallery_NativeB_fre. The counter outlives this activity, so it counts
        // openings across instances. A banner is added only while the counter is at or below the
        // entry's frequency. With frequency 3, the first three openings show it; the fourth
        // resets the counter, so the fifth shows it again.
        if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                // Boolean.TRUE.equals treats a null enable flag as disabled instead of failing on
                // unboxing.
                if (SplashActivity.adUnits.get(i).getAdsName().equals("EditGallery_Native_banner") && Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                    UtilsConfig.EditGallery_NativeB_fre++;
                    if (UtilsConfig.EditGallery_NativeB_fre <= SplashActivity.adUnits.get(i).getFrequency()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(EraseActivity.this);
                        // Adaptive banner sized to the full screen width in dp, as computed by
                        // getAdSize.
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                        adMobView.addView(adView);
                        adView.loadAd(adRequest);
                    } else if (UtilsConfig.EditGallery_NativeB_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                        UtilsConfig.EditGallery_NativeB_fre = 0;
                    } else {
                        adMobView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "EditGallery_Native_banner") && SplashActivity.crossPromotion.get(i).getEnableAds()) {
                    UtilsConfig.EditGallery_NativeB_fre++;
                    if (UtilsConfig.EditGallery_NativeB_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(EraseActivity.this);
                        adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.loadAd(adRequest);
                        RelativeLayout bannerLayout = (RelativeLayout) LayoutInflater.from(EraseActivity.this).inflate(R.layout.banner_ad, null);
                        ImageView adMedia = bannerLayout.findViewById(R.id.ad_media);
                        // Cross-promotion artwork comes from a URL stored in UtilsConfig and is
                        // loaded into the banner's image view with Glide.
                        Glide.with(EraseActivity.this).
                                load(UtilsConfig.getbanner_ad_media(EraseActivity.this)).
                                into(adMedia);
                        // Tapping the artwork opens the configured call-to-action URL with
                        // ACTION_VIEW, so whichever app handles that URI receives it.
                        adMedia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = UtilsConfig.getbanner_ad_call_to_action_url(EraseActivity.this);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);

                            }
                        });
                        adMobView.addView(bannerLayout);
                    } else if (UtilsConfig.EditGallery_NativeB_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                        UtilsConfig.EditGallery_NativeB_fre = 0;
                    } else {
                        adMobView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs after the ad setup. It decodes the image and may finish the activity before any
        // editing view is wired.
        init();
    }

    /**
     * Finds the toolbar and panel views, sends their clicks to onClick and connects the seek bars
     * to drawingView. It is only reached after init has decoded Glob.bitmap successfully.
     */
    private void Bind() {
        this.stickerView = findViewById(R.id.stickerView);
        this.mainLayer = findViewById(R.id.main_rel);
        if (Glob.bitmap != null) {
            // Posting defers the import until mainLayer has been measured. Called directly from
            // onCreate, mainLayer.getWidth and getHeight would still be zero and the image would
            // be resized to nothing.
            mainLayer.post(this::importCurrentGlobBitmap);
        }
        findViewById(R.id.iv_Back).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.image_border).setOnClickListener(this);
        findViewById(R.id.image_zoom).setOnClickListener(this);
        findViewById(R.id.image_restore).setOnClickListener(this);
        findViewById(R.id.image_sticker).setOnClickListener(this);
        findViewById(R.id.image_auto).setOnClickListener(this);
        findViewById(R.id.image_manual).setOnClickListener(this);
        findViewById(R.id.iv_Redo).setOnClickListener(this);
        findViewById(R.id.iv_Undo).setOnClickListener(this);
        findViewById(R.id.image_lasso).setOnClickListener(this);
        // The border preference is applied only in the sticker save path, so the border button is
        // hidden when saving as a status.
        if (isStatus)
            findViewById(R.id.image_border).setVisibility(View.GONE);
        inside_cut_lay = findViewById(R.id.inside_cut_lay);
        outside_cut_lay = findViewById(R.id.outside_cut_lay);
        inside_cut_lay.setOnClickListener(this);
        outside_cut_lay.setOnClickListener(this);

        radiusSeekBar = findViewById(R.id.radius_seekbar);
        manualOffsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);

        autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);
        lassoOffsetSeekBar = findViewById(R.id.offset_seekbar2);


        // Maps seek-bar progress to a signed offset as progress minus 150; for example, progress
        // 225 gives offset 75 and progress 0 gives -150. The tool buttons write getOffset() plus
        // 150 back to the bar, which is the inverse mapping.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (drawingView != null) {
                    drawingView.setOffset(progress - 150);
                    drawingView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        // All three offset bars share one listener, so whichever bar moves last sets the single
        // offset held by drawingView.
        lassoOffsetSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);


        this.autoOffsetSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);


        this.manualOffsetSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (drawingView != null) {
                    // The radius is progress plus 2, so the smallest value is 2; the import's
                    // progress of 18 gives a radius of 20.
                    drawingView.setRadius(progress + 2);
                    drawingView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // The threshold is applied only when a drag ends, so updateThreshHold runs once per
        // gesture instead of at every step. The value is progress plus 10, e.g. 20 becomes 30. A
        // setProgress call from code does not reach onStopTrackingTouch, so the import's value
        // takes effect only after the user first drags.
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (drawingView != null) {
                    drawingView.setThreshold(seekBar.getProgress() + 10);
                    drawingView.updateThreshHold();
                }
            }
        });

        this.bootLayer = findViewById(R.id.bootmlayer);
        // Starts with every tool icon in its unpressed state.
        resetToolIcons();
    }

    /**
     * Hides the offset, threshold and lasso panels. Tool handlers call this before showing their
     * own panel, so at most one panel is left visible.
     */
    private void hideToolPanels() {
        findViewById(R.id.lay_offset_seek).setVisibility(View.GONE);
        findViewById(R.id.lay_threshold_seek).setVisibility(View.GONE);
        findViewById(R.id.lay_lasso_cut).setVisibility(View.GONE);
    }

    /**
     * Must run on the UI thread because it changes the drawing view; redoDelayed posts it there.
     */
    void redoChangeNow() {
        drawingView.redoChange();
    }

    /**
     * Runs on the worker thread started from onClick. The redo is posted to the UI thread rather
     * than awaited, and the fixed 500 ms sleep only keeps the progress dialog visible for a
     * moment.
     */
    void redoDelayed(final ProgressDialog dialog) {
        try {
            runOnUiThread(this::redoChangeNow);
            // An interruption during the sleep is caught and printed, and the dialog is still
            // dismissed afterwards.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }


    void undoChangeNow() {
        drawingView.undoChange();
    }

    /**
     * Same flow as redoDelayed: it posts the undo to the UI thread, sleeps 500 ms on the worker
     * thread and then dismisses the dialog.
     */
    void undoDelayed(final ProgressDialog dialog) {
        try {
            runOnUiThread(this::undoChangeNow);
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    /**
     * Creates the directory and any missing parents when the path is not already a directory. The
     * mkdirs result is ignored, so a failure only appears later as the FileOutputStream exception
     * that the callers catch.
     */
    private static void dirChecker(String dir) {
        File f = new File(dir);
        if (!f.isDirectory())
            f.mkdirs();
    }

    /**
     * Back confirmation. Exit finishes the activity, Cancel only dismisses, and both count toward
     * adsshowcount. A transparent ColorDrawable makes the window background transparent.
     */
    public void showExitDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dailog_back, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        inflate.findViewById(R.id.exit).setOnClickListener(v -> exitAfterBackDialog(dialog, v));
        inflate.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialogAndCount(dialog, v));
    }

    /**
     * Puts every tool button back to its unpressed image; each tool case then marks only its own
     * button as pressed.
     */
    public void resetToolIcons() {
        ((AppCompatImageView) findViewById(R.id.image_manual)).setImageResource(R.drawable.eraser_unpress);
        ((AppCompatImageView) findViewById(R.id.image_auto)).setImageResource(R.drawable.paint_unpress);
        ((AppCompatImageView) findViewById(R.id.image_restore)).setImageResource(R.drawable.text_unpress);
        ((AppCompatImageView) findViewById(R.id.image_sticker)).setImageResource(R.drawable.sticker_unpress);
        ((AppCompatImageView) findViewById(R.id.image_lasso)).setImageResource(R.drawable.free_crop);
        ((AppCompatImageView) findViewById(R.id.image_border)).setImageResource(R.drawable.border_unpress);
        ((AppCompatImageView) findViewById(R.id.image_zoom)).setImageResource(R.drawable.move);
    }

    /**
     * Surrounds the bitmap with a transparent margin of 42 dp on every side and draws a green
     * rectangle at alpha 80 of 255 over exactly the original image area. The result is then fitted
     * into the screen width by the screen height less 120 dp. At density 2, for example, the
     * margin is 84 px, so a 500×400 input becomes 668×568 with the rectangle from (84,84) to
     * (584,484).
     */
    public Bitmap getGreenLayerBitmap(Bitmap bitmap) {
        DisplayMetrics deviceScreenInfo = ImageUtils.getDeviceScreenInfo(this);
        int maxHeight = deviceScreenInfo.heightPixels - ImageUtils.dpToPx(this, 120);
        int maxWidth = deviceScreenInfo.widthPixels;
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(80);
        int padding = ImageUtils.dpToPx(this, 42);
        Bitmap paddedBitmap = Bitmap.createBitmap(bitmap.getWidth() + padding + padding, bitmap.getHeight() + padding + padding, bitmap.getConfig());
        Canvas canvas = new Canvas(paddedBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        float f = (float) padding;
        canvas.drawBitmap(bitmap, f, f, null);
        canvas.drawRect(f, f, f + ((float) bitmap.getWidth()), f + ((float) bitmap.getHeight()), paint);
        return ImageUtils.resizeBitmap(paddedBitmap, maxWidth, maxHeight);
    }

    /**
     * Method-reference target for the post in Bind, so the import reads Glob.bitmap at the moment
     * it runs.
     */
    void importCurrentGlobBitmap() {
        importImageFromBitmap(Glob.bitmap);
    }

    /**
     * Builds two new DrawingViews on every call and replaces anything already inside mainLayer.
     * The bitmap is fitted to mainLayer's current size, the editable view is stacked over the
     * green layer, and the offset, radius and threshold bars are set to their defaults.
     */
    public void importImageFromBitmap(Bitmap bitmap) {
        drawingView = new DrawingView(this);
        greenLayerView = new DrawingView(this);
        Bitmap resizeBitmap = ImageUtils.resizeBitmap(bitmap, mainLayer.getWidth(), mainLayer.getHeight());
        if (resizeBitmap != null) {
            drawingView.setImageBitmap(resizeBitmap);
        }
        // The green copy is built from the already resized bitmap, so the green layer matches the
        // editable image plus its margin.
        greenLayerView.setImageBitmap(getGreenLayerBitmap(resizeBitmap));
        drawingView.enableTouchClear(false);
        drawingView.setMODE(0);
        drawingView.invalidate();
        // Progress 225 sets the offset to 75 through the shared listener, because drawingView has
        // already been assigned. If the bar already shows 225, no change callback fires and
        // drawingView keeps its own offset.
        manualOffsetSeekBar.setProgress(225);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        mainParentLayer = findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resizeBitmap.getWidth(), resizeBitmap.getHeight());
        // Views are cleared before being re-added, and the green layer is added first so it is
        // drawn beneath the editable view.
        mainLayer.removeAllViews();
        // Resets any scale left on mainLayer so the new image starts at 1:1.
        mainLayer.setScaleX(1.0f);
        mainLayer.setScaleY(1.0f);
        mainLayer.addView(greenLayerView);
        mainLayer.addView(drawingView);
        // Gravity.CENTER centres the parent, sized to the bitmap.
        layoutParams.gravity = Gravity.CENTER;
        // mainParentLayer takes the resized bitmap's size, so its later drawing-cache captures
        // have the dimensions of the edited image.
        mainParentLayer.setLayoutParams(layoutParams);
        greenLayerView.setMODE(5);
        greenLayerView.enableTouchClear(false);
        drawingView.invalidate();
        // The green layer starts hidden, and nothing in this class makes it visible.
        greenLayerView.setVisibility(View.GONE);
    }

    /**
     * Reads the "sticker_pack", "isStatus" and "uri_img" extras. If the image cannot be opened or
     * decoded, Glob.bitmap is null and the screen finishes with no result. The outer catch
     * swallows failures from pack loading and Bind, which leaves views unbound.
     */
    public void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = EraseActivity.this;
        // Read before the try block, so a missing extra leaves identifier null.
        identifier = getIntent().getStringExtra("sticker_pack");
        try {
            isStatus = getIntent().getBooleanExtra("isStatus", false);
            // A missing "uri_img" extra makes Uri.parse throw, and that error lands in the same
            // catch as an unreadable stream. Both cases set Glob.bitmap to null.
            try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("uri_img")))) {
                Glob.bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                Glob.bitmap = null;
                e.printStackTrace();
            }
            if (Glob.bitmap == null) {
                finish();
                // Returning here skips pack loading and Bind, so a screen that finishes for lack
                // of an image never wires its views.
                return;
            }
            // StickerBookNew is initialised before the pack lookup, which depends on it.
            StickerBookNew.init(this);
            stickerPack = StickerBookNew.getStickerPackById(this.identifier);
            Bind();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes 121 and 122 must match the ones used in onClick. Each
        // result arrives through a static field on the other activity, not through the Intent.
        if (RESULT_OK == resultCode && requestCode == 121) {
            // The text image is read from the static AddNameActivity.bitmap, not from the result
            // Intent.
            stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), AddNameActivity.bitmap)));
        }
        if (RESULT_OK == resultCode && requestCode == 122) {
            // A null static drawable keeps the previously received stickerDrawable, so an empty
            // result can re-add the last sticker.
            if (All_Stickers_Activity.drawable != null) {
                stickerDrawable = All_Stickers_Activity.drawable;
            }
            if (stickerDrawable != null) {
                // stickerView is made visible before the sticker is added, in case it was hidden.
                stickerView.setVisibility(View.VISIBLE);
                stickerView.addSticker(new DrawableSticker(stickerDrawable));
            } else {
                Toast.makeText(EraseActivity.this, "Sticker not added, please try again later", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it always goes through the confirmation dialog.
        showExitDialog();
    }

    @Override
    @SuppressLint({"NonConstantResourceId", "ClickableViewAccessibility"})
    public void onClick(View view) {
        // Every handled click is counted, including undo, redo and save, before the switch runs.
        MyApplication.adsshowcount++;
        // Slides a view up from 200 px below its final position. The cases that use it set 500 ms
        // and fillAfter, so bootLayer stays in its end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.image_lasso:
                resetToolIcons();
                hideToolPanels();
                ((AppCompatImageView) findViewById(R.id.image_lasso)).setImageResource(R.drawable.free_crop_press);
                // Synchronises the lasso bar with the current offset using the inverse of the
                // listener's mapping; for example, an offset of 75 shows as 225.
                lassoOffsetSeekBar.setProgress(drawingView.getOffset() + 150);
                findViewById(R.id.lay_offset_seek).setVisibility(View.GONE);
                findViewById(R.id.lay_threshold_seek).setVisibility(View.GONE);
                findViewById(R.id.lay_lasso_cut).setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                bootLayer.startAnimation(translateAnimation);
                drawingView.enableTouchClear(true);
                // Removing mainLayer's touch listener stops zoom gestures, so touches reach the
                // drawing view, which then has touch clearing enabled in mode 3.
                mainLayer.setOnTouchListener(null);
                drawingView.setMODE(3);
                drawingView.invalidate();
                isZoom = false;
                break;
            case R.id.inside_cut_lay:

                // Reveals the offset controls and switches drawingView to inside-cut mode; the
                // outside case does the same with inside cut disabled.
                findViewById(R.id.offset_seekbar_lay).setVisibility(View.VISIBLE);
                drawingView.enableInsideCut(true);
                inside_cut_lay.clearAnimation();
                outside_cut_lay.clearAnimation();

                break;
            case R.id.iv_Redo:
                // The dialog cannot be cancelled, and the undo or redo flow runs on a new thread
                // that dismisses the dialog when it is done.
                ProgressDialog redoDialog = ProgressDialog.show(EraseActivity.this, "", EraseActivity.this.getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(() -> redoDelayed(redoDialog)).start();
                return;
            case R.id.iv_Undo:
                ProgressDialog undoDialog = ProgressDialog.show(EraseActivity.this, "", EraseActivity.this.getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(() -> undoDelayed(undoDialog)).start();
                return;
            case R.id.iv_save:
                // Status mode saves synchronously through AsyncStatus; otherwise AsyncSticker
                // captures, borders and stores a pack sticker.
                if (isStatus) {
                    AsyncStatus();
                    return;
                } else {
                    new AsyncSticker().execute(new java.lang.Void[0]);
                    return;
                }
            case R.id.outside_cut_lay:
                findViewById(R.id.offset_seekbar_lay).setVisibility(View.VISIBLE);
                drawingView.enableInsideCut(false);
                inside_cut_lay.clearAnimation();
                outside_cut_lay.clearAnimation();
                break;
            case R.id.image_zoom:
                this.greenLayerView.setVisibility(View.GONE);
                resetToolIcons();
                // Toggles pan/zoom. While on, MultiTouchListener handles mainLayer's touches and
                // touch clearing is off, so gestures move the layer rather than edit the image.
                // Both states leave drawingView in mode 0.
                if (isZoom) {
                    isZoom = false;
                    drawingView.enableTouchClear(false);
                    mainLayer.setOnTouchListener(null);
                    drawingView.setMODE(0);
                    ((AppCompatImageView) findViewById(R.id.image_zoom)).setImageResource(R.drawable.move);
                } else {
                    isZoom = true;
                    drawingView.setMODE(0);
                    drawingView.enableTouchClear(false);
                    mainLayer.setOnTouchListener(new MultiTouchListener());
                    ((AppCompatImageView) findViewById(R.id.image_zoom)).setImageResource(R.drawable.move_press);
                }
                hideToolPanels();
                drawingView.invalidate();
                return;
            case R.id.iv_Back:
                resetToolIcons();
                hideToolPanels();
                this.greenLayerView.setVisibility(View.GONE);
                // Counted before the dialog appears. onBackPressed only shows the dialog, so the
                // ad check below runs while the dialog is open.
                UtilsConfig.ads_click++;

                onBackPressed();
                // With an ad count of 3, for example, the third counted click shows an
                // interstitial and resets the counter to 0. When MainActivity_New has no
                // interstitial loaded, the early return skips the reset, so the next click tries
                // again.
                if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(EraseActivity.this)) {
                    if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("ad_units")) {
                        InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                        if (mInterstitialAd == null) {
                            return;
                        }
                        mInterstitialAd.show(EraseActivity.this);
                        MyApplication.appOpenManager.isAdShow = true;
                    } else {
                        Intent intent = new Intent(EraseActivity.this, InterstitialAds.class);
                        startActivity(intent);
                    }
                    UtilsConfig.ads_click = 0;
                }
                return;
            case R.id.image_manual:
                resetToolIcons();
                hideToolPanels();
                ((AppCompatImageView) findViewById(R.id.image_manual)).setImageResource(R.drawable.eraser_press);
                this.greenLayerView.setVisibility(View.GONE);
                // Shows the current offset on the manual bar before the offset panel is revealed,
                // using the same plus-150 mapping.
                manualOffsetSeekBar.setProgress(drawingView.getOffset() + 150);
                drawingView.enableTouchClear(true);
                // Manual tool: touch clearing is enabled in mode 1 and zoom is turned off so
                // touches reach the drawing view.
                drawingView.setMODE(1);
                drawingView.invalidate();
                findViewById(R.id.lay_offset_seek).setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                bootLayer.startAnimation(translateAnimation);
                isZoom = false;
                mainLayer.setOnTouchListener(null);
                return;
            case R.id.image_auto:
                resetToolIcons();
                hideToolPanels();
                // The auto tool hides rrerase and shows the threshold panel, then puts drawingView
                // in mode 2 with touch clearing enabled.
                findViewById(R.id.rrerase).setVisibility(View.GONE);
                ((AppCompatImageView) findViewById(R.id.image_auto)).setImageResource(R.drawable.paint_press);
                this.greenLayerView.setVisibility(View.GONE);
                autoOffsetSeekBar.setProgress(drawingView.getOffset() + 150);
                findViewById(R.id.lay_threshold_seek).setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                bootLayer.startAnimation(translateAnimation);
                drawingView.enableTouchClear(true);
                mainLayer.setOnTouchListener(null);
                drawingView.setMODE(2);
                drawingView.invalidate();
                isZoom = false;
                return;
            case R.id.image_sticker:
                resetToolIcons();
                hideToolPanels();
                ((AppCompatImageView) findViewById(R.id.image_sticker)).setImageResource(R.drawable.sticker_press);
                UtilsConfig.ads_click++;
                if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(EraseActivity.this)) {
                    // Both branches copy the edited image into Glob.bitmap with getFinalBitmap
                    // before opening the sticker list under request code 122; only this branch
                    // also shows an interstitial and resets ads_click.
                    Glob.bitmap = drawingView.getFinalBitmap();
                    drawingView.setMODE(0);
                    startActivityForResult(new Intent(this, EraseStickersList.class), 122);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    isZoom = false;
                    mainLayer.setOnTouchListener(null);
                    drawingView.enableTouchClear(false);
                    if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("ad_units")) {
                        InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                        if (mInterstitialAd == null) {
                            return;
                        }
                        mInterstitialAd.show(EraseActivity.this);
                        MyApplication.appOpenManager.isAdShow = true;
                    } else {
                        Intent intent = new Intent(EraseActivity.this, InterstitialAds.class);
                        startActivity(intent);
                    }
                    UtilsConfig.ads_click = 0;
                } else {
                    Glob.bitmap = drawingView.getFinalBitmap();
                    drawingView.setMODE(0);
                    startActivityForResult(new Intent(this, EraseStickersList.class), 122);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                    isZoom = false;
                    mainLayer.setOnTouchListener(null);
                    drawingView.enableTouchClear(false);
                }
                return;
            case R.id.image_border:
                resetToolIcons();
                hideToolPanels();
                ((AppCompatImageView) findViewById(R.id.image_border)).setImageResource(R.drawable.border_press);
                // The dialog only edits the "border" preference; the border itself is applied when
                // AsyncSticker saves.
                openBorderDailog();
                isZoom = false;
                mainLayer.setOnTouchListener(null);
                drawingView.enableTouchClear(false);
                return;
            case R.id.image_restore:
                resetToolIcons();
                hideToolPanels();
                ((AppCompatImageView) findViewById(R.id.image_restore)).setImageResource(R.drawable.text_press);
                UtilsConfig.ads_click++;
                if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(EraseActivity.this)) {
                    // Same pattern as the sticker case: the current image goes to Glob.bitmap and
                    // AddNameActivity opens under request code 121 with an empty "text" extra,
                    // with an interstitial only once ads_click reaches the configured count.
                    Glob.bitmap = drawingView.getFinalBitmap();
                    drawingView.setMODE(0);
                    Intent intent = new Intent(this, AddNameActivity.class);
                    intent.putExtra("text", "");
                    startActivityForResult(intent, 121);
                    isZoom = false;
                    mainLayer.setOnTouchListener(null);
                    drawingView.enableTouchClear(false);
                    if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("ad_units")) {
                        InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                        if (mInterstitialAd == null) {
                            return;
                        }
                        mInterstitialAd.show(EraseActivity.this);
                        MyApplication.appOpenManager.isAdShow = true;
                    } else {
                        Intent intentads = new Intent(EraseActivity.this, InterstitialAds.class);
                        startActivity(intentads);
                    }
                    UtilsConfig.ads_click = 0;
                } else {
                    Glob.bitmap = drawingView.getFinalBitmap();
                    drawingView.setMODE(0);
                    Intent intent = new Intent(EraseActivity.this, AddNameActivity.class);
                    intent.putExtra("text", "");
                    startActivityForResult(intent, 121);
                    isZoom = false;
                    mainLayer.setOnTouchListener(null);
                    drawingView.enableTouchClear(false);
                }

                return;
            default:
                return;
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive banner API; for example, 1080 px at density 2.625
        // gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }


    /**
     * The switch and preview start from the stored "border" preference. Each toggle writes the
     * preference immediately through onBorderChanged, so Done only dismisses the dialog.
     */
    public void openBorderDailog() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.custom_border, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setView(inflate);
        AlertDialog dialog = builder1.create();
        dialog.show();
        AppCompatImageView stickerpreview = inflate.findViewById(R.id.sticker_preview);
        boolean withBorder = ExtraHelper.getbooleanPrefrnce(this, "border");
        ((SwitchButton) inflate.findViewById(R.id.switchBorder)).setChecked(withBorder);
        stickerpreview.setImageResource(withBorder ? R.drawable.preview_with_border : R.drawable.preview_without_border);
        ((SwitchButton) inflate.findViewById(R.id.switchBorder)).setOnCheckedChangeListener((button, isChecked) -> onBorderChanged(stickerpreview, button, isChecked));
        inflate.findViewById(R.id.done).setOnClickListener(v -> dismissBorderDialogAction(dialog, v));
    }

    /**
     * Shows a progress dialog, then posts finishStatusSaveAction 100 ms later on the same thread's
     * looper, so the dialog is on screen before the capture and file write run on the UI thread.
     */
    public void AsyncStatus() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        progressDialog.setCancelable(false);
        if (isStatus) {
            new Handler().postDelayed(this::finishStatusSaveAction, 100);
        }
    }

    /**
     * Counts the Cancel tap toward adsshowcount and dismisses the dialog without finishing.
     */
    static void dismissDialogAndCount(AlertDialog dialog, View view) {
        MyApplication.adsshowcount++;
        dialog.dismiss();
    }

    /**
     * Completion callback for the media scan; the outcome is ignored.
     */
    static void scanCompleted(String path, Uri uri) {
    }

    /**
     * Counts the tap, dismisses the dialog and finishes the activity without setting a result.
     */
    void exitAfterBackDialog(AlertDialog dialog, final View view) {

        MyApplication.adsshowcount++;
        dialog.dismiss();
        finish();

    }

    static void dismissBorderDialogAction(AlertDialog dialog, View view) {

        MyApplication.adsshowcount++;

        dialog.dismiss();
    }

    /**
     * Saves the switch state to the "border" preference and swaps the preview image to match.
     */
    void onBorderChanged(AppCompatImageView appCompatImageView, SwitchButton switchButton, boolean isChecked) {
        ExtraHelper.setBooleanPrefrnce(this, isChecked, "border");
        appCompatImageView.setImageResource(isChecked ? R.drawable.preview_with_border : R.drawable.preview_without_border);
    }

    /**
     * Writes under the app's internal files directory, in the app-name folder's ".data" subfolder.
     * The file name is a space followed by the current millisecond time and ".webp".
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File file = new File(getFilesDir() + "/" + getString(R.string.app_name));
        dirChecker(file.getAbsolutePath() + "/.data");
        String path = file.getAbsolutePath() + "/.data/ " + System.currentTimeMillis() + ".webp";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            // Scales to exactly 512×512, ignoring aspect ratio, and compresses as WebP at quality
            // 50.
            Bitmap.createScaledBitmap(bitmap, 512, 512, true).compress(Bitmap.CompressFormat.WEBP, 50, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URI is returned even when writing failed, because the exception is only printed.
        return Uri.fromFile(new File(path));
    }

    /**
     * Writes the image at its captured size to the app-name folder's "Magic Status" subfolder on
     * external storage, as WebP at quality 70. The path is returned whether or not the write
     * succeeded.
     */
    public String saveStatus(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        dirChecker(file.getAbsolutePath() + "/Magic Status");
        String path = file.getAbsolutePath() + "/Magic Status/" + System.currentTimeMillis() + ".webp";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 70, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Leaves the view in mode 0 and locks stickerView so the capture shows the final composition.
     * It then copies the drawing cache of mainParentLayer, stores the copy in Glob.bitmap, saves
     * it, requests a media scan and finishes with result code 3 and no data.
     */
    void finishStatusSaveAction() {
        hideToolPanels();
        drawingView.setMODE(0);
        drawingView.invalidate();
        if (this.stickerView != null) {
            this.stickerView.setLocked(true);
        }
        mainParentLayer.setDrawingCacheEnabled(true);
        // The cache is copied before caching is disabled, so the saved bitmap does not depend on
        // the cache.
        Bitmap capture = Bitmap.createBitmap(mainParentLayer.getDrawingCache());
        mainParentLayer.setDrawingCacheEnabled(false);
        Glob.bitmap = capture;
        String savedPath = saveStatus(capture);
        MediaScannerConnection.scanFile(this, new String[]{savedPath}, null, EraseActivity::scanCompleted);
        setResult(3);
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * onPreExecute captures the composition on the UI thread, doInBackground borders the image,
     * writes files and updates the pack, and onPostExecute returns the sticker URI to the caller
     * and finishes.
     */
    public class AsyncSticker extends AsyncTask<Void, Void, Uri> {
        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog.show(EraseActivity.this, "", "Please Wait...", false);
            progressDialog.setCancelable(false);
            resetToolIcons();
            hideToolPanels();
            drawingView.setMODE(0);
            drawingView.invalidate();
            if (stickerView != null) {
                stickerView.setLocked(true);
            }
            mainParentLayer.setDrawingCacheEnabled(true);
            // The capture has mainParentLayer's size, which importImageFromBitmap set to the
            // resized image's dimensions.
            workBitmap = Bitmap.createBitmap(mainParentLayer.getDrawingCache());
            try {
                // Only the width is tested. A 720×900 capture becomes 512×512, while a 500×900
                // capture keeps its size.
                if (workBitmap.getWidth() > 512) {
                    workBitmap = Bitmap.createScaledBitmap(workBitmap, 512, 512, true);
                }
            } catch (Exception unused) {
            }
            mainParentLayer.setDrawingCacheEnabled(false);
            // Marks the bitmap as having alpha, so erased pixels stay transparent in the WebP
            // output.
            workBitmap.setHasAlpha(true);
        }

        @Override
        public Uri doInBackground(Void... params) {

            if (ExtraHelper.getbooleanPrefrnce(EraseActivity.this, "border")) {
                // Native border first; without the native library fall back to border plus shadow
                try {
                    workBitmap = new Boradar().vectorize(workBitmap);
                    Glob.bitmap = workBitmap;
                } catch (UnsatisfiedLinkError e) {
                    workBitmap = ImageManipulationNew.giveBor(workBitmap);
                    // The fallback draws a border, then a black shadow with radius 8 offset by 3
                    // px in x and y, and only the shadowed version goes to Glob.bitmap.
                    Glob.bitmap = ImageManipulationNew.giveSha(workBitmap, workBitmap.getHeight(), workBitmap.getWidth(), Color.BLACK, 8, 3.0f, 3.0f);
                } catch (Exception e2) {
                    // On any other failure the unbordered capture is used; a fresh capture is
                    // taken only if workBitmap is null.
                    if (workBitmap != null) {
                        Glob.bitmap = workBitmap;
                    } else {
                        mainParentLayer.setDrawingCacheEnabled(true);
                        workBitmap = Bitmap.createBitmap(mainParentLayer.getDrawingCache());
                        Glob.bitmap = workBitmap;
                    }

                }
            } else {
                Glob.bitmap = workBitmap;
            }

            Uri uri = saveBitmap(Glob.bitmap);
            // The first sticker of an empty pack also becomes its tray image, written at 96×96 by
            // saveTrayImage.
            if (stickerPack.getStickers().size() == 0) {
                stickerPack.addTrayImage(EraseActivity.this, identifier, saveTrayImage(Glob.bitmap));
            }
            stickerPack.addSticker(uri, activity);
            // Rewrites the JSON for every pack, not only this one, after the sticker is added.
            DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), activity);

            return uri;
        }

        @Override
        public void onPostExecute(Uri uri) {

            greenLayerView.setVisibility(View.GONE);
            // Sets the pack's tray image to the URI of the sticker just saved.
            stickerPack.addTrayImage(getApplicationContext(), stickerPack.identifier, uri);
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            Intent intent = new Intent();
            intent.setData(uri);
            // Result code 3 carries the saved sticker's file URI as the Intent data.
            setResult(3, intent);

            finish();
            // The interstitial is shown after finish has been requested. A null interstitial
            // returns early and leaves ads_click unchanged.
            if (UtilsConfig.getpublisher_name(EraseActivity.this).equals("ad_units")) {
                InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                if (mInterstitialAd == null) {
                    return;
                }
                mInterstitialAd.show(EraseActivity.this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                Intent intent1 = new Intent(EraseActivity.this, InterstitialAds.class);
                startActivity(intent1);
            }
            UtilsConfig.ads_click = 0;

        }


    }

    /**
     * Same folder and naming as saveBitmap, but scaled to 96×96 at WebP quality 50. The URI is
     * returned even if the write failed.
     */
    public Uri saveTrayImage(Bitmap bitmap) {
        File file = new File(getFilesDir() + "/" + getString(R.string.app_name));
        dirChecker(file.getAbsolutePath() + "/.data");
        String path = file.getAbsolutePath() + "/.data/ " + System.currentTimeMillis() + ".webp";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            Bitmap.createScaledBitmap(bitmap, 96, 96, true).compress(Bitmap.CompressFormat.WEBP, 50, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(new File(path));
    }


}
