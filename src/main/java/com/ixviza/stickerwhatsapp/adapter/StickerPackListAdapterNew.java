/*
 * Shows a list of MagicStickerPack items as rows with the pack name and up to five sticker
 * thumbnails, and opens StickerPackDetailsActivityNew for the pack that is clicked. A click goes
 * through onPackClicked, which raises the static click counter in UtilsConfig. When that counter
 * reaches the limit from UtilsConfig.getAdscount, the method also runs an ad step after starting
 * the details screen. The publisher name chooses the ad: either the interstitial held statically
 * by MainActivity_New or the InterstitialAds activity. The adapter keeps the list reference it was
 * given and reads it directly on each bind.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.StickerPackDetailsActivityNew;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

public class StickerPackListAdapterNew extends RecyclerView.Adapter<StickerPackListAdapterNew.StickerItem_HolderN> {


    /**
     * Raw List, so onBindViewHolder casts each element back to MagicStickerPack; the constructor
     * only accepts a List<MagicStickerPack>, which keeps that cast valid.
     */
    public List stickerPacks;

    /**
     * Used for the ad-threshold and publisher lookups, and cast to Activity when the interstitial
     * is shown, so it must be an Activity whenever that path runs.
     */
    public Context context;


    public StickerPackListAdapterNew(@NonNull List<MagicStickerPack> stickerPacks, Context context) {
        this.stickerPacks = stickerPacks;
        this.context = context;
    }


    /**
     * Holds the row's views, found once per inflated row so that binding does not search the view
     * tree again. The first thumbnail has no card field, so only thumbnails two to five can be
     * hidden.
     */
    public class StickerItem_HolderN extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleView;
        public AppCompatImageView img_sticker1, img_sticker2, img_sticker3, img_sticker4, img_sticker5;
        public CardView stickerCardTwo, stickerCardThree, stickerCardFour, stickerCardFive;

        public StickerItem_HolderN(View itemView) {
            super(itemView);
            this.container = itemView;
            this.titleView = itemView.findViewById(R.id.sticker_pack_title);
            img_sticker1 = itemView.findViewById(R.id.img_sticker1);
            img_sticker2 = itemView.findViewById(R.id.img_sticker2);
            img_sticker3 = itemView.findViewById(R.id.img_sticker3);
            img_sticker4 = itemView.findViewById(R.id.img_sticker4);
            img_sticker5 = itemView.findViewById(R.id.img_sticker5);

            stickerCardTwo = itemView.findViewById(R.id.card2);
            stickerCardThree = itemView.findViewById(R.id.card3);
            stickerCardFour = itemView.findViewById(R.id.card4);
            stickerCardFive = itemView.findViewById(R.id.card5);


        }


    }

    /**
     * Static entry that forwards to the private onPackClicked, giving code outside the class the
     * same path as a click on a row.
     */
    public static void handlePackClick(StickerPackListAdapterNew adapter, MagicStickerPack pack, View view) {
        adapter.onPackClicked(pack, view);
    }

    /**
     * Both branches open the details screen with the same three extras, so they differ only in the
     * ad step. Example: if getAdscount returns 3, the first two clicks only open the pack. The
     * third click brings the counter to 3, opens the pack, runs the ad step and sets the counter
     * back to 0. UtilsConfig.ads_click is static and Stickers_Adapter raises it too, so clicks in
     * either list add up.
     */
    private void onPackClicked(MagicStickerPack pack, View view) {
        UtilsConfig.ads_click++;

        if (UtilsConfig.ads_click  >= UtilsConfig.getAdscount(context)) {
            Intent intent = new Intent(view.getContext(), StickerPackDetailsActivityNew.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", pack.identifier);
            intent.putExtra("name", pack.name);
            view.getContext().startActivity(intent);
            // The exact string "ad_units" selects the loaded interstitial; any other publisher
            // name starts the InterstitialAds activity instead.
            if (UtilsConfig.getpublisher_name(context).equals("ad_units")) {

                InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;

                // When MainActivity_New holds no interstitial, the method ends here, after the
                // details screen has already been started.
                if (mInterstitialAd == null) {
                    return;
                }
                mInterstitialAd.show((Activity) context);
                // Sets isAdShow on the shared app-open manager right after the interstitial is
                // shown.
                MyApplication.appOpenManager.isAdShow = true;


            } else {

                Intent in = new Intent(context, InterstitialAds.class);
                context.startActivity(in);
            }
            UtilsConfig.ads_click = 0;

        } else {
            Intent intent = new Intent(view.getContext(), StickerPackDetailsActivityNew.class);
            intent.putExtra("show_up_button", true);
            intent.putExtra("sticker_pack", pack.identifier);
            intent.putExtra("name", pack.name);
            view.getContext().startActivity(intent);
        }


    }


    @Override
    public int getItemCount() {
        // One row per pack, so an empty list shows no rows.
        return stickerPacks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerItem_HolderN holder, int position) {
        // The cast is needed because the field is a raw List.
        final MagicStickerPack pack = (MagicStickerPack) stickerPacks.get(position);
        holder.titleView.setText(pack.name);
        // The listener is set again on each bind, so a recycled row opens the pack bound to it now
        // and not the pack it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPackClicked(pack, view);
            }
        });


        // Thumbnails fill from the first sticker, up to five. Unused cards use INVISIBLE, which
        // keeps their space so rows stay aligned. For example, 3 stickers sets images one to three
        // and hides cards four and five. A recycled row first gets its cards back.
        holder.stickerCardTwo.setVisibility(View.VISIBLE);
        holder.stickerCardThree.setVisibility(View.VISIBLE);
        holder.stickerCardFour.setVisibility(View.VISIBLE);
        holder.stickerCardFive.setVisibility(View.VISIBLE);
        if (pack.getStickers().size() > 4) {

            holder.img_sticker1.setImageURI(pack.getSticker(0).getUri());
            holder.img_sticker2.setImageURI(pack.getSticker(1).getUri());
            holder.img_sticker3.setImageURI(pack.getSticker(2).getUri());
            holder.img_sticker4.setImageURI(pack.getSticker(3).getUri());
            holder.img_sticker5.setImageURI(pack.getSticker(4).getUri());
        } else if (pack.getStickers().size() == 4) {

            holder.img_sticker1.setImageURI(pack.getSticker(0).getUri());
            holder.img_sticker2.setImageURI(pack.getSticker(1).getUri());
            holder.img_sticker3.setImageURI(pack.getSticker(2).getUri());
            holder.img_sticker4.setImageURI(pack.getSticker(3).getUri());
            holder.stickerCardFive.setVisibility(View.INVISIBLE);
        } else if (pack.getStickers().size() == 3) {

            holder.img_sticker1.setImageURI(pack.getSticker(0).getUri());
            holder.img_sticker2.setImageURI(pack.getSticker(1).getUri());
            holder.img_sticker3.setImageURI(pack.getSticker(2).getUri());
            holder.stickerCardFour.setVisibility(View.INVISIBLE);
            holder.stickerCardFive.setVisibility(View.INVISIBLE);
        } else if (pack.getStickers().size() == 2) {

            holder.img_sticker1.setImageURI(pack.getSticker(0).getUri());
            holder.img_sticker2.setImageURI(pack.getSticker(1).getUri());
            holder.stickerCardThree.setVisibility(View.INVISIBLE);
            holder.stickerCardFour.setVisibility(View.INVISIBLE);
            holder.stickerCardFive.setVisibility(View.INVISIBLE);
        } else if (pack.getStickers().size() == 1) {

            holder.img_sticker1.setImageURI(pack.getSticker(0).getUri());
            holder.stickerCardTwo.setVisibility(View.INVISIBLE);
            holder.stickerCardThree.setVisibility(View.INVISIBLE);
            holder.stickerCardFour.setVisibility(View.INVISIBLE);
            holder.stickerCardFive.setVisibility(View.INVISIBLE);
        } else {
            // An empty pack shows empty cards, not the thumbnails a recycled row still holds.
            holder.img_sticker1.setImageDrawable(null);
            holder.img_sticker2.setImageDrawable(null);
            holder.img_sticker3.setImageDrawable(null);
            holder.img_sticker4.setImageDrawable(null);
            holder.img_sticker5.setImageDrawable(null);
        }


    }

    @NonNull
    @Override
    public StickerItem_HolderN onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the layout parameters.
        StickerItem_HolderN myViewHolder = new StickerItem_HolderN(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item_new, parent, false));

        return myViewHolder;
    }

}
