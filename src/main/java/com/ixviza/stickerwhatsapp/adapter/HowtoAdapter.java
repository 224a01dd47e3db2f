/*
 * Pages through a fixed array of drawable resource ids, one image per page, inflating
 * item_howtoimg for each page and adding it to the pager's container. The page view itself is the
 * key object, so isViewFromObject compares references and destroyItem removes that same view.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixviza.stickerwhatsapp.R;

import java.util.Objects;

public class HowtoAdapter extends PagerAdapter {

    public Context context;
    public int[] imageResIds;

    public HowtoAdapter(Context context,int[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
    }
 @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view ==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so that the explicit addView below adds it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_howtoimg,container,false);
        AppCompatImageView appCompatImageView = view.findViewById(R.id.imageViewMain);

        appCompatImageView.setImageResource(imageResIds[position]);


        Objects.requireNonNull(container).addView(view);
        return view;
       }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of item_howtoimg is a LinearLayout; any other root type throws
        // ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
