/*
 * Shows the images of one sticker pack as rows. The constructor's position picks the pack from the
 * list, each row's own position picks an image within that pack, and Glide loads it into the row.
 * A tap increments the shared ad counter in MyApplication, then hands the tapped index and a .webp
 * file path under the activity's files directory to the ItemClick callback.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.ItemClick;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import java.util.ArrayList;

public class All_Sticker_Adapetr extends RecyclerView.Adapter<All_Sticker_Adapetr.ImageViewHolder> {

    public Context context;
    public ArrayList<StickerModel.MainDataDetails> stickers;
    /**
     * Index into stickers of the pack this adapter lists, kept apart from the per-row position
     * that binding receives; it must be a valid index, or getItemCount throws.
     */
    public int position;
    public Activity activity;
    public ItemClick itemClick;

    public All_Sticker_Adapetr(Context context, ArrayList<StickerModel.MainDataDetails> stickers, int position, Activity activity, ItemClick itemClick) {
        this.context = context;
        this.stickers = stickers;
        this.position = position;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_sticker_item, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The field selects the pack and the parameter selects the image; for example, pack 2 and
        // row 5 loads stickers.get(2).getImgList().get(5).
        Glide.with(context).load(stickers.get(this.position).getImgList().get(position)).into(holder.imageView);
        holder.itemView.setOnClickListener(view -> {
                    openSticker(position,view);
         });
    }

    void openSticker(int position,View view) {
        MyApplication.adsshowcount++;
        // The path is the files directory plus "/Download/Stickers/abc-" plus the index plus
        // ".webp", so row 3 gives ".../Download/Stickers/abc-3.webp"; the name depends only on the
        // row index, not on which pack is shown.
        itemClick.Click(position, activity.getFilesDir().getAbsolutePath() + "/Download/Stickers/" + "abc" + "-" + position + ".webp");
    }

    @Override
    public int getItemCount() {

        // The row count is the number of images in the chosen pack.
        return stickers.get(position).getImgList().size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);

        }
    }
}
