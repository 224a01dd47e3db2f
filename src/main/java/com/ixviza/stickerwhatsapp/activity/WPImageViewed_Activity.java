/*
 * Shows a swipeable pager of status items taken from a list held by one of two adapters, with a
 * banner at the bottom. It lets the user save the current item to a fixed download folder, delete
 * it, share it, or play a video over the pager. onCreate builds the banner, then
 * FindIdsCallAndClicks reads the intent extras and picks the list. SetPagerAdapter then builds one
 * fragment per item and chooses between the save and delete buttons by whether the item's file
 * already sits in the save folder. On Android 11 and later, saving and sharing go through
 * DownloadFileFor11, which copies the item's content URI into that folder first, while older
 * versions work on plain file paths. A video starts in onItemClick and closes through
 * onBackPressed, with CallSetVideoProgress ticking the seek bar in between.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.WPItem_Adapter;
import com.ixviza.stickerwhatsapp.adapter.WPStatuses_Adapter;
import com.ixviza.stickerwhatsapp.adapter.WpFragments_Adapter;
import com.ixviza.stickerwhatsapp.fragment.Frag_WpViewImage;
import com.ixviza.stickerwhatsapp.model.InterfaceClickVideo;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements InterfaceClickVideo so a page can hand over a video path through onItemClick. The
 * public view fields are set in FindIdsCallAndClicks and SetPagerAdapter, so they stay null until
 * onCreate has run.
 */
