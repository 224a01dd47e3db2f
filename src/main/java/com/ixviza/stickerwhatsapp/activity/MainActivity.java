/*
 * Hosts the home screen: a two-tab pager, a side drawer, an exit bottom sheet and house ads
 * fetched from a remote service. onCreate starts the analytics and push SDKs and loads an
 * interstitial. It then binds views in initvar and wires clicks in click. Last, getApidata
 * requests an AdMob native ad for the exit sheet and the house-ad list. That list lives in the
 * static adsList and is read by the drawer banner rotation (runnable posting setimages through
 * handler), the popup built in NativeDialog and the llnativ click. onActivityResult chains image
 * picking, cropping and the erase screen, and onDestroy stops the rotation and releases the native
 * ad.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.fragment.SearchFragment;
import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.ixviza.stickerwhatsapp.myphone.MainActivityMy;
import com.ixviza.stickerwhatsapp.nativead.NativeClass;
import com.ixviza.stickerwhatsapp.nativead.NativeClient;
import com.ixviza.stickerwhatsapp.nativead.NativeService;
import com.ixviza.stickerwhatsapp.searchst.SearchActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Static, so the list outlives this activity instance and is shared by every instance;
     * GetAdsAPI clears and refills it, and the banner, popup and llnativ handlers all index into
     * it.
     */
    public static ArrayList<NativeClass.Datass> adsList = new ArrayList<>();

    public DrawerLayout drawer;

    private BottomSheetDialog bottomSheetDialog;

    public LottieAnimationView ads;
    public ImageView ads_icon;
    public TextView ads_name;

    /**
     * Created while the activity is constructed on the main thread, so runnable and its reposts
     * run on the UI thread where the views can be touched; onDestroy removes them.
     */
    public Handler handler = new Handler();
    /**
     * Filled in initvar with the two tab titles and read by MyPagerAdapter.getPageTitle.
     */
    public String[] titles = new String[2];
    public MyPagerAdapter myPagerAdapter;
    public TextView title;
    public UnifiedNativeAd nativeAd;

    public LinearLayout llnativ;
    public LinearLayout phonestick;
    public ImageView drawerimg, search;
    public FloatingActionButton mystciker;
    public LinearLayout howtouse;
    public LinearLayout wastatus;

    public ViewPager mPager;
    public TabLayout mtabLayout;
    public LinearLayout hotapp, privacy, feedback, rateapp, share;
    private RelativeLayout drawerads;
    public RelativeLayout rrlay;
    public TextView adsname;
    public ImageView adsimg;


    /**
     * Index of the ad the drawer banner shows; setimages advances it and wraps it to 0 at 3 or at
     * the list size, so at most the first three ads rotate.
     */
    private int count;
    /**
     * Index into adsList for the header name, icon and title and for the llnativ click; GetAdsAPI
     * redraws it after each added ad, so it ends below the final list size.
     */
    private int random;

    /**
     * Layout of the exit bottom sheet, which also holds the native ad container.
     */
    public View contentView;

    /**
     * URL of the ad the drawer banner shows now; the banner click listener reads it at tap time,
     * so a tap follows the latest rotation.
     */
    private String link;
    private FrameLayout frameLayout;

    /**
     * Starts the analytics, crash reporting and OneSignal push SDKs and enables vector drawables
     * from compat resources; onCreate calls it before any views are bound.
     */
    public void firebaseAnalytics() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance();
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal));

    }

    /**
     * Only with a live connection does it start the house-ad request and the native ad load;
     * offline it hides the three ad views so no empty ad slots show. It needs initvar to have run
     * first, since it reads frameLayout and the ad views.
     */
    public void getApidata() {

        if (isNetworkAvailable()) {
            GetAdsAPI();

            UnifiedNativeAd nativeAd;

            // The load listener receives the field's value at this moment together with the exit
            // sheet's native container.
            nativeAd = MainActivity.this.nativeAd;

            FrameLayout frameLayout = MainActivity.this.frameLayout;

            // Build the native ad loader with its load and error listeners.
            AdLoader.Builder builder = new AdLoader.Builder(this,
                    getResources().getString(R.string.native_ad));

            builder.forUnifiedNativeAd(new ExitNativeAdLoadedListener(nativeAd, this, frameLayout));

            AdLoader adLoader = builder.withAdListener(new ExitNativeAdListener()).build();

            // Request a new ad.
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            llnativ.setVisibility(View.GONE);
            drawerads.setVisibility(View.GONE);
            rrlay.setVisibility(View.GONE);
        }
    }


    /**
     * Chains two steps: a picker result (request code 200) becomes a crop request, and a finished
     * crop opens EraseActivity with the cropped image URI and isStatus set, under request code
     * 800.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        CropImageView.CropResult result = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                result = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            }
            if (resultCode == RESULT_OK) {
                Uri croppedUri = result.getUri();

                Intent intent = new Intent(MainActivity.this, EraseActivity.class);
                intent.putExtra("uri_img", croppedUri.toString());
                intent.putExtra("isStatus", true);
                startActivityForResult(intent, 800);
            }
        }

        // For any other request code, or a pick that is not RESULT_OK, uri stays null; the
        // uri.toString() call below then throws inside its try and is caught, so no crop starts.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            uri = CropImage.getPickImageResultUri(this, data);

        }
        try {

            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.getString(0);
            }
        } catch (Exception ignored) {

        }

        try {
            CropImage.ActivityBuilder activityBuilder = null;
            // A URI whose text contains png gets WEBP output, and any other keeps the cropper's
            // default format; the test is a substring match on the whole URI string, not on the
            // MIME type.
            if (!uri.toString().contains("png")) {
                activityBuilder = CropImage.activity(uri);
            } else {
                activityBuilder = CropImage.activity(uri);
                activityBuilder.setOutputCompressFormat(Bitmap.CompressFormat.WEBP);
            }

            if (activityBuilder != null) {
                activityBuilder.start(this);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Back first closes an open drawer; otherwise it shows the exit sheet instead of finishing,
     * since super is never called, and leaving happens through the sheet's exit button.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        bottomSheetDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: initvar binds the views that click and getApidata use, so
        // moving either call above it would reach null views.
        setContentView(R.layout.main_drawer_activity);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        firebaseAnalytics();

        try {
            // The interstitial is stored in LegacyInterstitial's static field so that click
            // handlers elsewhere can show it through LegacyInterstitial.showIfLoaded; a missing ad
            // unit string is only logged.
            LegacyInterstitial.interstitialAd = new InterstitialAd(this);
            LegacyInterstitial.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
            LegacyInterstitial.interstitialAd.loadAd(new AdRequest.Builder().build());
            LegacyInterstitial.interstitialAd.setAdListener(new LegacyInterstitialListener());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        initvar();
        click();

        getApidata();


    }


    /**
     * Starts the drawer banner rotation one second after the ad list arrives.
     */
    private void CallMethods() {
        // A response that arrives after onDestroy starts no rotation: nothing would remove it.
        if (!isDestroyed()) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Fetches the house-ad list asynchronously through Retrofit; the callback runs later on the
     * main thread, refills adsList, shows the ad views and starts the rotation and the popup
     * handler.
     */
    private void GetAdsAPI() {
        try {

            NativeClient.Getnative().create((NativeService.class)).GetAds(
                    "abcdef", 25
            ).enqueue(new Callback<NativeClass>() {
                @Override
                public void onResponse(Call<NativeClass> call, Response<NativeClass> response) {

                    try {
                        // Accepts only an HTTP 200 body whose status flag is true and whose list
                        // is non-empty; otherwise adsList keeps its earlier contents and nothing
                        // below runs.
                        if (response.code() == 200 && response.body() != null && response.isSuccessful() && response.body().getStatus() && response.body().getDatass().size() > 0) {

                            // Clearing first makes a repeated response replace the list rather
                            // than append duplicates.
                            if (adsList.size() != 0) {
                                adsList.clear();
                            }
                            for (int i = 0; i < response.body().getDatass().size(); i++) {
                                // Ads for apps already installed on the device are dropped.
                                // Example: 4 ads with one installed leave 3, and random, redrawn
                                // after each add, ends in 0..2.
                                boolean isAppInstalled = isPackageInstalled(response.body().getDatass().get(i).getAds_package_name());

                                if (!isAppInstalled) {
                                    adsList.add(response.body().getDatass().get(i));
                                    random = new Random().nextInt(adsList.size());
                                }

                            }
                            // Views are only made visible here; if every ad was filtered out they
                            // keep their current visibility, while CallMethods and NativeDialog
                            // still run and find an empty list.
                            if (adsList.size() != 0) {
                                drawerads.setVisibility(View.VISIBLE);
                                llnativ.setVisibility(View.VISIBLE);
                                rrlay.setVisibility(View.VISIBLE);
                            }
                            CallMethods();
                            NativeDialog();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<NativeClass> call, Throwable t) {

                    // Network or parse failures only show a toast; adsList stays as it was.
                    Toast.makeText(MainActivity.this, "Failed to load", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Sets rrlay visibility from the list and makes the animated ads view open a popup ad. Each
     * tap draws a fresh local random index that shadows the field, so the popup may show a
     * different ad than the header.
     */
    private void NativeDialog() {

        if (adsList.size() != 0) {
            rrlay.setVisibility(View.VISIBLE);
        } else {
            rrlay.setVisibility(View.GONE);
        }

        ads.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adsList != null) {
                    if (adsList.size() != 0) {

                        View dialogView = getLayoutInflater().inflate(R.layout.nativedialog, null);

                        ImageView imageView = dialogView.findViewById(R.id.ads_media);
                        ImageView imageView_icon = dialogView.findViewById(R.id.ads_icon);
                        TextView name = dialogView.findViewById(R.id.ads_name);
                        TextView download = dialogView.findViewById(R.id.installbtn);
                        ImageView close = dialogView.findViewById(R.id.closead);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                        builder.setView(dialogView);
                        builder.setCancelable(true);

                        final AlertDialog dialog = builder.create();

                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        // The dialog is shown before its views are filled; Glide then loads the
                        // images asynchronously into the already visible views.
                        if (!MainActivity.this.isFinishing()) {
                            dialog.show();
                        }

                        int random = new Random().nextInt(adsList.size());

                        Glide.with(MainActivity.this).load(adsList.get(random).getAds_media()).into(imageView);
                        Glide.with(MainActivity.this).load(adsList.get(random).getAds_icon()).into(imageView_icon);
                        name.setText(adsList.get(random).getAds_name());

                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!MainActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The image and the install button both open the same ad URL in an
                        // external viewer as a new task.
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Uri uriUrl = Uri.parse(adsList.get(random).getAds_url());

                                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    MainActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        download.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    Uri uriUrl = Uri.parse(adsList.get(random).getAds_url());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MainActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    } else {
                        // Reached when the list is empty, for example when every fetched ad was
                        // for an installed app.
                        Toast.makeText(MainActivity.this, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Binds the views, builds the exit bottom sheet and its exit button, starts the Lottie
     * animation on the ads view and attaches the two-page adapter to the pager and tabs.
     */
    private void initvar() {
        mPager = findViewById(R.id.view_pager);
        search = findViewById(R.id.search);
        howtouse = findViewById(R.id.howtouse);
        mystciker = findViewById(R.id.mystciker);
        wastatus = findViewById(R.id.wastatus);
        phonestick = findViewById(R.id.phonestick);
        drawerimg = findViewById(R.id.drawerimg);
        drawer = findViewById(R.id.drawer);
        // Keeps both pages alive, so switching tabs does not rebuild the fragments.
        mPager.setOffscreenPageLimit(2);
        mtabLayout = findViewById(R.id.tabs);
        llnativ = findViewById(R.id.llnativ);
        hotapp = findViewById(R.id.hotapp);
        privacy = findViewById(R.id.privacy);
        feedback = findViewById(R.id.feedback);
        rateapp = findViewById(R.id.rateapp);
        share = findViewById(R.id.share);
        rrlay = findViewById(R.id.rrlay);
        adsname = findViewById(R.id.adsname);
        adsimg = findViewById(R.id.adsimg);
        drawerads = findViewById(R.id.drawerads);
        title = findViewById(R.id.title);
        ads_name = findViewById(R.id.ads_name);
        ads_icon = findViewById(R.id.ads_icon);
        ads = findViewById(R.id.ads);

        contentView = View.inflate(this, R.layout.ack_press_lay, null);

        frameLayout = contentView.findViewById(R.id.admob_native_container);

        bottomSheetDialog = new BottomSheetDialog(this, R.style.BaseBottomSheetDialog);

        TextView exit = contentView.findViewById(R.id.exitBtn);
        // Exit dismisses the sheet and finishes the activity; a tap while the sheet is hidden does
        // nothing.
        exit.setOnClickListener(view -> {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
                finish();
            }
        });
        bottomSheetDialog.setContentView(contentView);

        // Lottie loads gif.json from the app's assets and loops it on the ads view.
        ads.setAnimation("gif.json");
        ads.playAnimation();


        titles[0] = "Stickers";
        titles[1] = "Create";
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        mPager.setAdapter(myPagerAdapter);
        mtabLayout.setupWithViewPager(mPager);

    }

    // Rotates the drawer ad every few seconds once ads are loaded.
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            MainActivity.this.setimages();

            // Reposts itself every 3 seconds with no end condition; only the removeCallbacks call
            // in onDestroy stops the loop.
            MainActivity.this.handler.postDelayed(this, 3000);
        }
    };


    /**
     * Puts the ad at count into the drawer banner and the ad at random into the header, shakes the
     * banner, rebinds its click to the current link, then advances count.
     */
    private void setimages() {
        try {
            if (adsList != null && adsList.size() > 0) {
                Glide.with(this).load(adsList.get(count).getAds_media()).into(adsimg);
                adsname.setText(adsList.get(count).getAds_name());
                link = adsList.get(count).getAds_url();

                ads_name.setText(adsList.get(random).getAds_name());
                Glide.with(this).load(adsList.get(random).getAds_media()).into(ads_icon);
                title.setText(adsList.get(random).getAds_title());

                final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                drawerads.startAnimation(shake);

                drawerads.setOnClickListener(view -> {
                    try {
                        Uri uriUrl = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Wraps at 3 or at the list size, whichever comes first: with 5 ads count runs
                // 0,1,2,0 and with 2 ads it runs 0,1,0.
                if (++count == 3 || count >= adsList.size()) {
                    count = 0;
                }
            }
        } catch (Exception e) {
            // Any load or index error is only logged, and the next tick tries again.
            e.printStackTrace();
        }
    }

    /**
     * Wires the toolbar, drawer and card entries; the phone-sticker and status-creation entries
     * start their screen and then call LegacyInterstitial.showIfLoaded.
     */
    public void click() {
        search.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, SearchActivity.class)));
        howtouse.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, HowToUSe.class);
            intent.putExtra("frommain", true);
            startActivity(intent);

        });
        drawerimg.setOnClickListener(v -> {
            MainActivity.this.drawer.openDrawer(Gravity.START);

        });
        mystciker.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MainActivityMy.class)));
        phonestick.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, Whatsapp_Activity.class));
            LegacyInterstitial.showIfLoaded();

        });
        wastatus.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, MyPhotoCreationActivity.class);
            MainActivity.this.startActivity(intent);
            LegacyInterstitial.showIfLoaded();
        });

        hotapp.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The gift screen opens only with a connection; otherwise a toast explains why
                // nothing happened.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(MainActivity.this, GiftAdActivity.class);
                    MainActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

        });
        privacy.setOnClickListener(v -> {
            Intent browse = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://stickerapp.example/privacy.html"));
            MainActivity.this.startActivity(browse);
        });

        // Opens the header ad chosen by random; with an empty list get throws and the catch only
        // logs it.
        llnativ.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    Uri uriUrl = Uri.parse(adsList.get(random).getAds_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        feedback.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent feedback = new Intent(MainActivity.this, FeedbackActivity.class);
                MainActivity.this.startActivity(feedback);
            }

        });

        rateapp.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Not cancelable, so only Not now or Submit close the dialog.
                final Dialog dialog = new Dialog(MainActivity.this);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_rateus);
                dialog.setCancelable(false);

                final RatingBar ratingbar = dialog.findViewById(R.id.ratingbar);

                dialog.findViewById(R.id.txt_notnow).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.txt_submit).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Ratings of 3 or less go to the in-app feedback screen and higher ones to
                        // the store listing; for example 3.5 opens the store.
                        if (ratingbar.getRating() <= 3f) {
                            Intent feedback = new Intent(MainActivity.this, FeedbackActivity.class);
                            startActivity(feedback);
                        } else {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW).setData(Uri.parse(
                                    "https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp")));

                        }

                    }
                });

                dialog.show();
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shares the app name as subject and a text carrying a store link built from
                    // the running package name, offered through a chooser.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.this.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "Create And Explore Text/Image Sticker For Whatsapp" + "\n\n" +
                                    "https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                    startActivity(Intent.createChooser(intent, "Choose one"));
                } catch (Exception e) {

                }

            }
        });

    }


    /**
     * Two fixed pages: position 0 is a SearchFragment titled Stickers, and any other position is
     * StickerPackListActivityNew titled Create.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public String[] strings;

        public MyPagerAdapter(FragmentManager fm, String[] strings) {
            super(fm);
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two titles; making titles longer adds no pages.
            return 2;
        }

        // Returns the fragment to display for this page
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SearchFragment();
            } else {
                return StickerPackListActivityNew.newInstance();
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the array, and the title shows in upper case,
            // e.g. STICKERS.
            return strings[position % strings.length].toUpperCase();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Probes by requesting the package info; the NameNotFoundException thrown for an unknown
     * package is turned into false.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = this.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Releases the native ad if one is set and removes pending rotation posts, so runnable stops
     * touching this activity's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        handler.removeCallbacks(runnable);
    }
}
