/*
 * Turns a list of house ads into ViewPager pages. instantiateItem inflates a page and loads the
 * ad's media into its image with Glide. It makes a tap fire an ACTION_VIEW intent for the ad's
 * URL, then adds the page to the container and returns the page itself as its key.
 * isViewFromObject and destroyItem rely on that key being the view. The page count is read from
 * the list's size on every call.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.nativead.NativeClass;

import java.util.List;

/** GiftAdActivity's pager of house ads: one page per ad showing its media image; a tap opens the ad's URL. */
public class HouseAdsPagerAdapter extends PagerAdapter {
    public Activity activity;
    public List<NativeClass.Datass> list;

    public HouseAdsPagerAdapter(Activity activity, List<NativeClass.Datass> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        NativeClass.Datass ad = list.get(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.house_ad_page, container, false);
        ImageView media = view.findViewById(R.id.ad_media);
        Glide.with(activity).load(ad.getAds_media()).into(media);
        view.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAds_url()))));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view added in instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }
}