public class WPImageViewed_Activity extends AppCompatActivity implements InterfaceClickVideo {
    public LinearLayout instaDownloadLayout;
    public LinearLayout deleteLayout;
    public ViewPager viewPager;
    public VideoView videoView;
    public SeekBar seekBar;
    public AppCompatImageView playPauseButton;
    /**
     * Static handle set to the latest instance in FindIdsCallAndClicks; each opening of the screen
     * overwrites it.
     */
    public static WPImageViewed_Activity context;
    /**
     * Page index to open first, from the "pos" extra; SetPagerAdapter passes it to setCurrentItem.
     */
    public int position;
    /**
     * Playback position and length in milliseconds as read from the VideoView; duration also sets
     * the seek bar range.
     */
    public int currentPosition;
    public int duration;
    public RelativeLayout adContainer;
    public AdView adView;
    /**
     * "del" when opened with that extra value, any other text when the extra holds something else,
     * or "" when absent. It picks how a file name is derived (the whole file name versus the text
     * after the last '%') and whether a delete also removes the item from the list.
     */
    public String mode;
    /**
     * Chooses the source list: true takes WPStatuses_Adapter.statusModels, false takes
     * WPItem_Adapter.statusModels.
     */
    public boolean isSaved;
    /**
     * Starts as an empty list and is replaced by the adapter's list reference only when that list
     * is non-empty, so removals made here change the adapter's list too.
     */
    private ArrayList<WpStatus_Model> statusModels = new ArrayList<>();
    /**
     * Bound to the thread that constructs the activity, which is the main thread, so the progress
     * task it runs may touch views; it carries only that task, so removeCallbacksAndMessages(null)
     * clears it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_viewimage_pager);
        adContainer = findViewById(R.id.adMobView);
        // The publisher name picks the banner source: "ad_units" loads an ad unit,
        // "cross_promotion" shows a configured image banner, and any other value leaves the
        // container empty. Only entries named "PreviewImage_Native_Banner" with ads enabled take
        // part.
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {

                if (SplashActivity.adUnits.get(i).getAdsName().equals("PreviewImage_Native_Banner") &&
                        SplashActivity.adUnits.get(i).getEnableAds()) {
                    UtilsConfig.PreviewImage_NativeB_fre++;
                    // PreviewImage_NativeB_fre is static, so it counts opens across every instance
                    // of this screen. A banner is built while the count is at or below the unit's
                    // frequency, so a frequency of 3 shows one on the first three opens; the
                    // fourth resets the count, and the cycle starts again.
                    if (UtilsConfig.PreviewImage_NativeB_fre <= SplashActivity.adUnits.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(this);
                        AdSize adSize = getAdSize();
                        // Set the adaptive ad size to the ad view.
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                        adContainer.addView(adView);
                        adView.loadAd(adRequest);
                    } else if (UtilsConfig.PreviewImage_NativeB_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                        UtilsConfig.PreviewImage_NativeB_fre = 0;

                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
            // Uses the same static counter as the ad-unit branch, so the open count carries over
            // between the two sources.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "PreviewImage_Native_Banner") &&
                        SplashActivity.crossPromotion.get(i).getEnableAds()) {
                    UtilsConfig.PreviewImage_NativeB_fre++;
                    if (UtilsConfig.PreviewImage_NativeB_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView = new AdView(this);
                        adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                        AdSize adSize = getAdSize();
                        adView.setAdSize(adSize);
                        adView.loadAd(adRequest);
                        // The banner layout is inflated without a parent and added to the
                        // container below; its image loads from the configured media address
                        // through Glide, and a tap opens the configured call-to-action address
                        // with ACTION_VIEW.
                        RelativeLayout bannerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.banner_ad, null);
                        ImageView bannerAdImage = bannerLayout.findViewById(R.id.ad_media);
                        Glide.with(this).load(UtilsConfig.getbanner_ad_media(this)).into(bannerAdImage);

                        bannerAdImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(WPImageViewed_Activity.this)));
                                startActivity(browseIntent);
                            }
                        });
                        adContainer.addView(bannerLayout);
                    } else if (UtilsConfig.PreviewImage_NativeB_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                        UtilsConfig.PreviewImage_NativeB_fre = 0;

                    }
                }
            }
        }

        // Order matters: FindIdsCallAndClicks sets position, mode and statusModels, which
        // SetPagerAdapter reads to build the pages and pick the buttons.
        FindIdsCallAndClicks();
        SetPagerAdapter();
    }

    /**
     * Builds a content URI for the current page's file through this app's FileProvider authority
     * (package name plus ".provider"). sharePhoto uses it before Android 11, where the item path
     * is a real file; FileProvider throws IllegalArgumentException for a file outside its
     * configured roots.
     */
    private Uri ProviderFileData() {
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(statusModels.get(viewPager.getCurrentItem()).getFull_path()));
    }

    /**
     * Sets the URI and starts playback at once, switching the button to the pause icon; errors are
     * only logged and leave the icon unchanged.
     */
    private void VideoPlay(String path) {
        try {
            this.videoView.setVideoURI(Uri.parse(path));
            this.videoView.start();
            this.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides binding views and listeners, this reads the intent extras and chooses the item list.
     * Exceptions in either block are only logged, so values not yet set keep their defaults and
     * the screen still opens.
     */
    private void FindIdsCallAndClicks() {
        context = this;
        this.instaDownloadLayout = findViewById(R.id.btn_instadown);
        this.deleteLayout = findViewById(R.id.delete);
        this.videoView = findViewById(R.id.videoview);
        this.seekBar = findViewById(R.id.seekbar);
        playPauseButton = findViewById(R.id.pause);
        try {
            // Missing extras default to page 0 and isSaved false. Without a "del" extra, mode
            // is "" and the buttons keep their layout state.
            this.position = getIntent().getIntExtra("pos", 0);
            this.isSaved = getIntent().getBooleanExtra("SAVED", false);
            String modeExtra = getIntent().getStringExtra("del");
            this.mode = modeExtra != null ? modeExtra : "";
            if (modeExtra != null) {
                if (modeExtra.equals("del")) {
                    this.deleteLayout.setVisibility(View.VISIBLE);
                    this.instaDownloadLayout.setVisibility(View.GONE);
                } else {
                    this.deleteLayout.setVisibility(View.GONE);
                    this.instaDownloadLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty adapter list keeps the empty list from the field initializer, so the
        // pager opens with no pages and the save, share and delete handlers return early.
        try {
            if (this.isSaved) {
                if (WPStatuses_Adapter.statusModels != null && WPStatuses_Adapter.statusModels.size() != 0) {
                    this.statusModels = WPStatuses_Adapter.statusModels;
                }
            } else {
                if (WPItem_Adapter.statusModels != null && WPItem_Adapter.statusModels.size() != 0) {
                    this.statusModels = WPItem_Adapter.statusModels;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The save, share and delete handlers read viewPager.getCurrentItem(), so viewPager must
        // be set by SetPagerAdapter before any tap; onCreate calls it right after this method.
        deleteLayout.setOnClickListener(view -> showDeleteDialog(view));
        findViewById(R.id.btn_back).setOnClickListener(view -> handleBackClick(view));
        findViewById(R.id.btn_share).setOnClickListener(view -> shareStatus(view));
        playPauseButton.setOnClickListener(view -> togglePlayPause(view));
        instaDownloadLayout.setOnClickListener(view -> saveStatus(view));
        findViewById(R.id.re_post).setOnClickListener(view -> shareToWhatsapp(view));
    }

    /**
     * Counts back taps across screens in the static ads_click. With an ad count of 3, the first
     * two taps only go back; the third goes back, shows an interstitial and resets the count to 0.
     * onBackPressed runs first, so while the video layer is open the tap only closes that layer,
     * yet a due ad is still shown.
     */
    void handleBackClick(View view) {
        UtilsConfig.ads_click++;
        if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(this)) {

            onBackPressed();
            if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
                // When the ad-unit interstitial is not loaded, this returns before the reset, so
                // the count stays at the limit and the next tap tries again.
                if (MainActivity_New.mInterstitialAd == null) {
                    return;
                }
                MainActivity_New.mInterstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;
            } else {
                // The cross-promotion source opens InterstitialAds as a separate activity instead
                // of showing an ad object.
                startActivity(new Intent(this, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        } else {
            onBackPressed();
        }
    }


    /**
     * Builds one Frag_WpViewImage per item, each given the item's full path under the "url"
     * argument, so list order is page order.
     */
    private void SetPagerAdapter() {
        viewPager = findViewById(R.id.wpviewpager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (this.statusModels != null && this.statusModels.size() != 0) {
            for (int i = 0; i < this.statusModels.size(); i++) {
                Fragment fragment = new Frag_WpViewImage();
                fragmentList.add(fragment);
                Bundle bundle = new Bundle();
                bundle.putString("url", statusModels.get(i).getFull_path());
                fragment.setArguments(bundle);
            }
        }
        viewPager.setAdapter(new WpFragments_Adapter(getSupportFragmentManager(), fragmentList));
        // The current page is set before the listener below is attached, so the first page's
        // button state comes from the block after this rather than from onPageSelected.
        viewPager.setCurrentItem(this.position);
        // Runs only when mode is not "", so a screen opened without the "del" extra keeps the
        // layout's button visibility until the first swipe.
        if (this.statusModels != null && this.statusModels.size() != 0 && !this.mode.equals("")) {
            if (this.mode.equals("del")) {
                File file = new File(this.statusModels.get(viewPager.getCurrentItem()).getFull_path());
                ((TextView) findViewById(R.id.txtname)).setText(file.getName());
                // The save button shows when the file is missing from the save folder and the
                // delete button when it is present, so exactly one of the two is visible after
                // this block.
                if (!new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", file.getName()).exists()) {
                    this.deleteLayout.setVisibility(View.GONE);
                    instaDownloadLayout.setVisibility(View.VISIBLE);
                } else {
                    this.deleteLayout.setVisibility(View.VISIBLE);
                    instaDownloadLayout.setVisibility(View.GONE);
                }
            } else {
                // Other modes take the text after the last '%' as the name: "x%y%pic.jpg" splits
                // into x, y and pic.jpg, giving "pic.jpg"; a path with no '%' is used whole.
                String fileName = this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path().split("%")[this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path().split("%").length - 1];
                ((TextView) findViewById(R.id.txtname)).setText(fileName);
                if (!new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", fileName).exists()) {
                    this.deleteLayout.setVisibility(View.GONE);
                    instaDownloadLayout.setVisibility(View.VISIBLE);
                } else {
                    this.deleteLayout.setVisibility(View.VISIBLE);
                    instaDownloadLayout.setVisibility(View.GONE);
                }
            }
        }
        // Repeats the button choice for each newly selected page. Unlike the initial check it runs
        // for every mode, and mode "" takes the '%' branch.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (getStatusModels(WPImageViewed_Activity.this) != null && getStatusModels(WPImageViewed_Activity.this).size() != 0) {
                    if (WPImageViewed_Activity.this.mode.equals("del")) {
                        File file = new File(((WpStatus_Model) getStatusModels(WPImageViewed_Activity.this).get(position)).getFull_path());
                        ((TextView) WPImageViewed_Activity.this.findViewById(R.id.txtname)).setText(file.getName());
                        if (new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", file.getName()).exists()) {
                            WPImageViewed_Activity.this.deleteLayout.setVisibility(View.VISIBLE);
                            instaDownloadLayout.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        String fileName = ((WpStatus_Model) getStatusModels(WPImageViewed_Activity.this).get(position)).getFull_path().split("%")[((WpStatus_Model) getStatusModels(WPImageViewed_Activity.this).get(position)).getFull_path().split("%").length - 1];
                        ((TextView) WPImageViewed_Activity.this.findViewById(R.id.txtname)).setText(fileName);
                        if (new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", fileName).exists()) {
                            WPImageViewed_Activity.this.deleteLayout.setVisibility(View.VISIBLE);
                            instaDownloadLayout.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // Reached only when the file is not in the save folder, because both branches
                    // return early when it is.
                    WPImageViewed_Activity.this.deleteLayout.setVisibility(View.GONE);
                    instaDownloadLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the list field itself, not a copy; the page listener reads the items through here.
     */
    public static ArrayList getStatusModels(WPImageViewed_Activity wpImageViewed_Activity) {
        return wpImageViewed_Activity.statusModels;
    }

    /**
     * The dialog can't be dismissed by back or by tapping outside; "No" closes it and the positive
     * button runs onDeleteConfirmed.
     */
    void showDeleteDialog(View view) {
        new MaterialAlertDialogBuilder(this, R.style.materialTheme).setMessage(R.string.delete_message).setNegativeButton("No", (dialogInterface, which) -> {
            dialogInterface.dismiss();
        }).setCancelable(false).setPositiveButton(getResources().getString(R.string.yes), this::onDeleteConfirmed).show();
    }

    /**
     * Deletes the current item's copy in the save folder if it exists and asks the media scanner
     * to scan that path. In "del" mode the item also leaves the list. The screen then finishes
     * and, if items remain, reopens with the same intent and no animation, so the pager rebuilds
     * from the changed list.
     */
    void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
            try {
                if (this.statusModels != null && this.statusModels.size() != 0) {
                    // DocumentFile.fromSingleUri wraps the parsed item path and getUri gives that
                    // URI back, so the string split below is the item path.
                    String uri = DocumentFile.fromSingleUri(this, Uri.parse(this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path())).getUri().toString();
                    String fileName = uri.split("%")[uri.split("%").length - 1];
                    // The target depends on the version: on Android 11 and later, "del" mode uses
                    // the text after the last '%' as the path itself and other modes look that
                    // text up in the save folder; on older versions it is the item's file name
                    // inside the save folder.
                    File file = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? this.mode.equals("del") ? new File(fileName) : new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName) : new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/", new File(this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path()).getName());
                    if (file.exists()) {
                        file.delete();
                        BroadCastCall(String.valueOf(file));

                    }
                    try {
                        // Only "del" mode removes the item, so in other modes the list and page
                        // count stay the same after the reopen.
                        if (!this.mode.equals("") && this.mode.equals("del")) {
                            this.statusModels.remove(this.viewPager.getCurrentItem());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.statusModels != null) {
                        if (this.statusModels.size() == 0) {
                            finish();
                        } else {
                            // startActivity(getIntent()) reuses the original "pos" extra, so the
                            // reopened pager aims at the same index as before.
                            finish();
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
    }

    /**
     * Asks the media scanner to scan one path; the completion callback is empty, so the result is
     * not checked.
     */
    public void BroadCastCall(String file) {
        MediaScannerConnection.scanFile(this,
                new String[]{file}, null,
                (path, uri) -> {
                });
    }
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Ad width in density-independent pixels: 1080 px at density 2.75 gives 392 dp, the cast
        // dropping the fraction, and that width sizes the anchored adaptive banner for the current
        // orientation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Maps the path's extension to a MIME type, such as "clip.mp4" to "video/mp4"; an extension
     * the map does not know gives null, which ShareData passes on to setType.
     */
    public static String getShareType(String path) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        return fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null;
    }

    /**
     * Copies the content URI in fullPath into the save folder, creating the folder if needed. The name
     * is the text after the last '%'. Data moves in 1 KB chunks until read returns 0 or less.
     * Returns false when the copy fails, so the callers neither show it saved nor share it.
     */
    public boolean DownloadFileFor11(Context context, String fullPath) {
        if (!new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/").exists()) {
            new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/").mkdirs();
        }
        // The saved name is the text after the last '%' of fullPath, and that file is opened for
        // writing in mode "w".
        Uri savedUri = Uri.fromFile(new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fullPath.split("%")[fullPath.split("%").length - 1]));
        try (InputStream input = context.getContentResolver().openInputStream(Uri.parse(fullPath));
             OutputStream output = context.getContentResolver().openOutputStream(savedUri, "w")) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            input.close();
            output.flush();
            output.close();
            // The scan broadcast is sent only after the copy completes, so the finished file is
            // what media apps pick up.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(savedUri);
            context.sendBroadcast(intent);
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Pauses a playing video first, then shares the current item to a fixed package name.
     */
    void shareToWhatsapp(View view) {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        sharePhoto("com.whatsapp");
    }
    /**
     * Sends the current item straight to packageName with ACTION_SEND. On Android 11 and later it
     * shares the save-folder copy, making it first through DownloadFileFor11 when missing; older
     * versions share the item's own file. When no activity in that package matches, startActivity
     * throws and the outer catch shows the not-found message.
     */
    public void sharePhoto(String packageName) {
        try {
            if (isFinishing()) {
                return;
            }
            if (this.statusModels == null || this.statusModels.size() == 0) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String fileName = this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path().split("%")[this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path().split("%").length - 1];
                // The name rule matches DownloadFileFor11, so this existence check and the copy
                // made below refer to the same file.
                if (new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName).exists()) {
                    try {
                        File file = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName);
                        Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        if (uriForFile != null) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uriForFile, getContentResolver().getType(uriForFile));
                            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                            intent.setPackage(packageName);
                            startActivity(intent);
                            return;
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (DownloadFileFor11(this, this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path())) {
                    this.deleteLayout.setVisibility(View.VISIBLE);
                    instaDownloadLayout.setVisibility(View.GONE);
                    try {
                        File file2 = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName);
                        Uri uriForFile2 = FileProvider.getUriForFile(this, getPackageName() + ".provider", file2);
                        if (uriForFile2 != null) {
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_SEND);
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent2.setDataAndType(uriForFile2, getContentResolver().getType(uriForFile2));
                            intent2.putExtra(Intent.EXTRA_STREAM, uriForFile2);
                            intent2.setPackage(packageName);
                            startActivity(intent2);
                            return;
                        }
                    } catch (IllegalArgumentException e3) {
                        e3.printStackTrace();
                    }
                }
                // Reached when the copy failed, the provider rejected the file or no URI was
                // returned.
                Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            } else if (new File(this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path()).exists()) {
                Uri providerUri = ProviderFileData();
                if (providerUri != null) {
                    Intent intent3 = new Intent();
                    intent3.setAction(Intent.ACTION_SEND);
                    intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent3.setDataAndType(providerUri, getContentResolver().getType(providerUri));
                    intent3.putExtra(Intent.EXTRA_STREAM, providerUri);
                    intent3.setPackage(packageName);
                    startActivity(intent3);
                    return;
                }
            }
            Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
        } catch (Exception e5) {
            Toast.makeText(this, "Can't find whatsapp, please download and try it again", Toast.LENGTH_SHORT).show();
            e5.printStackTrace();
        }
    }


    /**
     * mimeType is the MIME type and path the item path. The Android 11 and later branch follows the
     * same copy-then-share rule as sharePhoto. On older versions path must be a real file path for
     * FileProvider.
     */
    public void ShareData(String mimeType, String path) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            String fileName = path.split("%")[path.split("%").length - 1];
            boolean exists = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName).exists();
            try {
                if (exists) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(mimeType);
                    File file = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName);
                    // Each share carries a text line pointing to this app's store page alongside
                    // the file stream, and goes through a chooser instead of a fixed package.
                    intent.putExtra(Intent.EXTRA_TEXT, "Get more status with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                    startActivity(Intent.createChooser(intent, "Share via"));
                } else if (DownloadFileFor11(this, path)) {
                    this.deleteLayout.setVisibility(View.VISIBLE);
                    this.instaDownloadLayout.setVisibility(View.GONE);
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType(mimeType);
                    File file2 = new File("/storage/emulated/0/Download/Sticker.ly/WhatsApp/" + fileName);
                    intent2.putExtra(Intent.EXTRA_TEXT, "Get more status with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file2));
                    startActivity(Intent.createChooser(intent2, "Share via"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Here path is used as a file directly; an exception from FileProvider or
            // startActivity is not caught in this method and reaches the catch in shareStatus.
            Intent intent3 = new Intent(Intent.ACTION_SEND);
            intent3.setType(mimeType);
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            intent3.putExtra(Intent.EXTRA_TEXT, "Get more status with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            intent3.putExtra(Intent.EXTRA_STREAM, uriForFile);
            startActivity(Intent.createChooser(intent3, "Share via"));
        }
    }
    /**
     * Shares the current page through ShareData with a MIME type taken from its extension; an
     * empty list does nothing.
     */
    void shareStatus(View view) {
        try {
            if (this.statusModels == null || this.statusModels.size() == 0) {
                return;
            }
            ShareData(getShareType(this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path()), this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles only playback and the icon; the progress task keeps ticking while the video is
     * paused.
     */
    void togglePlayPause(View view) {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.playPauseButton.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
            return;
        }
        this.videoView.start();
        this.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
    }

    /**
     * Makes missing parent folders and the destination file, then copies the whole source over
     * file channels. Only a non-empty source is copied, shows "Status saved" and switches the
     * buttons; an empty source leaves an empty destination and no message. I/O errors go to the
     * caller.
     */
    public void copyFile(File source, File destination) throws IOException {
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        if (!destination.exists()) {
            destination.createNewFile();
        }
        try (FileChannel sourceChannel = new FileInputStream(source).getChannel();
             FileChannel destinationChannel = new FileOutputStream(destination).getChannel()) {
            if (sourceChannel != null && sourceChannel.size() != 0) {
                destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
                Toast.makeText(this, "Status saved", Toast.LENGTH_SHORT).show();
                this.deleteLayout.setVisibility(View.VISIBLE);
                instaDownloadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recursive copy. Each entry goes to dstDir/<name of src>, so a directory is recreated under
     * dstDir. A directory with no files creates nothing, because folders only come into being when
     * copyFile makes a file's parents. Errors are logged and end only the current branch, which
     * then returns false.
     */
    public boolean copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {
                // src.list() gives null when the folder can't be read; files.length then throws,
                // and the catch turns that into false.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    void saveStatus(View view) {
        try {
            if (this.statusModels != null && this.statusModels.size() != 0) {
                // Android 11 and later copy through the content resolver. Older versions copy the
                // file path directly. Either way the buttons switch to delete once the copy
                // succeeds.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (!DownloadFileFor11(this, this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path())) {
                        return;
                    }
                } else if (!copyFileOrDirectory(this.statusModels.get(this.viewPager.getCurrentItem()).getFull_path(), "/storage/emulated/0/Download/Sticker.ly/WhatsApp/")) {
                    return;
                }
                this.deleteLayout.setVisibility(View.VISIBLE);
                instaDownloadLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A back press first closes the video layer, restoring the pager and the download bar; only a
     * press with that layer hidden finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.llvideo).getVisibility() == View.VISIBLE) {
            findViewById(R.id.llvideo).setVisibility(View.GONE);
            this.videoView.setVisibility(View.GONE);
            this.viewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.view_download).setVisibility(View.VISIBLE);
            findViewById(R.id.llseek).setVisibility(View.GONE);
            if (this.videoView.isPlaying()) {
                this.videoView.stopPlayback();
                return;
            }
            return;
        }
        finish();
    }

    /**
     * Removing the handler's callbacks stops the one-second progress task, which would otherwise
     * keep posting itself after the screen is gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (this.videoView.getVisibility() == View.VISIBLE) {
            this.videoView.stopPlayback();
        }
    }


    /**
     * Switches to the video layer: the pager and download bar hide while the video and seek bar
     * show.
     */
    @Override
    public void onItemClick(String path) {
        findViewById(R.id.llvideo).setVisibility(View.VISIBLE);
        this.videoView.setVisibility(View.VISIBLE);
        findViewById(R.id.llseek).setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.GONE);
        findViewById(R.id.view_download).setVisibility(View.GONE);
        this.videoView.setVideoPath(path);
        // The prepared listener is registered before VideoPlay starts playback, so
        // CallSetVideoProgress runs once the duration is known.
        this.videoView.setOnPreparedListener(mediaPlayer -> handleVideoPrepared(mediaPlayer));
        VideoPlay(path);
    }
    void handleVideoPrepared(MediaPlayer mediaPlayer) {
        CallSetVideoProgress();
    }

    /**
     * Restarts playback whenever the video view is visible, whether or not the video was paused
     * before leaving.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.videoView.getVisibility() == View.VISIBLE) {
            this.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
            this.videoView.start();
        }
    }

    /**
     * Runs when a video is prepared. It sets the seek bar range to the duration in milliseconds
     * and starts a task that re-posts itself every 1000 ms to refresh the position, in place of
     * the task of an earlier video; onDestroy removes it.
     */
    public void CallSetVideoProgress() {
        this.currentPosition = this.videoView.getCurrentPosition();
        this.duration = this.videoView.getDuration();
        ((TextView) findViewById(R.id.total)).setText(timeConversion(this.duration));
        ((TextView) findViewById(R.id.current)).setText(timeConversion(this.currentPosition));
        this.seekBar.setMax(this.duration);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WPImageViewed_Activity.this.currentPosition = WPImageViewed_Activity.this.videoView.getCurrentPosition();
                    ((TextView) WPImageViewed_Activity.this.findViewById(R.id.current)).setText(WPImageViewed_Activity.this.timeConversion(WPImageViewed_Activity.this.currentPosition));
                    WPImageViewed_Activity.this.seekBar.setProgress(WPImageViewed_Activity.this.currentPosition);
                    // Re-posts only after a successful update, so an IllegalStateException from
                    // the player stops the ticks until another video is prepared.
                    handler.postDelayed(this, 1000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        // The video jumps only when the user lets go of the thumb; onProgressChanged does nothing,
        // so dragging does not scrub live.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WPImageViewed_Activity.this.currentPosition = seekBar.getProgress();
                WPImageViewed_Activity.this.videoView.seekTo(WPImageViewed_Activity.this.currentPosition);
            }
        });
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up. For 3,725,000 the parts are 1
     * hour, 62 % 60 = 2 minutes and 5 seconds, giving "01:02:05"; 65,000 gives "01:05". The long
     * is cast to int before the divisions.
     */
    public String timeConversion(long millis) {
        int ms = (int) millis;
        int hours = ms / 3600000;
        int minutes = (ms / 60000) % 60;
        int seconds = (ms % 60000) / 1000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }
}
