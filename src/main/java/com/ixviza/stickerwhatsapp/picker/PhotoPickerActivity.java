/*
 * Lets the user pick photos to return to the caller, and shows a native ad at the bottom of the
 * screen. onCreate reads the extras, places a PhotoPickerFragment and installs a
 * PickerCallbackWrapper on its grid adapter, so each grid check reaches onItemCheck, which appends
 * the photo's path to selectedPhotos and rebinds the horizontal strip. The strip's
 * SelectedImageAdapter holds that same list, so its delete button removes paths from the selection
 * itself. The select button returns the first stored path as the "path" extra with RESULT_OK.
 * Static counters in UtilsConfig decide, across openings and clicks, when a native ad is requested
 * and when an interstitial follows the selection.
 */
package com.ixviza.stickerwhatsapp.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.adapter.AdapterClickListener;
import com.ixviza.stickerwhatsapp.picker.entity.Photo;
import com.ixviza.stickerwhatsapp.picker.fragment.PhotoPickerFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Objects;

public class PhotoPickerActivity extends AppCompatActivity{


    /**
     * The native ad currently shown, owned by this activity until a newer ad replaces it or
     * onDestroy releases it.
     */
    private NativeAd nativeAds;
    /**
     * Set in onCreate before any ad request is made, because onNativeAdLoaded writes into it.
     */
    public FrameLayout adContainer;
    /**
     * Called by AdLoader when an ad arrives. The reference is kept so onDestroy can release it; an
     * ad arriving after onDestroy is released at once, and one it replaces is released. A
     * publisher name other than "ad_units" or "cross_promotion" leaves the container untouched,
     * but the loading label is still hidden.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {

        if (isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        if (this.nativeAds != null) {
            this.nativeAds.destroy();
        }
        this.nativeAds = nativeAd;

        if (UtilsConfig.getpublisher_name(PhotoPickerActivity.this).equals("ad_units")) {

            @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.small_native, null);

            populateNativeAdView(nativeAd, adView);
            // Clearing first keeps a single ad view in the container when a newer ad replaces an
            // older one.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        } else if (UtilsConfig.getpublisher_name(PhotoPickerActivity.this).equals("cross_promotion")) {
            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.small_native_crossad, null);

            populateUnified_CrossNativeAdView(adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);

        }
        findViewById(R.id.text_ads_gallry).setVisibility(View.GONE);

    }


    /**
     * Fills the cross-promotion layout from values stored in UtilsConfig, not from a NativeAd, so
     * the ad delivered by AdLoader only triggers this call and its own content is not shown.
     */
    public void populateUnified_CrossNativeAdView(RelativeLayout adView) {


        ImageView app_icon = adView.findViewById(R.id.ad_app_icon);
        Glide.with(PhotoPickerActivity.this)
                .load(UtilsConfig.getnative_ad_app_icon(PhotoPickerActivity.this))
                .into(app_icon);

        @SuppressLint("WrongViewCast") TextView adNoticeBadge = adView.findViewById(R.id.ad_body);

        adNoticeBadge.setText(UtilsConfig.getnative_ad_body(PhotoPickerActivity.this));


        @SuppressLint("WrongViewCast") TextView ad_headline = adView.findViewById(R.id.ad_headline);
        ad_headline.setText(UtilsConfig.getnative_ad_headline(PhotoPickerActivity.this));

        @SuppressLint("WrongViewCast") final TextView ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setText(UtilsConfig.getnative_ad_call_to_action(PhotoPickerActivity.this));


        // Opens the stored URL with ACTION_VIEW and leaves the choice of handler to the system.
        ad_call_to_action.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(UtilsConfig.getnative_ad_call_to_action_url(PhotoPickerActivity.this)));
            startActivity(intent);
        });

    }

    /**
     * Each asset view is registered with the NativeAdView before setNativeAd, which comes last so
     * the SDK ties the registered views to this ad. A missing body or call to action makes its
     * view INVISIBLE, so the layout keeps its space. A missing icon makes its view GONE, which
     * frees that space.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


    /**
     * A null id requests nothing. A loaded ad goes to onNativeAdLoaded. A failure hides the
     * loading label and leaves the container as it was, so the label disappears whether the
     * request succeeds or fails.
     */
    private void RefreshAd(String ad_id) {
        if (ad_id != null) {
            AdLoader.Builder builder = new AdLoader.Builder(this, ad_id);

            builder.forNativeAd(this::onNativeAdLoaded);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    findViewById(R.id.text_ads_gallry).setVisibility(View.GONE);
                }
            }).build();
            AdRequest.Builder request = new AdRequest.Builder();

            adLoader.loadAd(request.build());
        }
    }


    /**
     * Each click raises UtilsConfig.ads_click, a static counter that outlives this activity. With
     * getAdscount at 3, clicks 1 and 2 only return the selection. Click 3 returns it, then shows
     * an interstitial and resets the counter to 0. Only the first selected path is returned, even
     * when several are selected.
     */
    public void onSelectClick(View v) {
        UtilsConfig.ads_click++;
        if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(PhotoPickerActivity.this)) {
            if (selectedPhotos.size() == 0) {
                Toast.makeText(PhotoPickerActivity.this, "Please select image first", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", (String) selectedPhotos.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }

            // The ad step runs after the toast or the finish call, so it also runs when nothing
            // was selected. With "ad_units", the interstitial held by MainActivity_New is shown
            // and appOpenManager.isAdShow is set. Any other publisher name opens InterstitialAds
            // instead.
            if (UtilsConfig.getpublisher_name(PhotoPickerActivity.this).equals("ad_units")) {
                if (MainActivity_New.mInterstitialAd == null) {

                    // Returning here skips the reset below, so ads_click stays at or above the
                    // threshold and the next click takes this branch again.
                    return;
                }

                MainActivity_New.mInterstitialAd.show(this);
                MyApplication.appOpenManager.isAdShow = true;


            } else {
              startActivity(new Intent(PhotoPickerActivity.this, InterstitialAds.class));
            }

            UtilsConfig.ads_click = 0;
        } else {
            if (selectedPhotos.size() == 0) {
                Toast.makeText(PhotoPickerActivity.this, "Please select image first", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", (String) selectedPhotos.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }




    /**
     * Horizontal strip of the selected photos; onItemCheck sets its layout manager and adapter on
     * every accepted check.
     */
    public RecyclerView selectedRecycler;
    /**
     * Paths of the checked photos, in check order, kept as Strings in a raw list. The strip's
     * adapter holds this same list, so deletes there change it. It starts empty on every onCreate
     * and is not saved across recreation.
     */
    public final ArrayList selectedPhotos = new ArrayList();

    /**
     * Binds each selected path to a thumbnail with a delete button. It keeps the list it is given
     * as a field, so its removals act on the caller's list.
     */
    public static class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {
        public final Context context;
        public final ArrayList photos;

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatImageView imageView;
            public final RelativeLayout deleteButton;

            public ViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                this.deleteButton = view.findViewById(R.id.delete_img);
            }
        }

        // Entry point used by AdapterClickListener for the delete button.
        public static void forwardDeleteClick(SelectedImageAdapter selectedImageAdapter, int position, View view) {
            selectedImageAdapter.onDeleteClick(position, view);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.photos.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
            Glide.with(this.context).load((String) this.photos.get(position)).placeholder(R.drawable.placeholder).into(viewHolder.imageView);
            viewHolder.deleteButton.setOnClickListener(new AdapterClickListener(this, position, 4));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pick_image_adapter, parent, false));
        }

        public SelectedImageAdapter(Context context, ArrayList<String> photos) {
            this.photos = photos;
            this.context = context;
        }

        /**
         * Removes the entry by index from the shared list and raises MyApplication.adsshowcount
         * once per delete.
         */
        private void onDeleteClick(int position, View view) {
            MyApplication.adsshowcount++;
            photos.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaced with a new instance on every accepted check.
     */
    public SelectedImageAdapter adapter;


    // Entry point used by PickerCallbackWrapper when a photo is checked in the grid.
    public static boolean forwardItemCheck(PhotoPickerActivity activity, int maxCount, int position, Photo photo, int selectedCount) {
        return activity.onItemCheck(maxCount, position, photo, selectedCount);
    }

    /**
     * Refuses the check once selectedPhotos holds maxCount paths: with maxCount 9 and 9 paths
     * stored, a tenth check shows a toast and adds nothing. Otherwise the path is appended, with
     * no test for one already stored, and the strip gets a fresh adapter and layout manager. Both
     * branches return false.
     */
    private boolean onItemCheck(int maxCount, int position, Photo photo, int selectedCount) {
        if (selectedPhotos.size() >= maxCount) {
            Toast.makeText(PhotoPickerActivity.this, "Can't select more than " + maxCount + " image", Toast.LENGTH_SHORT).show();
            return false;
        }
        selectedPhotos.add(photo.getPath());
        adapter = new SelectedImageAdapter(PhotoPickerActivity.this, selectedPhotos);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(PhotoPickerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return false;
    }




    public PhotoPickerActivity getActivity() {
        return this;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when the extras are absent: camera on, GIFs off, preview on.
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnable = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);


        setContentView(R.layout.gallery_activity_photo_picker);
        adContainer = findViewById(R.id.bottom_adsContainer);

        // For each enabled "Gallery_small_Native" entry, the static counter goes up once per
        // screen opening and outlives this activity. While it is at or below the frequency, an ad
        // is requested. Above it, the counter is reset. With frequency 2, openings 1 and 2 request
        // an ad, opening 3 resets the counter, and opening 4 requests one again.
        if (UtilsConfig.getpublisher_name(PhotoPickerActivity.this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (Objects.equals(SplashActivity.adUnits.get(i).getAdsName(), "Gallery_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        UtilsConfig.Gallery_sNative_fre++;
                        if (UtilsConfig.Gallery_sNative_fre > SplashActivity.adUnits.get(i).getFrequency()) {

                            if (UtilsConfig.Gallery_sNative_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                                UtilsConfig.Gallery_sNative_fre = 0;
                                continue;
                            } else {
                                findViewById(R.id.ads_rel).setVisibility(View.GONE);
                            }
                        } else {

                            // An enabled entry with an empty id hides the loading label and makes
                            // no request.
                            if (!SplashActivity.adUnits.get(i).getIdAds().equals("")) {

                                RefreshAd(SplashActivity.adUnits.get(i).getIdAds());
                            } else {
                                findViewById(R.id.text_ads_gallry).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A disabled entry hides the loading label.
                        findViewById(R.id.text_ads_gallry).setVisibility(View.GONE);
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(PhotoPickerActivity.this).equals("cross_promotion")) {
            // Counts on the same static counter as the branch above. The entry's id is also loaded
            // through RefreshAd, and onNativeAdLoaded then shows the cross-promotion layout built
            // from stored values.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {

                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "Gallery_small_Native")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.Gallery_sNative_fre++;
                        if (UtilsConfig.Gallery_sNative_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {

                            if (UtilsConfig.Gallery_sNative_fre>SplashActivity.crossPromotion.get(i).getFrequency()) {
                                UtilsConfig.Gallery_sNative_fre=0;
                                continue;
                            }
                            else {findViewById(R.id.ads_rel).setVisibility(View.GONE); }
                        }
                        else {
                            if (!SplashActivity.crossPromotion.get(i).getIdAds().equals("")) {
                                RefreshAd(SplashActivity.crossPromotion.get(i).getIdAds());
                            }
                            else {findViewById(R.id.text_ads_gallry).setVisibility(View.GONE);}
                        }
                    }
                    else { findViewById(R.id.text_ads_gallry).setVisibility(View.GONE); }
                }
            }
        }

        selectedRecycler = findViewById(R.id.recyclerselected);

        findViewById(R.id.select).setOnClickListener(view -> {
            onSelectClick(view);
        });

        // Without extras, at most 9 photos can be picked and the grid has 3 columns.
        int count = getIntent().getIntExtra("MAX_COUNT", 9);
        ArrayList<String> originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");

        // On recreation the fragment manager restores the fragment under "tag", so a new one is
        // made only on a first start. executePendingTransactions commits the add at once, so the
        // fragment is in place before its grid adapter is fetched below.
        PhotoPickerFragment pickerFragment = (PhotoPickerFragment)getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(showCamera, showGif, previewEnable, getIntent().getIntExtra("column", 3), count, originalPhotos);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, pickerFragment, "tag")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        // Runs on every onCreate, also for a restored fragment, so the wrapper points at this
        // activity instance and its selectedPhotos list.
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new PickerCallbackWrapper(count, PhotoPickerActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the ad this activity still owns.
        if (nativeAds != null) {
            nativeAds.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back like the back key, and the call then falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
