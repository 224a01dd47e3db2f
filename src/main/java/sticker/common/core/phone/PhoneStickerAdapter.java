/*
 * Binds each PhoneSticker's file into a square ImageView and tints selected ones with colorAccent.
 * The selected list is held, not copied, so taps change the caller's list. A null list makes the
 * grid read-only, and packSize plus the selection may reach 30 at most.
 */
package sticker.common.core.phone;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the phone's stickers. With a selection list a tap selects or unselects a sticker, up
 * to the room left in a pack of 30 that already holds packSize stickers.
 */
public class PhoneStickerAdapter extends RecyclerView.Adapter<PhoneStickerAdapter.ViewHolder> {
    private final int size;
    private final int padding;
    private final List<PhoneSticker> stickers;
    /**
     * Null means no selection: no click handler is set and no cell is highlighted.
     */
    private final ArrayList<PhoneSticker> selected;
    private final Context context;
    private final int packSize;

    public PhoneStickerAdapter(int size, int padding, List<PhoneSticker> stickers, ArrayList<PhoneSticker> selected, Context context, int packSize) {
        this.size = size;
        this.padding = padding;
        this.stickers = stickers;
        this.selected = selected;
        this.context = context;
        this.packSize = packSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PhoneSticker sticker = stickers.get(position);
        final ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageURI(Uri.fromFile(sticker.file));
        // Runs on every bind so a recycled cell drops the highlight of the sticker it showed
        // before.
        showSelection(imageView, sticker);
        if (selected == null) {
            return;
        }
        // Set on each bind because the holder may now show a different sticker than when it was
        // last bound.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PhoneSticker has no equals, so contains and remove match the same object, not
                // merely the same file.
                if (selected.contains(sticker)) {
                    selected.remove(sticker);
                } else if (packSize + selected.size() < 30) {
                    selected.add(sticker);
                } else {
                    Toast.makeText(context, "A pack holds at most 30 stickers", Toast.LENGTH_SHORT).show();
                }
                showSelection(imageView, sticker);
            }
        });
    }

    private void showSelection(ImageView imageView, PhoneSticker sticker) {
        boolean isSelected = selected != null && selected.contains(sticker);
        imageView.setBackgroundColor(isSelected ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
