/*
 * Shows one sticker pack fetched from a remote API and lets the user add it to WhatsApp, open it
 * in Telegram, share the app, or view pack info. onCreate places a banner according to the
 * configured publisher and a shared frequency counter. It then calls init, which reads the
 * "packid" extra and starts the network fetch. It also starts a LoadStickerList task, which flags
 * locally stored packs as downloaded and then runs WhiteListCheckTask. When the fetch answers,
 * onNext resolves packId to a row of packDetails and showPack fills the header and grid. The add
 * button runs DownloadServerStickers, which stores the tray image and stickers under the app's
 * files dir, registers the pack and launches the enable-pack chooser with request code 2000.
 * onActivityResult records success in prefs, so that onResume can swap the add button for the
 * already-added text.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.ImageCompressMagic;
import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.RateDialog;
import com.ixviza.stickerwhatsapp.SharePreferenceUtil;
import com.ixviza.stickerwhatsapp.StickerBookMagic;
import com.ixviza.stickerwhatsapp.StickerDataProcess;
import com.ixviza.stickerwhatsapp.StickerPackServer;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.WhitelistCheck;
import com.ixviza.stickerwhatsapp.adapter.SubStickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.Constants;
import com.ixviza.stickerwhatsapp.api.FileManager;
import com.ixviza.stickerwhatsapp.api.StickerList;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class StickerPackActivity extends AppCompatActivity {

    /**
     * Its visibility doubles as the loading flag. The click handlers treat GONE as "data ready",
     * and it is set GONE after a fetch result, after a fetch error, or at once when offline.
     */
    public ProgressBar progressBar;
    /**
     * Row index into packDetails of the shown pack. It starts equal to packIdExtra and is
     * reassigned in onNext once the matching row is found.
     */
    public int packId;
    /** The intent's packid; it keys the pack's added flag. */
    public int packIdExtra;
    /**
     * Holds one boolean per pack under the name "key" plus packIdExtra, written by
     * onActivityResult and read by onResume.
     */
    public SharedPreferences prefs;
    public AdView adView;
    public RelativeLayout adContainer;
    /**
     * Every pack returned by the API, appended by onNext; packId indexes into it, and it stays
     * empty when offline or when the fetch fails.
     */
    public ArrayList<StickerModel.MainDataDetails> packDetails = new ArrayList();

    /**
     * Rebuilt from Constants.stickerListMap on each LoadStickerList run; it holds the same objects
     * as the map, not copies.
     */
    private ArrayList<StickerList> stickerLists;
    /**
     * Subscription to the pack fetch, disposed in onDestroy so the result callbacks no longer run
     * against a destroyed screen.
     */
    private Disposable stickerListDisposable;

    /**
     * Counts the tap toward MyApplication.adsshowcount before dismissing, like the other two
     * info-dialog buttons.
     */
    private static void closeInfoDialog(AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;
        alertDialog.dismiss();
    }

    /**
     * A successful start returns early. Any exception from either branch falls through to the
     * single "App not found" toast at the end.
     */
    public static void OpenApp(Context context, String packagename) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                String url = "android-app://".concat(packagename);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                context.startActivity(i);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(packagename);
                context.startActivity(intent1);
                return;
            } catch (Exception e) {
            }
        }
        // Reached only when the chosen branch failed to start an activity.
        Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show();
    }


    /**
     * Request code 2000 is the one addStickerPackToWhatsApp passes to the chooser. On RESULT_OK
     * the pack is flagged as added; for packid 7 the stored key is "key7", which onResume then
     * reads.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            this.prefs.edit().putBoolean("key" + this.packIdExtra, true).apply();
        }
    }

    /**
     * Hides the action bar and fills the ad container before init, which must run after
     * setContentView because it looks up views and sets click listeners.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickerpack_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.adContainer = findViewById(R.id.adMobView);
        // Scans SplashActivity.adUnits for entries named StickerPack_Native_Banner. Each enabled
        // match bumps the shared static counter and shows an anchored adaptive banner while the
        // counter stays within that entry's frequency.
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("StickerPack_Native_Banner")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        UtilsConfig.StickerPack_NativeB_frequency = UtilsConfig.StickerPack_NativeB_frequency + 1;
                        // The counter cycles. With frequency 2, visits 1 and 2 show the banner;
                        // visit 3 pushes it to 3, shows nothing and resets it to 0, so visit 4
                        // shows again.
                        if (UtilsConfig.StickerPack_NativeB_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            this.adView = new AdView(this);
                            AdSize adSize = getAdSize();
                            this.adView.setAdSize(adSize);
                            this.adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                            this.adContainer.addView(this.adView);
                            this.adView.loadAd(adRequest);
                        } else if (UtilsConfig.StickerPack_NativeB_frequency > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.StickerPack_NativeB_frequency = 0;
                        }
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "StickerPack_Native_Banner")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.StickerPack_NativeB_frequency++;
                        if (UtilsConfig.StickerPack_NativeB_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            this.adView = new AdView(this);
                            this.adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                            AdSize adSize = getAdSize();
                            this.adView.setAdSize(adSize);
                            this.adView.loadAd(adRequest);
                            RelativeLayout bannerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.banner_ad, null);
                            ImageView adImage = bannerView.findViewById(R.id.ad_media);
                            Glide.with(this).load(UtilsConfig.getbanner_ad_media(this)).into(adImage);

                            // The tap opens the configured call-to-action URL with ACTION_VIEW.
                            // Any failure, such as no app handling the link, shows a toast instead
                            // of propagating.
                            adImage.setOnClickListener(v -> {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(this)));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(this, "Could not open link,please try again.", Toast.LENGTH_SHORT).show();
                                }
                            });

                            this.adContainer.addView(bannerView);

                        } else if (UtilsConfig.StickerPack_NativeB_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.StickerPack_NativeB_frequency = 0;
                        }
                    }
                }
            }
        }
        init();
    }

    /**
     * Runs on LoadStickerList's worker thread. An entry is marked downloaded when its FileManager
     * parent directory is a directory holding at least one file. Every entry, marked or not, is
     * appended to the fresh list. The flag is only ever set to true here, so an entry flagged
     * earlier stays flagged.
     */
    private void checkIsDownloaded() {
        this.stickerLists = new ArrayList();
        for (String identifier : Constants.stickerListMap.keySet()) {
            File parentDir = new FileManager(this).getParentDir(identifier);
            if (parentDir.isDirectory()) {
                File[] listFiles = parentDir.listFiles();
                if (listFiles.length > 0) {
                    Constants.stickerListMap.get(identifier).isDownloaded = true;
                }
            }
            this.stickerLists.add(Constants.stickerListMap.get(identifier));
        }
    }

    /**
     * Both sides are canonicalized, which resolves ".." and links, and the base gets a trailing
     * separator. Thus a sibling such as stickers_asset2 does not match stickers_asset, and the
     * base path itself also returns false. Example: files/stickers_asset/../x becomes files/x and
     * returns false. Any IOException from canonicalizing counts as outside.
     */
    private static boolean isInsideDir(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then flushes and closes both streams and
     * returns true. An existing destination is truncated and overwritten by FileOutputStream. Any
     * exception, such as a missing source or unwritable path, yields false.
     */
    private boolean copyFileMagic(File file, String destPath) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            FileOutputStream fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates the Download/<app name>/Stickers folder on external storage. It then reads the pack
     * id, starts loading, and wires every button through the static on*Click forwarders.
     */
    private void init() {
        File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + getResources().getString(R.string.app_name) + "/Stickers/");
        if (!file.exists()) {
            file.mkdirs();
        }
        findViewById(R.id.img_back).setOnClickListener(view -> onBackClick(StickerPackActivity.this, view));

        // getExtras() must be non-null, so callers have to pass the packid extra. packIdExtra
        // stays fixed as the prefs key, while packId may be remapped to a row in onNext.
        this.packIdExtra = this.packId = getIntent().getExtras().getInt("packid");
        this.progressBar = findViewById(R.id.progressbarstickerin);
        this.prefs = getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE);
        // Offline, no fetch is made and packDetails stays empty. The add and Telegram buttons then
        // do nothing, because the progress bar is already GONE.
        if (isNetworkConnected()) {
            getStickerList();
            this.findViewById(R.id.txt_network).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.txt_network).setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
        // onResume runs this task again right after onCreate, so on first show the downloaded and
        // whitelist pass runs twice.
        new LoadStickerList().execute(new Void[0]);

        this.findViewById(R.id.img_info).setOnClickListener(view -> onInfoClick(StickerPackActivity.this, view));

        this.findViewById(R.id.already_added_text).setOnClickListener(view -> onOpenWhatsAppClick(StickerPackActivity.this, view));
        this.findViewById(R.id.shareapp).setOnClickListener(view -> onShareAppClick(StickerPackActivity.this, view));
        this.findViewById(R.id.add_to_whatsapp_button).setOnClickListener(view -> onDownloadClick(StickerPackActivity.this, view));
        this.findViewById(R.id.btn_addto_telegram).setOnClickListener(view -> onAddToTelegramClick(StickerPackActivity.this, view));
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * onActivityResult is delivered before onResume, so a pack just added from the chooser already
     * shows the already-added text here.
     */
    @Override
    public void onResume() {
        super.onResume();

        new LoadStickerList().execute(new Void[0]);

        if (this.prefs.getBoolean("key" + this.packIdExtra, false)) {
            findViewById(R.id.add_to_whatsapp_button).setVisibility(View.GONE);
            findViewById(R.id.already_added_text).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.add_to_whatsapp_button).setVisibility(View.VISIBLE);
            findViewById(R.id.already_added_text).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the info dialog only when loading is finished and the tray view holds a drawable; in
     * every other case it shows the wait toast.
     */
    private void handleInfoClick(View view) {
        MyApplication.adsshowcount++;
        if (progressBar.getVisibility() == View.GONE) {
            // showPack loads the tray with Glide's asBitmap, so the view's drawable is a
            // BitmapDrawable; null means the image has not arrived yet.
            BitmapDrawable drawable = (BitmapDrawable) ((AppCompatImageView) findViewById(R.id.tray_image)).getDrawable();
            if (drawable != null) {
                StickerPackinfoDialog(drawable);
                return;
            }
        }
        Toast.makeText(getApplicationContext(), "Please wait data loading !", Toast.LENGTH_SHORT).show();
    }

    private void handleOpenWhatsAppClick(View view) {
        MyApplication.adsshowcount++;
        OpenApp(this, "com.whatsapp");

    }

    private void handleShareAppClick(View view) {
        MyApplication.adsshowcount++;
        shareApp();
    }

    /**
     * Runs on the thread pool executor, so the download does not queue behind LoadStickerList or
     * WhiteListCheckTask on AsyncTask's default serial executor.
     */
    private void handleDownloadClick(View view) {
        MyApplication.adsshowcount++;
        if (progressBar.getVisibility() == View.GONE) {
            if (packDetails.size() != 0) {
                // Its progress dialog is non-cancelable, which blocks a second tap while a
                // download runs.
                new DownloadServerStickers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please wait data loading !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the row resolved in onNext and opens that pack's Telegram URL.
     */
    private void handleAddToTelegramClick(View view) {
        MyApplication.adsshowcount++;
        if (progressBar.getVisibility() == View.GONE) {
            if (packDetails.size() != 0) {
                ImportstickerTelegram(packDetails.get(packId).getTelegramurl());
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please wait data loading !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The shared click counter is incremented and the screen is closed first. Once the counter
     * reaches the configured ads count, an interstitial is shown and the counter reset. Example:
     * with a count of 3, the third back tap shows the ad and resets the counter to 0.
     */
    private void handleBackClick(View view) {
        UtilsConfig.ads_click = UtilsConfig.ads_click + 1;

        int ads_click = UtilsConfig.ads_click;
        int adscount = UtilsConfig.getAdscount(this);

        onBackPressed();

        if (ads_click >= adscount) {
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                // With ad_units and no loaded interstitial, it returns without resetting, so the
                // next back tap tries again.
                if (MainActivity_New.mInterstitialAd == null) {
                    return;
                } else {
                    MainActivity_New.mInterstitialAd.show(this);
                    // Sets isAdShow on MyApplication.appOpenManager right after showing the
                    // interstitial.
                    MyApplication.appOpenManager.isAdShow = true;
                }
            } else {
                startActivity(new Intent(this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
            return;
        }
    }

    /**
     * The intent is limited to the org.telegram.messenger package. When that app is not installed,
     * startActivity throws and the catch shows "App not found".
     */
    public void ImportstickerTelegram(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("org.telegram.messenger");
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dialog on a transparent background with the tray bitmap. The name and size text are
     * copied from the screen's header views, so the dialog shows what showPack last wrote there.
     */
    public void StickerPackinfoDialog(BitmapDrawable img) {
        View view = getLayoutInflater().inflate(R.layout.dailog_packinfo, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (img != null) {
            Glide.with(getApplicationContext())
                    .load(img.getBitmap())
                    .into((AppCompatImageView) view.findViewById(R.id.img_mainsticker));
        }

        ((TextView) view.findViewById(R.id.tv_packname)).setText(((TextView) this.findViewById(R.id.pack_name)).getText().toString());
        ((TextView) view.findViewById(R.id.txt_packsize)).setText(((TextView) this.findViewById(R.id.pack_size)).getText().toString());
        // Share, rate and close each dismiss the dialog and count toward
        // MyApplication.adsshowcount.
        view.findViewById(R.id.btn_shareapp).setOnClickListener(v -> shareAppFromDialog(StickerPackActivity.this, alertDialog, v));

        view.findViewById(R.id.btn_rateapp).setOnClickListener(v -> onRateAppClick(StickerPackActivity.this, alertDialog, v));

        view.findViewById(R.id.btn_close).setOnClickListener(view1 -> onCloseDialogClick(alertDialog, view1));
        alertDialog.show();
    }

    /**
     * These static methods only forward to private instance handlers; the lambdas in init and
     * StickerPackinfoDialog call through them.
     */
    public static void shareAppFromDialog(StickerPackActivity stickerPackActivity, AlertDialog alertDialog, View view) {
        stickerPackActivity.shareAppFromInfoDialog(alertDialog, view);
    }

    public static void onOpenWhatsAppClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleOpenWhatsAppClick(view);
    }

    public static void onShareAppClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleShareAppClick(view);
    }

    public static void onDownloadClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleDownloadClick(view);
    }

    public static void onAddToTelegramClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleAddToTelegramClick(view);
    }

    public static void onBackClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleBackClick(view);
    }

    public static void onInfoClick(StickerPackActivity stickerPackActivity, View view) {
        stickerPackActivity.handleInfoClick(view);
    }

    public static void onRateAppClick(StickerPackActivity stickerPackActivity, AlertDialog alertDialog, View view) {
        stickerPackActivity.rateAppFromInfoDialog(alertDialog, view);
    }

    public static void onCloseDialogClick(AlertDialog alertDialog, View view) {
        closeInfoDialog(alertDialog, view);
    }

    /**
     * There are three outcomes. Offline shows the internet toast. Online and not yet rated opens
     * RateDialog and returns. Online and already rated replaces the message with the already-rated
     * text.
     */
    private void rateAppFromInfoDialog(AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;
        alertDialog.dismiss();
        String message = "Please check your internet";
        if (MainActivity_New.isNetworkAvailable(this)) {
            if (!SharePreferenceUtil.isRated(this)) {
                new RateDialog(this, false).show();
                return;
            }
            message = "You have already rated this application! ";
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a plain-text tagline plus this app's store page link, built from getPackageName,
     * through a chooser. Any failure is swallowed without a message.
     */
    public void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            StringBuilder sb = new StringBuilder();
            sb.append("Create And Explore Text/Image Sticker For Whatsapp");
            sb.append("\n\n");
            sb.append("https://play.google.com/store/apps/details?id=");
            sb.append(getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            startActivity(Intent.createChooser(intent, "Choose one"));
        } catch (Exception unused) {
        }
    }

    /**
     * Same share text as shareApp, sent after counting the tap and dismissing the info dialog.
     */
    private void shareAppFromInfoDialog(AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;
        alertDialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            StringBuilder sb = new StringBuilder();
            sb.append("Create And Explore Text/Image Sticker For Whatsapp");
            sb.append("\n\n");
            sb.append("https://play.google.com/store/apps/details?id=");
            sb.append(getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            startActivity(Intent.createChooser(intent, "Choose one"));
        } catch (Exception unused) {
        }
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner. Example: 1080
     * px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
    }


    /**
     * Request code 2000 ties the chooser's result to onActivityResult, which flags the pack as
     * added.
     */
    public void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        launchAddPackToChooser(this, 2000, identifier, stickerPackName);
    }

    /**
     * The identifier and name are the same values DownloadServerStickers used when storing the
     * pack. The authority names this app's StickerContentProvider.
     */
    @NonNull
    public Intent createIntentToAddStickerPack(String identifier, String stickerPackName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.ixviza.stickerwhatsapp.StickerContentProvider");
        intent.putExtra("sticker_pack_name", stickerPackName);
        return intent;
    }

    /**
     * Shows the progress bar and builds a Retrofit client with Gson and RxJava2 adapters. It
     * requests the list with MyApplication.MYSECRET on an io thread and handles the response on
     * the main thread, so the callbacks may touch views.
     */
    public void getStickerList() {
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.baseURL("https://packs.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        final ApiInterface apiService = retrofit.create(ApiInterface.class);
        apiService.getList(MyApplication.MYSECRET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StickerModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        stickerListDisposable = d;
                    }

                    @Override
                    public void onNext(StickerModel response) {
                        // Retrofit's RxJava2 Observable emits one response and then completes, so
                        // this append runs once per fetch.
                        packDetails.addAll(response.getData());
                        // Every row is scanned, and if several rows match, the last one wins.
                        // Example: without ApiUtils.sticker, packid 4 selects row 4; with it,
                        // packid 1023 selects the row whose getId is 1023, say row 2, setting
                        // packId to 2. With no match, packId keeps the intent value and nothing is
                        // shown.
                        for (int i = 0; i < packDetails.size(); i++) {
                            // With ApiUtils.sticker, packid is the pack's server id, mapped here to
                            // its row; otherwise it is the row.
                            if (ApiUtils.sticker ? packDetails.get(i).getId() == packIdExtra : i == packIdExtra) {
                                packId = i;
                                showPack(packDetails.get(i));
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the bar; packDetails stays empty, so the add and
                        // Telegram buttons do nothing afterward.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills the name, an "<n> Stickers" count from the image list, the tray icon as a bitmap, and
     * a three-column grid.
     */
    private void showPack(StickerModel.MainDataDetails pack) {
        ((TextView) findViewById(R.id.pack_name)).setText(pack.getStickerName());
        ((TextView) findViewById(R.id.pack_size)).setText(pack.getImgList().size() + " Stickers");
        Glide.with(this).asBitmap().load(pack.getCategory_icon()).into((AppCompatImageView) findViewById(R.id.tray_image));
        RecyclerView stickerGrid = findViewById(R.id.sticker_list);
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives the whole packDetails list together with packId, not just the shown
        // pack.
        stickerGrid.setAdapter(new SubStickerAdapter(this, packDetails, packId, this));
    }

    /**
     * Wraps the enable-pack intent in a chooser. If nothing can handle it,
     * ActivityNotFoundException shows the error string as a long toast.
     */
    public void launchAddPackToChooser(Activity activity, int requestCode, String identifier, String stickerPackName) {
        try {
            activity.startActivityForResult(Intent.createChooser(createIntentToAddStickerPack(identifier, stickerPackName), activity.getString(R.string.add_to_whatsapp)), requestCode);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(activity, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing before clearing the progress bar keeps a late onNext or onError from running
        // afterward.
        if (stickerListDisposable != null) {
            stickerListDisposable.dispose();
        }
        progressBar = null;
    }

    /**
     * These static accessors let the nested tasks reach the activity's private list and methods.
     */
    public static ArrayList getStickerLists(StickerPackActivity stickerPackActivity) {
        return stickerPackActivity.stickerLists;
    }

    public static void checkStickersDownloaded(StickerPackActivity stickerPackActivity) {
        stickerPackActivity.checkIsDownloaded();
    }

    public static boolean copyFileForActivity(StickerPackActivity stickerPackActivity, File file, String destPath) {
        return stickerPackActivity.copyFileMagic(file, destPath);
    }

    /**
     * A static class holding only a weak reference, so a running check does not keep the activity
     * alive. Results are written into the StickerList objects themselves. These are the same
     * objects held in stickerLists and Constants.stickerListMap, and onPostExecute is empty, so
     * the flags are visible only through those objects.
     */
    public static class WhiteListCheckTask extends AsyncTask<StickerList, Void, List<StickerList>> {
        private final WeakReference<StickerPackActivity> stickerPackActivityWeakReference;

        public WhiteListCheckTask(StickerPackActivity stickerPackActivity) {
            this.stickerPackActivityWeakReference = new WeakReference<>(stickerPackActivity);
        }

        @Override
        public final List<StickerList> doInBackground(StickerList... stickerLists) {
            // When the activity is already gone, the entries come back unchanged.
            StickerPackActivity stickerPackActivity = stickerPackActivityWeakReference.get();
            if (stickerPackActivity == null) {
                return Arrays.asList(stickerLists);
            }
            // Only downloaded entries query WhitelistCheck; every other entry is set to not
            // whitelisted.
            for (StickerList stickerList : stickerLists) {
                if (stickerList.isDownloaded) {
                    stickerList.isWhitelisted = WhitelistCheck.isWhitelisted(stickerPackActivity, stickerList.identifier);
                } else {
                    stickerList.isWhitelisted = false;
                }
            }
            return Arrays.asList(stickerLists);
        }

        @Override
        public void onPostExecute(List<StickerList> list) {
        }
    }

    /**
     * An inner class, so it reads the activity's packDetails and packId on a worker thread.
     * onPreExecute shows the dialog, and doInBackground stores files and registers the pack.
     * onPostExecute then launches the chooser on success or shows a toast on failure.
     */
    public class DownloadServerStickers extends AsyncTask<String, Integer, Boolean> {
        public ProgressDialog progressDialog;


        @Override
        public Boolean doInBackground(String... params) {
            // The sticker name and identifier come from the server and are joined into paths. Each
            // composed path is therefore checked to stay inside stickers_asset before anything is
            // created; a name whose ".." escapes the base fails here.
            File stickersBaseDir = new File(getFilesDir() + "/stickers_asset");
            if (!isInsideDir(stickersBaseDir, getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getStickerName())
                    || !isInsideDir(stickersBaseDir, getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getIdentifier())) {
                return Boolean.FALSE;
            }
            // The tray image lives under the pack name and the stickers under the identifier, so
            // both directories are prepared.
            ImageCompressMagic.magicDirChecker(getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getStickerName());
            ImageCompressMagic.magicDirChecker(getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getIdentifier());

            // The tray file goes into a "try" subfolder of the name directory.
            File file = new File(getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getStickerName() + "/try");
            if (!file.exists()) {
                file.mkdir();
            }

            try {

                // The pack object combines the identifier, name, fixed publisher text, this app's
                // store link and the animated flag; the stickers are attached after the loop.
                StickerPackServer stickerPackServer
                        = new StickerPackServer(packDetails.get(packId).getIdentifier(), packDetails.get(packId).getStickerName(),
                        "Search Magic Stickers On Play Store To Download More",
                        "",
                        "",
                        "", "", StickerPackActivity.this, "https://play.google.com/store/apps/details?id=" + getPackageName(), packDetails.get(packId).getAnimated());

                // Key for the tray URL in the image pipeline's encoded disk cache, so a tray image
                // already fetched for display can be reused without downloading it again.
                CacheKey trayEncodedCacheKeyZ = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(packDetails.get(packId).getCategory_icon()), StickerPackActivity.this);

                String trayPathMagic = getFilesDir() + "/stickers_asset/" +
                        packDetails.get(packId).getStickerName() + "/try/" +
                        packDetails.get(packId).getStickerName() + "-trayImage.webp";
                if (!isInsideDir(stickersBaseDir, trayPathMagic)) {
                    return false;
                }
                // Tray order: a cached copy is copied and set from file, falling back to fetching
                // the URL if setting the file fails. A failed copy, or a failed URL fetch in
                // either route, ends the task with false.
                if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(trayEncodedCacheKeyZ)) {
                    // Popping the image
                    BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(trayEncodedCacheKeyZ);
                    // Creating a file in the cache which we can access later
                    File mainImageOk = ((FileBinaryResource) resource).getFile();
                    if (copyFileForActivity(StickerPackActivity.this, mainImageOk, trayPathMagic)) {
                        if (!stickerPackServer.setTrayImageFile(new File(trayPathMagic))) {
                            if (!stickerPackServer.setTrayImageFile(packDetails.get(packId).getCategory_icon(), trayPathMagic)) {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                } else {
                    // With no cached copy, the tray is fetched straight from its URL into
                    // trayPathMagic.
                    if (!stickerPackServer.setTrayImageFile(packDetails.get(packId).getCategory_icon(), trayPathMagic)) {
                        return false;
                    }
                }

                ArrayList<MagicSticker> magicStickers = new ArrayList<>();
                // Each sticker first checks for cancellation, then gets a path from the identifier
                // and its index. Example: identifier pk9, index 3 gives
                // stickers_asset/pk9/pk9_3.webp, or .tgs for animated Telegram packs. A sticker
                // that fails to copy or download is skipped rather than ending the task.
                for (int stickerIndex = 0; stickerIndex < packDetails.get(packId).getImgList().size(); stickerIndex++) {
                    if (isCancelled()) {
                        return false;
                    }
                    String tempStickerName = String.valueOf(stickerIndex);
                    // Animated Telegram stickers are stored as .tgs, all others as .webp
                    String dPath;
                    if (packDetails.get(packId).gettelegram().equals("true")) {
                        if (packDetails.get(packId).getAnimated().equals("true")) {
                            dPath = getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getIdentifier() + "/" + packDetails.get(packId).getIdentifier() + "_" + tempStickerName + ".tgs";
                        } else {
                            dPath = getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getIdentifier() + "/" + packDetails.get(packId).getIdentifier() + "_" + tempStickerName + ".webp";
                        }
                    } else {
                        dPath = getFilesDir() + "/stickers_asset/" + packDetails.get(packId).getIdentifier() + "/" + packDetails.get(packId).getIdentifier() + "_" + tempStickerName + ".webp";
                    }
                    if (!isInsideDir(stickersBaseDir, dPath)) {
                        return false;
                    }

                    CacheKey encodedCacheKeyX = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(packDetails.get(packId).getImgList().get(stickerIndex)), StickerPackActivity.this);
                    // A file left by an earlier run is reused as is, so repeating an add only
                    // fetches the missing stickers.
                    if (new File(dPath).exists()) {
                        MagicSticker magicSticker = new MagicSticker(tempStickerName, Uri.fromFile(new File(dPath)), new ArrayList<>());
                        magicStickers.add(magicSticker);

                    } else if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(encodedCacheKeyX)) {
                        // Popping the image
                        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(encodedCacheKeyX);
                        // Creating a file in the cache which we can access later
                        File mainImageOk = ((FileBinaryResource) resource).getFile();
                        // Second source: copy from the pipeline's disk cache, keyed by the sticker
                        // URL.
                        if (!new File(dPath).exists()) {
                            if (copyFileForActivity(StickerPackActivity.this, mainImageOk, dPath)) {
                                MagicSticker magicSticker = new MagicSticker(tempStickerName, Uri.fromFile(new File(dPath)), new ArrayList<>());
                                magicStickers.add(magicSticker);
                            }
                        }
                    } else {
                        // Last resort: download the URL straight to dPath; the sticker is listed
                        // only if that succeeds.
                        if (ImageCompressMagic.SaveWebImage(packDetails.get(packId).getImgList().get(stickerIndex), dPath)) {
                            MagicSticker magicSticker = new MagicSticker(tempStickerName, Uri.fromFile(new File(dPath)), new ArrayList<String>());
                            magicStickers.add(magicSticker);
                        }
                    }
                    // Progress is the zero-based index, so for 10 stickers the last update is 9,
                    // against the maximum set from getTotalFiles.
                    publishProgress(stickerIndex);
                }
                // A partial pack is accepted as long as one sticker was stored; an empty result
                // fails the task.
                if (magicStickers.size() != 0){
                    stickerPackServer.setStickers(magicStickers);
                } else {
                    return false;
                }
                // The pack is registered with StickerBookMagic before TRUE is returned, since
                // onPostExecute adds it by identifier right away.
                StickerBookMagic.addStickerPackExisting(stickerPackServer);
                return Boolean.TRUE;
            } catch (Exception e) {
            }
            // Reached after any exception in the try block, including cache, cast and copy
            // failures.
            return Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Boolean success) {
            try {
                // Any exception while dismissing is ignored, so the result handling below still
                // runs.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // On success, the same identifier and name used for storage are sent to the chooser
            // with request code 2000.
            if (success) {
                addStickerPackToWhatsApp(packDetails.get(packId).getIdentifier(), packDetails.get(packId).getStickerName());
            } else {
                Toast.makeText(StickerPackActivity.this, "Error, Go Back And Try Again", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the main thread before doInBackground. It cannot be dismissed by touch or back,
         * which keeps the user on this screen until the task ends.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StickerPackActivity.this);
            progressDialog.setMessage("Fetching Stickers, Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // The bar's maximum comes from the server's file total for the pack.
            progressDialog.setMax(packDetails.get(packId).getTotalFiles());
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // progress[0] is the sticker index passed to publishProgress.
            progressDialog.setProgress(progress[0]);
        }
    }

    /**
     * Rebuilds the downloaded flags on a worker thread. The whitelist check is started only in
     * onPostExecute, so it always sees the freshly rebuilt list.
     */
    public class LoadStickerList extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // The instance is discarded, so only its constructor's side effects matter before the
            // list is rebuilt.
            new StickerDataProcess(StickerPackActivity.this);
            StickerPackActivity.checkStickersDownloaded(StickerPackActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Passes the rebuilt list as an array; the entries are the same objects, so
            // WhiteListCheckTask's writes land in stickerLists and the map.
            new WhiteListCheckTask(StickerPackActivity.this).execute((StickerList[]) StickerPackActivity.getStickerLists(StickerPackActivity.this).toArray(new StickerList[StickerPackActivity.getStickerLists(StickerPackActivity.this).size()]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
