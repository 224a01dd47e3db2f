/*
 * Lets Glide load each cell of a server pack from one of two sources chosen once by fromUrls: the
 * pack's imageUrls list, or the URIs of its sticker objects. getItemCount and onBindViewHolder
 * test the same flag, so the count and the bound items come from the same source.
 */
package stickers.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.StickerPackServer;

/**
 * The grid of a server pack's stickers: the image URLs the server listed, or once downloaded the
 * pack's own sticker files.
 */
public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.ViewHolder> {
    private final int errorResource;
    private final int size;
    private final int padding;
    private final StickerPackServer stickerPack;
    private final boolean fromUrls;
    private final Context context;

    public StickerPreviewAdapter(LayoutInflater inflater, int errorResource, int size, int padding, StickerPackServer stickerPack, boolean fromUrls, Context context, boolean unused) {
        this.errorResource = errorResource;
        this.size = size;
        this.padding = padding;
        this.stickerPack = stickerPack;
        this.fromUrls = fromUrls;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Square cells of size pixels with equal padding on every side.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide takes either a URL string or a Uri as its model; the Object type lets one load
        // call serve both.
        Object image = fromUrls ? stickerPack.imageUrls.get(position) : stickerPack.getSticker(position).getUri();
        // Glide shows errorResource when the load fails. Loading into the ImageView replaces any
        // request still pending from the cell's previous position, so a recycled cell does not
        // show a late earlier image.
        Glide.with(context).load(image).error(errorResource).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return fromUrls ? stickerPack.imageUrls.size() : stickerPack.getStickers().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
