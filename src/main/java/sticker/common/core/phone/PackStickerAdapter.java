/*
 * Feeds a RecyclerView from a StickerPack. The count is the pack's sticker list size, and each
 * position binds that sticker's URI into a square ImageView, reusing PhoneStickerAdapter's holder
 * type.
 */
package sticker.common.core.phone;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.create.StickerPack;

/** The grid of a local pack's stickers; a sticker whose file can't be read shows the error image. */
public class PackStickerAdapter extends RecyclerView.Adapter<PhoneStickerAdapter.ViewHolder> {
    private final int errorResource;
    private final int size;
    private final int padding;
    private final StickerPack stickerPack;

    public PackStickerAdapter(LayoutInflater inflater, int errorResource, int size, int padding, StickerPack stickerPack, Activity activity) {
        this.errorResource = errorResource;
        this.size = size;
        this.padding = padding;
        this.stickerPack = stickerPack;
    }

    @Override
    public PhoneStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each cell is size by size pixels with the same padding on every side, so the image area
        // is size minus twice the padding.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        return new PhoneStickerAdapter.ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhoneStickerAdapter.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // setImageURI decodes at once. When the file is missing or unreadable, the ImageView ends
        // with no drawable, and the check below swaps in errorResource. Every bind sets the image
        // anew, so a recycled cell shows no stale sticker.
        imageView.setImageURI(stickerPack.getSticker(position).uri);
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(errorResource);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPack.stickers.size();
    }
}
