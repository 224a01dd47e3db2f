/*
 * Binds a list of photos into a grid and keeps the selection as a list of paths. Each bound cell
 * loads its image with Glide and shows its check state from selectedPhotos. It also gets a
 * MultiTargetClickListener built with this adapter, its holder and its photo. onPhotoClick takes
 * those same objects, reads the current selection and asks the listener with the count the
 * selection would have after the tap. If the listener agrees, it updates the list and rebinds that
 * one cell.
 */
package com.ixviza.stickerwhatsapp.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.MultiTargetClickListener;
import com.ixviza.stickerwhatsapp.picker.entity.Photo;
import com.ixviza.stickerwhatsapp.picker.event.OnItemCheckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of device photos. A tap asks the OnItemCheckListener, and the photo's check
 * mark toggles only when the listener agrees.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    public final List<Photo> photos;
    /**
     * Holds paths, not Photo objects, and a path is added only when absent, so it never appears
     * twice.
     */
    public final List<String> selectedPhotos = new ArrayList<>();
    private OnItemCheckListener onItemCheckListener;

    public PhotoGridAdapter(List<Photo> photos) {
        this.photos = photos;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivPhoto;
        public final View vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public static void onPhotoClick(PhotoGridAdapter adapter, PhotoViewHolder holder, Photo photo, View view) {
        // Read at click time, because the holder may have moved since it was bound.
        int position = holder.getAdapterPosition();
        boolean selected = adapter.selectedPhotos.contains(photo.getPath());
        if (adapter.onItemCheckListener == null
                || adapter.onItemCheckListener.onItemCheck(position, photo, adapter.selectedPhotos.size() + (selected ? -1 : 1))) {
            if (selected) {
                adapter.selectedPhotos.remove(photo.getPath());
            } else {
                adapter.selectedPhotos.add(photo.getPath());
            }
            // Rebinds just this cell so its check view shows the new state.
            adapter.notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Photo photo = photos.get(position);
        // The placeholder shows until Glide finishes, so a recycled cell does not keep showing its
        // previous photo.
        Glide.with(holder.ivPhoto.getContext()).load(photo.getPath()).placeholder(R.drawable.placeholder).into(holder.ivPhoto);
        holder.vSelected.setSelected(selectedPhotos.contains(photo.getPath()));
        // A new listener on each bind holds the current photo, so a recycled cell never acts on
        // the photo it showed before.
        holder.itemView.setOnClickListener(new MultiTargetClickListener(2, this, holder, photo));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
