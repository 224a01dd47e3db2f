/*
 * Lets the user search a sticker list fetched from a remote API and shows the matches in a
 * vertical list, with a banner area above it whose content depends on the configured publisher.
 * onCreateView picks the banner from the ad entries held by SplashActivity and a shared static
 * visit counter. init then binds the views, starts the fetch with Retrofit and RxJava, and
 * attaches a text watcher. The fetch fills allStickers, and each text change rebuilds
 * filteredStickers from it with a case-insensitive substring match and sets a new adapter.
 * onDestroyView drops two view references and uses a second shared counter to decide whether the
 * home screen's small native card shows.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchFragment extends Fragment {

    public RecyclerView stickerRecycler;
    public TextView noDataText;
    public View rootView;
    public ProgressBar progressBar;
    /**
     * Holds the full list from the last non-empty response; searching reads it but never changes
     * it.
     */
    public ArrayList<StickerModel.MainDataDetails> allStickers = new ArrayList<>();
    /**
     * Each search rebuilds this list in place and hands it to the adapter it creates.
     */
    public ArrayList<StickerModel.MainDataDetails> filteredStickers = new ArrayList<>();
    public AdView mAdView;
    public RelativeLayout mAdsContainer;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment from saved
     * state.
     */
    public SearchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every id looked up in this class: the ad container,
        // search box, cancel button, progress bar, list and no-data text.
        rootView = inflater.inflate(R.layout.activity_stickerlist_online, container, false);


        mAdsContainer = rootView.findViewById(R.id.adMobView);

        // Each view creation bumps the shared static counter, and a banner loads only while it is
        // at most the configured frequency; with frequency 2, the first two visits load one, the
        // third loads none and resets the counter, and the count starts again.
        if (UtilsConfig.getpublisher_name(requireContext()).equals("ad_units")) {
            // Every enabled entry with a matching name is handled, so two such entries would raise
            // the counter twice and could add two banners.
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("Search_Native_Banner")) {
                    if (SplashActivity.adUnits.get(i).getEnableAds()) {
                        UtilsConfig.Search_NativeB_frequency++;
                        if (UtilsConfig.Search_NativeB_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {
                            //admob
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView = new AdView(requireContext());
                            AdSize adSize = getAdSize();
                            // The size and unit id are set before loadAd, as the AdView needs both
                            // before it can load.
                            mAdView.setAdSize(adSize);
                            mAdView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                            mAdsContainer.addView(mAdView);
                            mAdView.loadAd(adRequest);
                        } else if (UtilsConfig.Search_NativeB_frequency >
                                SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.Search_NativeB_frequency = 0;
                        }
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(requireActivity()).equals("cross_promotion")) {
            // This branch looks for the "Permission_Native_Banner" entry but counts with the same
            // Search_NativeB_frequency counter as the branch above.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(),
                        "Permission_Native_Banner")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.Search_NativeB_frequency++;
                        if (UtilsConfig.Search_NativeB_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            //admob
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView = new AdView(requireActivity());
                            mAdView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                            AdSize adSize = getAdSize();
                            mAdView.setAdSize(adSize);

                            // The AdView is built and asked to load, but the container receives
                            // the inflated banner_ad layout below, not the AdView.
                            mAdView.loadAd(adRequest);

                            @SuppressLint("InflateParams")
                            RelativeLayout bannerView = (RelativeLayout) LayoutInflater.from(
                                    requireActivity()).inflate(R.layout.banner_ad, null);


                            ImageView imageMedia = bannerView.findViewById(R.id.ad_media);

                            // The banner image comes from a stored media value, while the tap
                            // target's URL is read only when the user taps.
                            Glide.with(this).load(UtilsConfig.getbanner_ad_media(requireActivity())).into(imageMedia);

                            imageMedia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_VIEW lets the system choose an app for the stored
                                    // URL; startActivity throws if no app can handle it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(requireActivity())));
                                    startActivity(intent);
                                }
                            });


                            mAdsContainer.addView(bannerView);

                        } else if (UtilsConfig.Search_NativeB_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.Search_NativeB_frequency = 0;
                        }
                    }
                }
            }

        }

        init();
        return rootView;
    }

    /**
     * requireActivity and requireContext throw if the fragment is not attached, so this must run
     * while it is attached.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp. For example, 1080 px at density 2.625 gives
        // 411.4, which the cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);
    }

    private void init() {

        // Sets the shared ApiUtils.sticker flag, and onResume sets it again.
        ApiUtils.sticker = true;
        progressBar = rootView.findViewById(R.id.progressbarsearch);
        stickerRecycler = rootView.findViewById(R.id.sticker_pack_list);
        progressBar.setVisibility(View.GONE);
        noDataText = rootView.findViewById(R.id.try_againsratch);

        // Clears any compound drawables the layout put on this view, so only the message shows.
        noDataText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        noDataText.setText("No Stickers Found");

        rootView.findViewById(R.id.cancel).setOnClickListener(this::clearSearchText);
        // The bar is shown for the fetch and is hidden again only by a non-empty response, an
        // error, or a search.
        progressBar.setVisibility(View.VISIBLE);
        // The watcher is attached after the fetch starts, so text typed before the response
        // filters an empty allStickers and shows the no-data text.
        getStickerList();
        EditText etSearch = rootView.findViewById(R.id.edttext);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke, paste or clear runs a full re-filter on the main thread.
                progressBar.setVisibility(View.VISIBLE);
                final String searchWord = charSequence.toString();
                SetSearchdata(searchWord);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void clearSearchText(View view) {
        // Each tap on clear raises the shared MyApplication.adsshowcount counter.
        MyApplication.adsshowcount++;
        EditText etSearch = rootView.findViewById(R.id.edttext);
        // Setting empty text fires onTextChanged, and SetSearchdata("") matches every sticker
        // because every name contains the empty string, so the full list comes back.
        etSearch.setText("");
    }

    public void SetSearchdata(String searchWord) {
        if (filteredStickers.size() != 0) {
            filteredStickers.clear();
        }
        // For example, searching "CAT" finds "Funny cat" because both sides are lower-cased before
        // the contains test.
        for (int i = 0; i < allStickers.size(); i++) {

            // A sticker without a name is taken as an empty name.
            if (Objects.toString(allStickers.get(i).getStickerName(), "").toLowerCase().contains(searchWord.toLowerCase())) {
                filteredStickers.add(allStickers.get(i));
            }
        }
        // The text shown is whichever was set last: "No Stickers Found" from init, until a search
        // with matches sets "No Data Found....", which then stays for later empty results.
        if (filteredStickers.size() == 0) {
            this.noDataText.setVisibility(View.VISIBLE);

        } else {
            this.noDataText.setText("No Data Found....");
            this.noDataText.setVisibility(View.GONE);
        }
        // Each call replaces the layout manager and adapter, so the list is rebuilt from
        // filteredStickers every time.
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        stickerRecycler.setAdapter(new StickerAdapter(
                getActivity(), this.filteredStickers, getActivity()));
        progressBar.setVisibility(View.GONE);
    }

    public void getStickerList() {
        // A new Retrofit client is built for each fetch, with Gson reading the body and the
        // RxJava2 adapter so the call can be subscribed to below.
        ApiInterface mAPIService = new Retrofit.Builder()
                .baseUrl(ApiUtils.baseURL("https://backend.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiInterface.class);

        // The request runs on the io scheduler and the callbacks arrive on the main thread, where
        // the views may be touched.
        mAPIService.getList(MyApplication.MYSECRET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StickerModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StickerModel response) {
                        try {
                            // A response whose status is false changes nothing and leaves the
                            // progress bar visible.
                            if (response.isStatus()) {
                                if (response.getData().size() > 0) {

                                    // Clearing first makes a repeated fetch replace the old
                                    // stickers instead of adding to them.
                                    if (allStickers.size() != 0) {
                                        allStickers.clear();
                                    }
                                    noDataText.setVisibility(View.GONE);
                                    for (int i = 0; i < response.getData().size(); i++) {
                                        allStickers.add(response.getData().get(i));
                                    }

                                    if (allStickers.size() == 0) {
                                        noDataText.setVisibility(View.VISIBLE);
                                        noDataText.setText("No Data Found....");
                                    } else {
                                        noDataText.setVisibility(View.GONE);

                                    }

                                    // The full list is shown whatever the search box holds;
                                    // filtering applies again only on the next text change.
                                    stickerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    stickerRecycler.setAdapter(new StickerAdapter(
                                            getActivity(), allStickers, getActivity()));
                                    progressBar.setVisibility(View.GONE);

                                } else {
                                    // Empty data shows a dialog that only OK can dismiss; the
                                    // progress bar stays visible and allStickers keeps its earlier
                                    // contents.
                                    AlertDialog alertDialog = new AlertDialog.Builder((getActivity()))
                                            .setCancelable(false).create();
                                    alertDialog.setTitle("No Data!");
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> alertDialog.dismiss());
                                    alertDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, such as a null data list,
                            // is printed and the screen is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Looks views up through rootView, which onDestroyView does not null; its
                        // context stays set after the fragment is detached.
                        rootView.findViewById(R.id.try_againsratch).setVisibility(View.VISIBLE);
                        // try_againsratch is the same view as noDataText, so it shows whichever
                        // text that view last held.
                        rootView.findViewById(R.id.progressbarsearch).setVisibility(View.GONE);
                        Toast.makeText(rootView.getContext(), "Data loading fail ! try again", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only these two view references are cleared; the other view fields and both lists remain
        // set.
        progressBar = null;
        noDataText = null;

        // Leaving search decides whether the home screen's small native card shows, counting on
        // the shared main counter: visible while the count is at most the frequency, the count
        // reset once it passes it, hidden when the entry is disabled.
        if (UtilsConfig.getpublisher_name(getActivity()).equals("ad_units")) {
            // Counts the same way as the search banner but on main_sNative_frequency; on the visit
            // that resets the count, the card keeps its previous visibility.
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("Home_small_Native")) {
                    // Boolean.TRUE.equals treats a null enable flag as disabled, which hides the
                    // card.
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <=
                                SplashActivity.adUnits.get(i).getFrequency()) {
                            // This writes to a static view held by MainActivity_New, so that
                            // activity must have set it before this view is destroyed.
                            MainActivity_New.card_viewsticker.setVisibility(View.VISIBLE);
                        } else if (UtilsConfig.main_sNative_frequency >
                                SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                        } else {
                            MainActivity_New.card_viewsticker.setVisibility(View.GONE);
                        }
                    } else {
                        MainActivity_New.card_viewsticker.setVisibility(View.GONE);
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(getActivity()).equals("cross_promotion")) {
            // Cross-promotion entries follow the same rules and share the same counter.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(),
                        "Home_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.crossPromotion.get(i).getEnableAds())) {
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <=
                                SplashActivity.crossPromotion.get(i).getFrequency()) {
                            MainActivity_New.card_viewsticker.setVisibility(View.VISIBLE);
                        } else if (UtilsConfig.main_sNative_frequency >
                                SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                        } else {
                            MainActivity_New.card_viewsticker.setVisibility(View.GONE);
                        }
                    } else {
                        MainActivity_New.card_viewsticker.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set again on every resume, after init first set it at view creation.
        ApiUtils.sticker = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
