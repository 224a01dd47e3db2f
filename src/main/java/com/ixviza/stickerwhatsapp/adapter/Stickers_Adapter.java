/*
 * Shows a list of sticker packs from StickerModel.MainDataDetails, with each row giving the pack
 * name, its file count and up to five preview images loaded with Glide. A click on a row goes
 * through onItemClicked, which opens All_Stickers_Activity for a result and passes the row index.
 * Like the pack-list adapter, it raises the static UtilsConfig.ads_click counter. When the counter
 * reaches the getAdscount limit, it also shows the interstitial held by MainActivity_New or starts
 * InterstitialAds, depending on the publisher name. Binding reads the list again on each call, so
 * changes to the list appear on the next bind.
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

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.activity.All_Stickers_Activity;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public class Stickers_Adapter extends RecyclerView.Adapter<Stickers_Adapter.StickersViewHolder> {

    /**
     * Used for inflation, Glide loads, ad settings and launching activities, and cast to Activity
     * when the interstitial is shown.
     */
    public Context context;

    /**
     * Raw ArrayList, so every access casts back to StickerModel.MainDataDetails; the constructor
     * only accepts that element type.
     */
    public ArrayList packDetails;

    public Stickers_Adapter(Context context, ArrayList<StickerModel.MainDataDetails> packDetails) {
        this.context = context;
        this.packDetails = packDetails;
    }

    /**
     * Static nested class, so it holds no reference to the adapter. The first image has no card
     * field, so only cards two to five can be hidden.
     */
    public static class StickersViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView image1, image2, image3, image4, image5;

        public TextView nameView, countView;

        public CardView cardTwo, cardThree, cardFour, cardFive;

        public StickersViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_sticker);
            countView = itemView.findViewById(R.id.txt_count);

            image1 = itemView.findViewById(R.id.img_sticker1);
            image2 = itemView.findViewById(R.id.img_sticker2);
            image3 = itemView.findViewById(R.id.img_sticker3);
            image4 = itemView.findViewById(R.id.img_sticker4);
            image5 = itemView.findViewById(R.id.img_sticker5);

            cardTwo = itemView.findViewById(R.id.card2);
            cardThree = itemView.findViewById(R.id.card3);
            cardFour = itemView.findViewById(R.id.card4);
            cardFive = itemView.findViewById(R.id.card5);

        }

    }

    @NonNull
    @Override
    public StickersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflates with the adapter's context rather than the parent's; attachToRoot false leaves
        // attaching the row to RecyclerView.
        StickersViewHolder viewHolder = new StickersViewHolder(LayoutInflater.from(context).inflate(R.layout.edit_sticker_item, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickersViewHolder holder, int position) {


        holder.nameView.setText(((StickerModel.MainDataDetails) packDetails.get(position)).getStickerName());
        // Appends " Images" to the total, so a pack with 12 files shows "12 Images". The text is
        // the same for a single file.
        holder.countView.setText(((StickerModel.MainDataDetails) packDetails.get(position)).getTotalFiles() + " Images");

        // Previews fill slots in order, and lists of five or more use only the first five. Unused
        // cards use INVISIBLE, which keeps their space so rows stay the same width. A recycled row
        // first gets its cards back.
        holder.cardTwo.setVisibility(View.VISIBLE);
        holder.cardThree.setVisibility(View.VISIBLE);
        holder.cardFour.setVisibility(View.VISIBLE);
        holder.cardFive.setVisibility(View.VISIBLE);
        // The size of the image list picks how many slots get an image. For example, 7 images take
        // the fifth branch and load items 0 to 4, while 0 images fall through to the clearing
        // branch.
        if (((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().size() == 1) {
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(0)).into(holder.image1);
            holder.cardTwo.setVisibility(View.INVISIBLE);
            holder.cardThree.setVisibility(View.INVISIBLE);
            holder.cardFour.setVisibility(View.INVISIBLE);
            holder.cardFive.setVisibility(View.INVISIBLE);
        } else if (((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().size() == 2) {
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(0)).into(holder.image1);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(1)).into(holder.image2);
            holder.cardThree.setVisibility(View.INVISIBLE);
            holder.cardFour.setVisibility(View.INVISIBLE);
            holder.cardFive.setVisibility(View.INVISIBLE);
        } else if (((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().size() == 3) {
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(0)).into(holder.image1);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(1)).into(holder.image2);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(2)).into(holder.image3);
            holder.cardFour.setVisibility(View.INVISIBLE);
            holder.cardFive.setVisibility(View.INVISIBLE);
        } else if (((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().size() == 4) {
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(0)).into(holder.image1);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(1)).into(holder.image2);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(2)).into(holder.image3);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(3)).into(holder.image4);
            holder.cardFive.setVisibility(View.INVISIBLE);
        } else if (((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().size() >= 5) {
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(0)).into(holder.image1);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(1)).into(holder.image2);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(2)).into(holder.image3);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(3)).into(holder.image4);
            Glide.with(context).load(((StickerModel.MainDataDetails) packDetails.get(position)).getImgList().get(4)).into(holder.image5);
        } else {
            // A pack with no images shows empty cards; clearing also cancels a recycled row's
            // pending loads.
            Glide.with(context).clear(holder.image1);
            Glide.with(context).clear(holder.image2);
            Glide.with(context).clear(holder.image3);
            Glide.with(context).clear(holder.image4);
            Glide.with(context).clear(holder.image5);
        }

        // A new listener is built on each bind so that it carries this row's position.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position, 2));


    }

    /**
     * Static entry that forwards to the private onItemClicked, for code outside the class.
     */
    public static void handleItemClick(Stickers_Adapter stickers_adapter, int position, View view) {
        stickers_adapter.onItemClicked(position, view);
    }

    /**
     * Example with getAdscount returning 2: the first click only opens the pack. The second click
     * brings the counter to 2, opens the pack, runs the ad step and resets the counter to 0. The
     * counter is the same static field that StickerPackListAdapterNew raises, so clicks in both
     * lists count together.
     */
    private void onItemClicked(int position, View view) {

        UtilsConfig.ads_click++;

        if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(context)) {
            Intent in = new Intent(context, All_Stickers_Activity.class);
            // The extra is the row index in this list, not an id from the model. Request code 122
            // comes back with the result to the calling activity. The casts below require
            // view.getContext() to be an Activity.
            in.putExtra("packid", position);
            ((Activity) view.getContext()).startActivityForResult(in, 122);
            ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_up, R.anim.stay);
            // The exact string "ad_units" selects the loaded interstitial; any other publisher
            // name starts the InterstitialAds activity.
            if (UtilsConfig.getpublisher_name(context).equals("ad_units")) {

                InterstitialAd mInterstitialAd = MainActivity_New.mInterstitialAd;

                // When no interstitial is loaded, the method ends here, after
                // All_Stickers_Activity has already been started.
                if (mInterstitialAd == null) {
                    return;
                }
                // The context is cast to Activity for show, so the adapter must be created with an
                // Activity.
                mInterstitialAd.show((Activity) context);
                MyApplication.appOpenManager.isAdShow = true;


            } else {

                Intent intent = new Intent(context, InterstitialAds.class);
                context.startActivity(intent);
            }
            // Runs after either ad path, so the count starts over for the next cycle.
            UtilsConfig.ads_click = 0;
        } else {

            // Below the threshold, only the pack screen opens, with the same extra, request code
            // and slide-up transition as the ad branch.
            Intent in = new Intent(context, All_Stickers_Activity.class);
            in.putExtra("packid", position);
            ((Activity) view.getContext()).startActivityForResult(in, 122);
            ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_up, R.anim.stay);

        }

    }

    @Override
    public int getItemCount() {
        // One row per pack, so an empty list shows no rows.
        return packDetails.size();
    }
}
