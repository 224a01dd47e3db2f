/*
 * Lists the user's own sticker packs from StickerBookNew, lets the user create a new pack through
 * a dialog, and opens the details screen for the new pack. Each onResume rebuilds the list's
 * adapter and starts a background task that sets each pack's whitelist flag, then refreshes that
 * adapter. The sticker book is written to JSON on both pause and destroy. A small native or
 * cross-promotion card is loaded according to a frequency counter in UtilsConfig. The create and
 * back buttons share a click counter that launches an interstitial once it reaches the configured
 * count.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicWhitelistChecker;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.activity.StickerPackDetailsActivityNew;
import com.ixviza.stickerwhatsapp.adapter.StickerPackListAdapterNew;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class StickerPackListActivityNew extends AppCompatActivity {

    /**
     * Re-read from StickerBookNew on every onResume. The same list object goes to the adapter and
     * to the whitelist task, so flags the task sets are the ones the adapter shows.
     */
    public ArrayList stickerPacks;
    /**
     * Started in onResume and cancelled in onPause, so at most one check runs per visible period.
     */
    public WhiteListCheckAsyncTask whiteListCheckTask;
    /**
     * Replaced on each showStickerPackList call; the whitelist task's onPostExecute notifies
     * whichever adapter is current.
     */
    public StickerPackListAdapterNew adapter;
    /**
     * The small native ad on screen. It is destroyed when a newer one arrives and in onDestroy.
     */
    public NativeAd nativeAd;
    public StickerPackListActivityNew() {
    }

    /** The older home's CREATE page (MainActivity's pager): this screen's pack list, as a Fragment. */
    public static Fragment newInstance() {
        return new PackListPage();
    }

    /**
     * Its root view is a bare RecyclerView built in code, with no empty-state view and no
     * whitelist check.
     */
    public static class PackListPage extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Loads the sticker book before onResume reads the packs from it.
            StickerBookNew.init(inflater.getContext());
            return new RecyclerView(inflater.getContext());
        }

        /** As the screen's onResume: a new adapter each time, so packs added elsewhere show. */
        @Override
        public void onResume() {
            super.onResume();
            // The cast holds because onCreateView returned the RecyclerView itself as the root
            // view.
            RecyclerView list = (RecyclerView) requireView();
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setAdapter(new StickerPackListAdapterNew(StickerBookNew.getAllStickerPacks(), requireActivity()));
        }
    }

    /**
     * The identifier is the typed name plus a random suffix from 1 to 99998, because
     * nextInt(99998) gives 0–99997. For example, "Cats" with a draw of 4520 becomes "Cats4521".
     * The display name stays as typed.
     */
    public void createNewStickerPackAndOpenIt(String stickerPackName, String publisher) {
        String randomPackName = stickerPackName + ((new Random()).nextInt(99998) + 1);
        // The pack is registered in StickerBookNew before the intent is built, with this app's
        // Play Store listing URL made from its package name.
        StickerBookNew.addStickerPackExisting(new MagicStickerPack(randomPackName, stickerPackName, publisher, "", "", "", "", this, "https://play.google.com/store/apps/details?id=" + getPackageName()));
        Intent intent = new Intent(this, StickerPackDetailsActivityNew.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", randomPackName);
        intent.putExtra("name", stickerPackName);
        startActivity(intent);
    }


    /**
     * Shows the create-pack dialog; what the buttons do is handled by the static handlers below.
     */
    public void addNewStickerPackBox() {
        View view = getLayoutInflater().inflate(R.layout.create_pack_sticker, null);
        final EditText editText = view.findViewById(R.id.edttxt);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        // The window exists only after create(), and the transparent background lets the inflated
        // layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // Create does not close the dialog by itself; onAddPackConfirmed dismisses it only for a
        // non-blank name.
        view.findViewById(R.id.create).setOnClickListener(view12 -> onAddPackConfirmed(StickerPackListActivityNew.this, editText, dialog, view12));
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> onCancelPackDialog(dialog, view1));


    }

    /**
     * Wires the two header controls. It must run after setContentView because it looks views up by
     * id.
     */
    @SuppressLint("WrongConstant")

    public void init() {
        // The add button gets a press animation with a static 8 dp scale and opens the create
        // dialog.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.topll)).setScale(PushDownAnim.MODE_STATIC_DP, 8.0f).setOnClickListener(view -> onAddPackButtonClicked(view));
        findViewById(R.id.back).setOnClickListener(view -> onBackButtonClicked(StickerPackListActivityNew.this, view));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_sticker_fragment);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        // Software rendering for the ad card is set before any ad content is added.
        findViewById(R.id.card_viewsticker).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The ad card is hidden unless a load was started or the frequency counter was reset
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")) {
            // Each entry with this name advances the shared counter, so two such entries would
            // advance it twice per creation.
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("StickerPackList_small_Native")) {

                    // Boolean.TRUE.equals treats a null flag as disabled.
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {

                        // The counter lives in UtilsConfig and counts every creation of this
                        // screen while the ad is enabled. With frequency 3, the first three
                        // creations start a load and the fourth resets the counter.
                        UtilsConfig.StickerPackList_sNative_fre = UtilsConfig.StickerPackList_sNative_fre + 1;

                        if (UtilsConfig.StickerPackList_sNative_fre <= SplashActivity.adUnits.get(i).getFrequency()) {
                            if (!SplashActivity.adUnits.get(i).getIdAds().equals("")) {
                                // From here the card's visibility is left to the load listener in
                                // smallnativ.
                                smallnativ(findViewById(R.id.frmlay), SplashActivity.adUnits.get(i).getIdAds());
                                continue;
                            }
                        } else if (UtilsConfig.StickerPackList_sNative_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.StickerPackList_sNative_fre = 0;
                            continue;
                        }

                    }
                    // Reached when the entry is disabled or has an empty id.
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }

            }

        } else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")) {
            // Same counting as the ad-units branch, on the same counter. If the publisher name is
            // neither value, no branch runs and the card keeps its layout visibility.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                // Objects.equals tolerates an entry with a null name.
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "StickerPackList_small_Native")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.StickerPackList_sNative_fre = UtilsConfig.StickerPackList_sNative_fre + 1;
                        if (UtilsConfig.StickerPackList_sNative_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            if (!SplashActivity.crossPromotion.get(i).getIdAds().equals("")) {
                                // The cross-promotion card is filled only once the AdLoader
                                // delivers an ad for this id; see onSmallNativeAdReady.
                                smallnativ(findViewById(R.id.frmlay), SplashActivity.crossPromotion.get(i).getIdAds());
                                continue;
                            }

                        } else if (UtilsConfig.StickerPackList_sNative_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.StickerPackList_sNative_fre = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }

            }
        }

        // Runs before onResume, which reads the packs from the book.
        StickerBookNew.init(this);

        init();


    }

    @Override
    public void onDestroy() {
        // The book is saved here and in onPause, so the latest packs are written whichever of the
        // two runs last.
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), this);
        super.onDestroy();
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), this);
        if (whiteListCheckTask != null && !whiteListCheckTask.isCancelled()) {
            // With cancel(true), AsyncTask skips onPostExecute, so a stale task does not notify
            // the adapter. The loop in doInBackground does not check isCancelled and may still
            // finish.
            whiteListCheckTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a pack created in the details screen shows on return.
        stickerPacks = StickerBookNew.getAllStickerPacks();
        if (stickerPacks.size() > 0) {
            findViewById(R.id.sticker_pack_list).setVisibility(View.VISIBLE);
            findViewById(R.id.no_sticker).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sticker_pack_list).setVisibility(View.GONE);
            findViewById(R.id.no_sticker).setVisibility(View.VISIBLE);
        }

        // With no packs, neither a new adapter nor a check is started, and the list stays hidden
        // behind the empty view.
        if (stickerPacks != null && stickerPacks.size() > 0) {
            showStickerPackList(stickerPacks);
            // A new task each time, since an AsyncTask instance can execute only once.
            whiteListCheckTask = new WhiteListCheckAsyncTask(this);
            whiteListCheckTask.execute(stickerPacks);
        }
    }

    /**
     * Stores the adapter in the field so the whitelist task refreshes this one. The layout manager
     * is reset on every call.
     */
    public void showStickerPackList(List<MagicStickerPack> list) {
        adapter = new StickerPackListAdapterNew(list, this);
        ((RecyclerView) findViewById(R.id.sticker_pack_list)).setAdapter(adapter);
        ((RecyclerView) findViewById(R.id.sticker_pack_list)).setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Fills the cross-promotion layout from values kept in UtilsConfig rather than from the loaded
     * native ad. Its call-to-action opens the stored URL with ACTION_VIEW.
     */
    public void populateUnified_CrossNativeAdView(RelativeLayout adView) {

        ImageView ad_app_icon = adView.findViewById(R.id.ad_app_icon);
        Glide.with(this).load(UtilsConfig.getnative_ad_app_icon(this)).into(ad_app_icon);

        TextView ad_body = adView.findViewById(R.id.ad_body);
        ad_body.setText(UtilsConfig.getnative_ad_body(this));

        TextView ad_headline = adView.findViewById(R.id.ad_headline);
        ad_headline.setText(UtilsConfig.getnative_ad_headline(this));

        TextView ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);
        ad_call_to_action.setText(UtilsConfig.getnative_ad_call_to_action(this));

        ad_call_to_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(UtilsConfig.getnative_ad_call_to_action_url(StickerPackListActivityNew.this)));
                startActivity(intent);
            }
        });
    }

    public void smallnativ(final FrameLayout frameLayout, String adUnitId) {
        // A null id returns without loading, leaving the card as onCreate left it.
        if (adUnitId != null) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
                builder.forNativeAd(ad -> onSmallNativeAdReady(frameLayout, ad));
                builder.withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load hides the card, and a successful one shows it.
                        findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        findViewById(R.id.card_viewsticker).setVisibility(View.VISIBLE);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
            } catch (Resources.NotFoundException e) {
                // Only Resources.NotFoundException is caught here; other exceptions from building
                // the loader propagate.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets each pack's whitelist flag off the main thread and refreshes the adapter on completion.
     * The flags are set on the same objects the adapter holds, so notifyDataSetChanged is enough.
     */
    public class WhiteListCheckAsyncTask extends AsyncTask<List<MagicStickerPack>, Void, List<MagicStickerPack>> {
        private final WeakReference<Activity> stickerPackListActivityWeakReference;

        public WhiteListCheckAsyncTask(Activity stickerPackListActivity) {
            this.stickerPackListActivityWeakReference = new WeakReference<>(stickerPackListActivity);
        }

        @Override
        @SafeVarargs
        public final List<MagicStickerPack> doInBackground(List<MagicStickerPack>... lists) {
            // Only the first list is used; onResume passes exactly one.
            List<MagicStickerPack> stickerPackList = lists[0];
            Activity activity = stickerPackListActivityWeakReference.get();
            // If the activity has already been collected, the list comes back with no flags
            // changed.
            if (activity == null) {
                return stickerPackList;
            }
            for (MagicStickerPack stickerPack : stickerPackList) {
                // Each pack is checked by its identifier against this app's content-provider
                // authority.
                stickerPack.setIsWhite(MagicWhitelistChecker.isWhitelisted(activity, stickerPack.identifier, "com.ixviza.stickerwhatsapp.stickercontentprovidernew"));
            }
            return stickerPackList;
        }

        @Override
        public void onPostExecute(List<MagicStickerPack> list) {
            Activity activity = stickerPackListActivityWeakReference.get();
            if (activity != null) {
                // Uses the outer adapter field, which is the one built in the same onResume unless
                // a later resume replaced it.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty name, or one of only spaces, shows the error and keeps the dialog open.
     */
    public static void onAddPackConfirmed(StickerPackListActivityNew stickerPackListActivityNew, EditText editText, AlertDialog alertDialog, View view) {
        String textvalue;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError("Pack name is required!");
        }
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            // The counter is shared with the back button. With an ad count of 3, every third
            // counted click tries to show an interstitial.
            UtilsConfig.ads_click++;
            int adscount = UtilsConfig.getAdscount(stickerPackListActivityNew);
            textvalue = editText.getText().toString().trim();
            // The new pack is created and its details screen started before any interstitial is
            // shown.
            stickerPackListActivityNew.createNewStickerPackAndOpenIt(textvalue,"Search Magic Stickers On Play Store To Create More");
            if (UtilsConfig.ads_click >= adscount) {

                if (UtilsConfig.getpublisher_name(stickerPackListActivityNew).equals("ad_units")) {
                    InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                    // In ad-units mode the counter is reset only when an interstitial is loaded.
                    // If none is loaded, the counter stays at or above the threshold and the next
                    // click tries again.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(stickerPackListActivityNew);

                        MyApplication.appOpenManager.isAdShow = true;
                        UtilsConfig.ads_click = 0;
                    }

                } else {
                    // Any publisher name other than "ad_units" launches the InterstitialAds
                    // activity instead.
                    stickerPackListActivityNew.startActivity(new Intent(stickerPackListActivityNew, InterstitialAds.class));
                    UtilsConfig.ads_click = 0;
                }
            }
            // Dismissal sits inside the non-blank branch, so a blank name keeps the dialog open
            // with its error.
            alertDialog.dismiss();
        }


    }

    static void onCancelPackDialog(AlertDialog alertDialog, View view) {
        // Advances a separate application-wide counter, not ads_click.
        MyApplication.adsshowcount++;
        alertDialog.dismiss();
    }

    void onAddPackButtonClicked(View view) {
        addNewStickerPackBox();
    }

    void onBackButtonClicked(StickerPackListActivityNew stickerPackListActivityNew, View view) {
        UtilsConfig.ads_click++;
        int adscount = UtilsConfig.getAdscount(stickerPackListActivityNew);
        // Back is handled before the interstitial check, so the ad is shown while this screen is
        // finishing.
        stickerPackListActivityNew.onBackPressed();
        if (UtilsConfig.ads_click >= adscount) {
            if (UtilsConfig.getpublisher_name(stickerPackListActivityNew).equals("ad_units")) {
                InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(stickerPackListActivityNew);

                    MyApplication.appOpenManager.isAdShow = true;
                } else {
                    // With no loaded interstitial the method returns before the reset, so the
                    // count carries over to the next click.
                    return;
                }

            } else {
                stickerPackListActivityNew.startActivity(new Intent(stickerPackListActivityNew, InterstitialAds.class));
            }
            UtilsConfig.ads_click = 0;
        }

    }

    /**
     * Destroys the previous ad before keeping the new one, so only one native ad is held at a
     * time. For publisher names other than the two handled, the ad is kept but nothing is shown.
     * Any exception is printed and swallowed.
     */
    private void onSmallNativeAdReady(final FrameLayout frameLayout, NativeAd nativeAd) {
        try {
            NativeAd previousAd = this.nativeAd;
            if (previousAd != null) {
                previousAd.destroy();
            }
            this.nativeAd = nativeAd;
            if (UtilsConfig.getpublisher_name(StickerPackListActivityNew.this).equals("ad_units")) {
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.small_native, null);
                populateUnifiedNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            } else if (UtilsConfig.getpublisher_name(StickerPackListActivityNew.this).equals("cross_promotion")) {
                RelativeLayout smalladView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.small_native_crossad, null);
                populateUnified_CrossNativeAdView(smalladView);
                frameLayout.removeAllViews();
                frameLayout.addView(smalladView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The asset views are registered first, and setNativeAd comes last so the SDK binds the ad to
     * views that are already in place.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call-to-action is made INVISIBLE, keeping its space, while a missing
        // icon is made GONE and collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) adView.getIconView()).setImageDrawable((nativeAd.getIcon()).getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

    }

}
