/*
 * Shows one stored sticker pack as a grid and lets the user send it to an external sticker app,
 * add new stickers, or delete the pack. onCreate may first place a banner in the ad container,
 * then loads the sticker store, looks up the pack by the "sticker_pack" intent extra, builds the
 * grid and wires the buttons. New image stickers pass through a chain of activity results: gallery
 * or camera, then crop, then an erase screen, after which the store is reloaded and the activity
 * restarts itself. A click counter in UtilsConfig decides when an interstitial goes with
 * navigation.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.StickerPreviewAdapterNew;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.picker.PhotoPicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StickerPackDetailsActivityNew extends Activity {
    /**
     * Request code for the add-pack chooser, matched again in onActivityResult.
     */
    private static final int ADD_PACK = 220;

    /**
     * Stays null if the lookup in init throws, so later code checks for null or wraps access in
     * try blocks.
     */
    public MagicStickerPack stickerPack;
    public RecyclerView stickerList;
    public String stickerPackId;
    public GridLayoutManager layoutManager;
    /**
     * Last span count applied to the grid; setNumColumns compares against it so the adapter is
     * only refreshed when the count really changes.
     */
    public int numColumns;
    public StickerPreviewAdapterNew adapter;
    /**
     * Filled by doImport with one placeholder emoji per sticker, index-aligned with paths.
     */
    public ArrayList emojis;
    /**
     * File paths of the pack's stickers, filled by doImport in sticker order.
     */
    public ArrayList paths;
    /**
     * Set by getImageFile before the camera starts and read back when request 150 returns, because
     * the camera result carries no data of its own.
     */
    public String cameraImageUri;
    public AdView adView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details_new);
        adContainer = findViewById(R.id.adMobView);
        // The publisher setting picks either ad-network units or cross-promotion entries, both
        // taken from lists SplashActivity holds; any other value shows no banner.
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("StickerPackDetail_Native_Banner") && SplashActivity.adUnits.get(i).getEnableAds()) {
                    // Shared counter across creations of this screen. With frequency 2, the first
                    // and second visits show a banner, the third pushes the counter to 3, resets
                    // it to 0 and shows nothing, and the fourth starts again at 1.
                    ++UtilsConfig.StickerPackDetail_NativeB_fre;

                    if (UtilsConfig.StickerPackDetail_NativeB_fre <= SplashActivity.adUnits.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();

                        adView = new AdView(this);

                        // The adaptive size has to be set before loadAd, since the request is
                        // sized from it.
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                        adContainer.addView(adView);

                        adView.loadAd(adRequest);
                    } else if (UtilsConfig.StickerPackDetail_NativeB_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                        UtilsConfig.StickerPackDetail_NativeB_fre = 0;
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "StickerPackDetail_Native_Banner") && SplashActivity.crossPromotion.get(i).getEnableAds()) {
                    ++UtilsConfig.StickerPackDetail_NativeB_fre;
                    if (UtilsConfig.StickerPackDetail_NativeB_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(this);
                        adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());

                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);

                        adView.loadAd(adRequest);

                        // In this branch only the inflated promotional layout is added to the
                        // container; its image and target link come from UtilsConfig.
                        RelativeLayout adView1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.banner_ad, null);

                        ImageView icon = adView1.findViewById(R.id.ad_media);


                        Glide.with(this).load(UtilsConfig.getbanner_ad_media(this)).into(icon);

                        // A tap on the promo image opens the configured call-to-action URL with a
                        // generic view intent.
                        icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(StickerPackDetailsActivityNew.this)));
                                startActivity(intent);
                            }
                        });

                        adContainer.addView(adView1);


                    } else if (UtilsConfig.StickerPackDetail_NativeB_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                        UtilsConfig.StickerPackDetail_NativeB_fre = 0;
                    }

                }


            }
        }

        // The store must be loaded before init, because init looks up the pack by id in it.
        StickerBookNew.init(this);
        init();

        // Buttons are wired after init so their handlers can rely on stickerPack, emojis and paths
        // having been set up.
        click();
    }

    private void addStickerPackToWhatsApp(MagicStickerPack magicStickerPack) {
        // Uses the pack id from the intent rather than the pack object's identifier.
        launchAddPackToChooser(StickerPackDetailsActivityNew.this, ADD_PACK, stickerPackId, magicStickerPack.getName());
    }

    @SuppressLint("WrongConstant")
    private void doImport() {
        // Appends to the lists without clearing them, so the caller clears emojis and paths before
        // each call.
        for (int i = 0; i < stickerPack.getStickers().size(); i++) {
            emojis.add("☺️");

            paths.add(((MagicSticker) stickerPack.getStickers().get(i)).uri.getPath());
        }

        Intent intent = new Intent("org.telegram.messenger.CREATE_STICKER_PACK");
        intent.setType(getMimeType(((MagicSticker) stickerPack.getStickers().get(0)).uri.getPath()));
        // Finds every activity that can handle the action so each one's package can be given read
        // access to the sticker files.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ArrayList<Uri> sendFilesList = new ArrayList<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                System.out.println((String) paths.get(i));

                // Turns each local path into a content URI through the app's FileProvider
                // authority, because other apps get read access to these URIs rather than to raw
                // file paths.
                Uri photoUri = FileProvider.getUriForFile(this, "com.ixviza.stickerwhatsapp.provider",
                        new File((String) paths.get(i)));
                for (ResolveInfo resolveInfo : resInfoList) {
                    grantUriPermission(resolveInfo.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                sendFilesList.add(photoUri);
            }
            // The intent-level flag covers the activity actually started; the per-package grants
            // above cover every possible handler.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, sendFilesList);
            intent.putExtra("STICKER_EMOJIS", emojis);
            intent.putExtra("IMPORTER", getPackageName());

            startActivity(intent);
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void init() {
        emojis = new ArrayList();
        paths = new ArrayList();
        // The pack id comes from the launching intent; the restarts in onActivityResult reuse the
        // same intent, so the id survives them.
        stickerPackId = getIntent().getStringExtra("sticker_pack");


        try {
            stickerPack = StickerBookNew.getStickerPackById(stickerPackId);
        } catch (Exception e) {

        }

        // The empty-state view shows only when the pack has no stickers; a null pack throws here
        // and leaves the view as the layout declares it.
        try {
            if (stickerPack.getStickers().size() > 0) {
                findViewById(R.id.no_sticker).setVisibility(View.GONE);
            } else {
                findViewById(R.id.no_sticker).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }


        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));

        SpannableString ss1 = new SpannableString(getString(R.string.details_pack_already_added));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MyApplication.adsshowcount++;

                // From API 30 up the messaging app is opened through an android-app URI view
                // intent; below that its launch intent is fetched from PackageManager.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("android-app://" + "com.whatsapp"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(StickerPackDetailsActivityNew.this, "App not found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    try {
                        // getLaunchIntentForPackage returns null when the package is not
                        // installed; the resulting exception is caught and shown as "App not
                        // found".
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    } catch (Exception e) {

                        Toast.makeText(StickerPackDetailsActivityNew.this, "App not found", Toast.LENGTH_SHORT).show();


                    }
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link without an underline, in the app's accent color, so it matches
                // the style of the surrounding text.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.colorWa));
            }

        };
        // Only characters 22 up to 29 of the string resource are clickable; if the resource text
        // changes, these offsets must change with it.
        ss1.setSpan(clickableSpan1, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView alreadyAddedText = findViewById(R.id.already_added_text);
        alreadyAddedText.setText(ss1);
        // LinkMovementMethod is required for a ClickableSpan inside a TextView to receive taps.
        alreadyAddedText.setMovementMethod(LinkMovementMethod.getInstance());
        // The already-added label stays hidden unless the pack exists and has isWhite set.
        if (stickerPack != null && stickerPack.isWhite) {
            alreadyAddedText.setVisibility(View.VISIBLE);
        }


        // Starts with three columns; the layout listener below replaces this with a count fitted
        // to the real width.
        layoutManager = new GridLayoutManager(this, 3);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        // Runs on every global layout; for example a list 1080 px wide with 300 px images gives
        // 1080 / 300 = 3 columns.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(() -> setNumColumns(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)));
        stickerList.addOnScrollListener(scrollListener);
        // No adapter is built when the pack could not be loaded, so the grid stays empty.
        if (adapter == null && stickerPack != null) {
            adapter = new StickerPreviewAdapterNew(
                    getLayoutInflater(),
                    R.drawable.sticker_error,
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    stickerPack,
                    this);
            stickerList.setAdapter(adapter);
        }
    }

    void onAddTelegramClick(View view) {
        MyApplication.adsshowcount++;

        try {
            // Both lists are cleared before doImport so a second tap does not send each sticker
            // twice.
            if (stickerPack.getStickers().size() != 0) {
                emojis.clear();
                paths.clear();
                doImport();
            } else {
                // An empty pack shows a dialog instead of calling doImport, which would fail
                // reading the first sticker.
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(StickerPackDetailsActivityNew.this)
                        .setNegativeButton("Ok", StickerPackDetailsActivityNew::dismissAddDialog).create();
                alertDialog.setTitle("Add Sticker");
                alertDialog.setMessage("Please add sticker first.");
                alertDialog.show();
            }

        } catch (Exception e) {
            // Any exception, including a missing pack or no app to handle the intent, ends in the
            // same toast.
            Toast.makeText(StickerPackDetailsActivityNew.this, "App not found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    void onAddToWhatsappClick(View view) {
        MyApplication.adsshowcount++;


        // Writes all packs to storage before asking the external app to add this pack.
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), StickerPackDetailsActivityNew.this);
        try {
            // The pack must hold at least three stickers; a null list, a smaller list, or an
            // exception all end in the same dialog.
            if (stickerPack.getStickers() != null && stickerPack.getStickers().size() >= 3) {

                addStickerPackToWhatsApp(stickerPack);

            } else {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(StickerPackDetailsActivityNew.this)
                        .setNegativeButton("Ok", StickerPackDetailsActivityNew::dismissAlertDialog).create();
                alertDialog.setTitle("Add Sticker");
                alertDialog.setMessage("Please add at least 3 stickers.");
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(StickerPackDetailsActivityNew.this)
                    .setNegativeButton("Ok", StickerPackDetailsActivityNew::dismissAlertDialog).create();
            alertDialog.setTitle("Add Sticker");
            alertDialog.setMessage("Please add at least 3 stickers.");
            alertDialog.show();
        }


    }

    void onBackClick(View view) {
        // Increments the shared counter; once it reaches the configured count an interstitial is
        // shown, e.g. with a count of 3 every third counted click.
        UtilsConfig.ads_click++;
        // The threshold is checked before leaving, the interstitial is shown afterwards
        boolean showAd = UtilsConfig.ads_click >= UtilsConfig.getAdscount(StickerPackDetailsActivityNew.this);
        onBackPressed();
        if (showAd) {
            if (UtilsConfig.getpublisher_name(StickerPackDetailsActivityNew.this).equals("ad_units")) {
                InterstitialAd interstitialAd = MainActivity_New.mInterstitialAd;
                if (interstitialAd == null) {
                    // With no loaded interstitial the method returns before the reset, so the
                    // counter stays at or above the threshold and the next counted click tries
                    // again.
                    return;
                }
                interstitialAd.show(StickerPackDetailsActivityNew.this);
                // Set each time an interstitial is shown from this screen, on the app-wide
                // appOpenManager.
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                startActivity(new Intent(StickerPackDetailsActivityNew.this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        }

    }

    void onDeleteClick(View view) {
        MyApplication.adsshowcount++;

        deletesticker();
    }

    /**
     * finish runs before the toast; the toast still shows, since it is created with the activity
     * context before teardown completes.
     */
    void onConfirmDeleteClick(AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;

        alertDialog.dismiss();
        try {
            // Deletion goes by the pack object's own identifier, not the intent's id.
            if (stickerPack.getIdentifier() != null) {
                StickerBookNew.deleteStickerPackById(stickerPack.getIdentifier());
                finish();
                Toast.makeText(this, "Sticker pack deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onCancelDeleteClick(AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;

        alertDialog.dismiss();
    }

    static void dismissAlertDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }


    static void dismissAddDialog(DialogInterface dialog, int id) {
        dialog.dismiss();

    }

    /**
     * Offers text or image sticker creation in a custom dialog; the window background is
     * transparent so only the inflated layout's own background shows.
     */
    public void addNewStickerPackBox() {
        final AlertDialog alertDialog;
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_sticker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);

        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        dialogView.findViewById(R.id.text).setOnClickListener(v -> onTextStickerClick(alertDialog, v));
        dialogView.findViewById(R.id.image).setOnClickListener(v -> onAddImageClick(alertDialog, v));


    }

    /**
     * Both branches open the text sticker editor with request 900; the threshold branch also shows
     * an interstitial or the promo screen and resets the counter.
     */
    void onTextStickerClick(AlertDialog alertDialog, View v) {
        UtilsConfig.ads_click++;

        if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(StickerPackDetailsActivityNew.this)) {
            Intent i = new Intent(StickerPackDetailsActivityNew.this, TextStickerCreateActivity.class);
            i.putExtra("sticker_pack", stickerPackId);
            startActivityForResult(i, 900);


            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                InterstitialAd interstitialAd = MainActivity_New.mInterstitialAd;
                // The counter is reset only when an interstitial was shown, so a missing ad leaves
                // it at the threshold for the next click.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    MyApplication.appOpenManager.isAdShow = true;
                    UtilsConfig.ads_click = 0;
                }
            } else {
                startActivity(new Intent(this, InterstitialAds.class));
                UtilsConfig.ads_click = 0;
            }
        } else {
            Intent i = new Intent(StickerPackDetailsActivityNew.this, TextStickerCreateActivity.class);
            i.putExtra("sticker_pack", stickerPackId);
            startActivityForResult(i, 900);

        }
        // The dialog is dismissed only while the activity is not finishing, since dismissing after
        // the window is gone can throw.
        if (!isFinishing()) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }


    /**
     * Closes the chooser dialog, then opens the single-photo picker; the picked path returns in
     * onActivityResult under PhotoPicker.REQUEST_CODE.
     */
    void onGalleryClick(AlertDialog alertDialog, View v) {
        if (!isFinishing()) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        UtilsConfig.ads_click++;
        if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(StickerPackDetailsActivityNew.this)) {
            // The picker starts before the ad shows, so the interstitial opens on top of it.
            PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(StickerPackDetailsActivityNew.this);
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                InterstitialAd interstitialAd = MainActivity_New.mInterstitialAd;
                if (interstitialAd == null) {
                    return;
                }
                interstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                startActivity(new Intent(this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        } else {
            PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setShowCamera(false).start(StickerPackDetailsActivityNew.this);
        }
    }

    void onCameraClick(AlertDialog alertDialog, View v) {
        MyApplication.adsshowcount++;

        if (!isFinishing()) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        openCamera();
    }

    /**
     * Replaces the add-sticker dialog with a second dialog offering gallery or camera.
     */
    void onAddImageClick(AlertDialog alertDialog, View v) {
        MyApplication.adsshowcount++;

        if (!isFinishing()) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        addimagedailog();

    }

    public void addimagedailog() {
        final AlertDialog alertDialog;
        final View dialogView = getLayoutInflater().inflate(R.layout.dailog_chooseone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        dialogView.findViewById(R.id.gallery).setOnClickListener(v -> onGalleryClick(alertDialog, v));
        dialogView.findViewById(R.id.camera).setOnClickListener(v -> onCameraClick(alertDialog, v));
    }

    /**
     * Maps the four toolbar and action buttons to their handlers through method references.
     */
    public void click() {
        findViewById(R.id.add_to_whatsapp_button).setOnClickListener(this::onAddToWhatsappClick);
        findViewById(R.id.btn_addTelegram).setOnClickListener(this::onAddTelegramClick);

        findViewById(R.id.ic_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.delete_pack_button).setOnClickListener(this::onDeleteClick);
    }

    private File getImageFile() {
        File cacheFile = null;
        try {
            File cameraFolder = new File(getCacheDir(), "Camera");
            if (!cameraFolder.exists()) cameraFolder.mkdirs();
            // The timestamp prefix plus createTempFile's random part keeps names unique inside the
            // cache's Camera folder.
            cacheFile = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", cameraFolder);
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.i("avsvs", "getImageFile1: " + ex.getLocalizedMessage());
        }
        // Stored with a "file:" prefix so Uri.parse yields a file URI for the crop step.
        cameraImageUri = "file:" + cacheFile.getAbsolutePath();
        return cacheFile;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.ixviza.stickerwhatsapp" + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request 150 is handled in onActivityResult, which crops the file at cameraImageUri.
        startActivityForResult(intent, 150);
    }

    @NonNull
    public Intent createIntentToAddStickerPack(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.ixviza.stickerwhatsapp" + "." + "stickercontentprovidernew");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Confirmation dialog for deleting the pack; delete calls onConfirmDeleteClick and cancel only
     * closes the dialog.
     */
    public void deletesticker() {
        final AlertDialog alertDialog;
        final View dialogView = getLayoutInflater().inflate(R.layout.dailog_delete, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        dialogView.findViewById(R.id.delete).setOnClickListener(v -> onConfirmDeleteClick(alertDialog, v));
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> onCancelDeleteClick(alertDialog, v));
    }

    /**
     * Looks up the MIME type from the path's extension, e.g. "a/b/sticker.webp" gives
     * "image/webp"; an unknown or missing extension yields null.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void launchAddPackToChooser(Activity activity, int requestCode, String packIdentifier, String packName) {
        try {
            // Wrapped in a chooser so the user picks which installed app receives the pack; the
            // result comes back under requestCode.
            activity.startActivityForResult(Intent.createChooser(createIntentToAddStickerPack(packIdentifier, packName), activity.getString(R.string.add_to_whatsapp)), requestCode);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Skipping identical counts matters because the global layout listener fires repeatedly and a
     * full adapter refresh on each pass would be wasted work.
     */
    private void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            if (resultCode == RESULT_CANCELED && data != null) {
                final String errorMessage = data.getStringExtra("validation_error");

            }
        } else if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String s = "file://" + data.getStringExtra("path");
            startCrop(Uri.parse(s));
        } else if (requestCode == 150 && resultCode == Activity.RESULT_OK) {
            if (cameraImageUri != null) {
                startCrop(Uri.parse(cameraImageUri));
            }
        }


        // Every crop, from gallery or camera, ends here and hands the cropped image URI plus the
        // pack id to the erase screen under request 800.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {


            MyApplication.appOpenManager.isAdShow = false;
            Uri imageUri = UCrop.getOutput(data);

            Intent intent = new Intent(StickerPackDetailsActivityNew.this, EraseActivity.class);
            intent.putExtra("uri_img", imageUri.toString());
            intent.putExtra("sticker_pack", stickerPackId);
            startActivityForResult(intent, 800);
        }
        // Result code 3 from the erase screen means a sticker was saved: the store is reloaded
        // from storage and the grid rebuilt before the activity restarts.
        if (requestCode == 800 && resultCode == 3) {

            StickerBookNew.init(this);
            stickerPack = StickerBookNew.getStickerPackById(stickerPackId);
            try {
                if (stickerPack.getStickers().size() == 0) {
                    findViewById(R.id.no_sticker).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_sticker).setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
            }


            adapter = new StickerPreviewAdapterNew(
                    getLayoutInflater(),
                    R.drawable.sticker_error,
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    stickerPack,
                    this);
            stickerList.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // Restarts with the original intent so init runs again against the reloaded pack.
            finish();
            startActivity(getIntent());
        }
        // Result code 2 from the text sticker editor triggers the same restart so the new sticker
        // appears.
        if (requestCode == 900 && resultCode == 2) {

            adapter.notifyDataSetChanged();

            finish();
            startActivity(getIntent());
        }

    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The divider under the header appears only once the list is scrolled away from the
            // top; both callbacks apply the same rule.
            findViewById(R.id.divider).setVisibility(recyclerView.computeVerticalScrollOffset() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            findViewById(R.id.divider).setVisibility(recyclerView.computeVerticalScrollOffset() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears references held by the activity once it is destroyed.
        stickerPackId = null;
        layoutManager = null;
        stickerList = null;
        cameraImageUri = null;
    }

    private void startCrop(@NonNull Uri uri) {
        // Set true before launching the crop screen and cleared when the crop result arrives in
        // onActivityResult.
        MyApplication.appOpenManager.isAdShow = true;

        String destinationFileName = "SampleCropImage";
        // The output always goes to the same cache file, so each crop overwrites the previous one;
        // the erase screen receives this URI right after the crop.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.start(StickerPackDetailsActivityNew.this);
    }

}
