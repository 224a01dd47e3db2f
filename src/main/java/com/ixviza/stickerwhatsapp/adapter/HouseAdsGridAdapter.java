/*
 * Binds one cell per NativeClass.Datass, showing its icon and name. Each holder looks up its views
 * once, when it is inflated. Every bind sets a new click listener that captures that position's
 * ad, so a recycled cell opens the URL of the ad it now shows.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.nativead.NativeClass;

import java.util.List;

/** GiftAdActivity's grid of house ads: each ad's icon and name; a tap opens the ad's URL. */
public class HouseAdsGridAdapter extends RecyclerView.Adapter<HouseAdsGridAdapter.AdHolder> {
    public Context context;
    /**
     * The number and order of cells follow this list. Changing it calls for a notify on the
     * adapter before the grid reflects the change.
     */
    public List<NativeClass.Datass> list;

    public HouseAdsGridAdapter(Context context, List<NativeClass.Datass> list) {
        this.context = context;
        this.list = list;
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder rather than on every bind.
            icon = itemView.findViewById(R.id.ad_icon);
            name = itemView.findViewById(R.id.ad_name);
        }
    }

    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        return new AdHolder(LayoutInflater.from(context).inflate(R.layout.house_ad_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, int position) {
        NativeClass.Datass ad = list.get(position);
        // Glide loads the icon asynchronously. A new load into a recycled ImageView replaces the
        // request made for its earlier ad.
        Glide.with(context).load(ad.getAds_icon()).into(holder.icon);
        holder.name.setText(ad.getAds_name());
        // The listener is replaced on every bind, so it always holds the ad currently bound to
        // this cell.
        holder.itemView.setOnClickListener(v -> {
            // The context is the application's, so the store page opens in a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAds_url()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // One cell per ad, so an empty list shows an empty grid.
        return list.size();
    }
}
