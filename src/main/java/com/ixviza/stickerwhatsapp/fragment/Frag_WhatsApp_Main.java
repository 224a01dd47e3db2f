/*
 * Fragment with two pages, a status page and a saved-creations page, switched by swiping or by two
 * text buttons acting as tabs. onCreateView inflates the layout, may place a banner in adMobView
 * based on the publisher setting and SplashActivity's ad lists, then calls initViews to build the
 * pager and wire the buttons. The selected button gets text size 22 and the bg_wptab drawable
 * beneath it, the other 18 and none; clicks, swipes and setup all apply this. Shared static
 * counters in UtilsConfig limit how often ads appear: one advances on each view creation, another
 * on each view destruction.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Frag_WhatsApp_Main extends Fragment {

    public View rootView;
    public AdView adView;
    public TextView btn_wpdown, btn_wpstatus;
    public ViewPagerAdapter pagerAdapter;
    public RelativeLayout adContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.whatsapp_activity, container, false);
        adContainer = rootView.findViewById(R.id.adMobView);
        // In ad_units mode each enabled WAstatus_Native_Banner entry advances the shared counter;
        // an adaptive banner is added while the counter is at most the entry's frequency, and once
        // it passes the frequency it is reset to 0 with no banner. With frequency 2, successive
        // views show, show, skip, then show again from a count of 1.
        if (UtilsConfig.getpublisher_name(requireActivity()).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("WAstatus_Native_Banner")) {
                    if (SplashActivity.adUnits.get(i).getEnableAds()) {
                        UtilsConfig.WAstatus_NativeB_fre++;
                        if (UtilsConfig.WAstatus_NativeB_fre <= SplashActivity.adUnits.get(i).getFrequency()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView = new AdView(requireActivity());
                            AdSize adSize = getAdSize();
                            adView.setAdSize(adSize);
                            adView.setAdUnitId(SplashActivity.adUnits.get(i).getIdAds());
                            adContainer.addView((adView));
                            adView.loadAd(adRequest);
                        } else if (UtilsConfig.WAstatus_NativeB_fre > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.WAstatus_NativeB_fre = 0;
                        }
                    }
                }
            }
        } else if (UtilsConfig.getpublisher_name(requireActivity()).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "WAstatus_Native_Banner")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.WAstatus_NativeB_fre++;
                        if (UtilsConfig.WAstatus_NativeB_fre <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView = new AdView(requireActivity());
                            adView.setAdUnitId(SplashActivity.crossPromotion.get(i).getIdAds());
                            AdSize adSize = getAdSize();
                            adView.setAdSize(adSize);
                            adView.loadAd(adRequest);

                            RelativeLayout v = (RelativeLayout) LayoutInflater.from(requireActivity()).inflate(R.layout.banner_ad, null);
                            ImageView rowimage = v.findViewById(R.id.ad_media);
                            Glide.with(this).load(UtilsConfig.getbanner_ad_media(requireActivity())).into(rowimage);
                            rowimage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(UtilsConfig.getbanner_ad_call_to_action_url(requireActivity())));
                                    startActivity(i);
                                }
                            });
                            adContainer.addView((v));
                        } else if (UtilsConfig.WAstatus_NativeB_fre > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.WAstatus_NativeB_fre = 0;
                        }
                    }
                }
            }
        }
        // initViews needs rootView, so it runs after inflation; onResume calls it again.
        initViews();
        return rootView;
    }

    /**
     * Anchored adaptive banners take their width in dp, so the pixel width is divided by density:
     * 1080 px at density 3 gives 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth);
    }


    /**
     * Each call builds a new adapter with new page fragments, resets the buttons to the status-tab
     * styling and attaches click listeners that select page 0 or 1.
     */
    private void initViews() {
        btn_wpdown = rootView.findViewById(R.id.btn_wpdown);
        btn_wpstatus = rootView.findViewById(R.id.btn_wpstatus);
        ViewPager viewPager = rootView.findViewById(R.id.wpviewpager);
        setupViewPager(viewPager);
        btn_wpstatus.setOnClickListener(new MainClickListener(this, 0));
        btn_wpdown.setOnClickListener(new MainClickListener(this, 1));
    }

    /**
     * Holds its fragment and a fixed page choice: 0 shows the status tab, 1 the creation tab, and
     * any other value does nothing.
     */
    private static class MainClickListener implements View.OnClickListener {
        private final Frag_WhatsApp_Main fragment;
        private final int selectedItem;

        MainClickListener(Frag_WhatsApp_Main fragment, int selectedItem) {
            this.fragment = fragment;
            this.selectedItem = selectedItem;
        }

        public void onClick(View view) {
            switch (this.selectedItem) {
                case 0:
                    Frag_WhatsApp_Main.selectStatusTab(this.fragment, view);
                    return;

                case 1:
                    Frag_WhatsApp_Main.selectCreationTab(this.fragment, view);
                    return;
            }
        }
    }

    /**
     * Static entry points used by MainClickListener; each forwards to the fragment's private tab
     * method.
     */
    public static void selectCreationTab(Frag_WhatsApp_Main fragment, View view) {
        fragment.showCreationTab(view);
    }

    public static void selectStatusTab(Frag_WhatsApp_Main fragment, View view) {
        fragment.showStatusTab(view);
    }

    /**
     * Moves the pager to page 0 and styles the status button as selected; if the page actually
     * changes, the listener from setupViewPager applies the same styling again.
     */
    private void showStatusTab(View view) {

        ViewPager viewPager = rootView.findViewById(R.id.wpviewpager);
        viewPager.setCurrentItem(0);

        btn_wpstatus.setTextSize(22);

        btn_wpstatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_wptab);

        btn_wpdown.setTextSize(18);
        btn_wpdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    }

    /**
     * Mirror of showStatusTab for page 1, the saved-creations page.
     */
    private void showCreationTab(View view) {
        ViewPager viewPager = rootView.findViewById(R.id.wpviewpager);
        viewPager.setCurrentItem(1);

        btn_wpstatus.setTextSize(18);
        btn_wpstatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        btn_wpdown.setTextSize(22);

        btn_wpdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_wptab);

    }

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        //create fragment object
        WPStatusFragment statusFragment = new WPStatusFragment();
        Frag_WpCreation creationFragment = new Frag_WpCreation();

        // Page order sets the tab mapping: index 0 is the status fragment titled with
        // R.string.images, index 1 the creation fragment titled with R.string.Saved.
        pagerAdapter.addFragment(statusFragment, getResources().getString(R.string.images));
        pagerAdapter.addFragment(creationFragment, getResources().getString(R.string.Saved));

        viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, which keeps the neighbouring page alive; a count of one
        // or less also uses 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1);

        // The initial styling assumes page 0 is showing.
        btn_wpstatus.setTextSize(22);

        btn_wpstatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_wptab);

        btn_wpdown.setTextSize(18);
        btn_wpdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons in step with swipes: position 0 selects the status button, and
                // any other position selects the saved button.
                if (position == 0) {
                    btn_wpstatus.setTextSize(22);
                    btn_wpstatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_wptab);

                    btn_wpdown.setTextSize(18);
                    btn_wpdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    btn_wpstatus.setTextSize(18);
                    btn_wpstatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    btn_wpdown.setTextSize(22);
                    btn_wpdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_wptab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pager adapter backed by two parallel lists, so a fragment and its title share an index. All
     * pages must be added before the adapter is attached, because nothing here tells the pager
     * about later additions. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is
     * resumed, and the others stay started.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        }

        public final void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Each time this view is destroyed, updates the home screen's card_viewsticker using the
     * Home_small_Native counter. An enabled entry advances the counter and shows the card while
     * the counter is at most the frequency; once it passes the frequency the counter resets to 0
     * and the card's visibility is left as it was. A disabled entry hides the card, and
     * Boolean.TRUE.equals treats a null enable flag as disabled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (UtilsConfig.getpublisher_name(getActivity()).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("Home_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {
                            MainActivity_New.card_viewsticker.setVisibility(View.VISIBLE);
                        } else if (UtilsConfig.main_sNative_frequency > SplashActivity.adUnits.get(i).getFrequency()) {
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
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "Home_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.crossPromotion.get(i).getEnableAds())) {
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            MainActivity_New.card_viewsticker.setVisibility(View.VISIBLE);
                        } else if (UtilsConfig.main_sNative_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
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

    /**
     * Rebuilds the pager each time the fragment resumes, which also resets the button styling to
     * the status tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }
}
