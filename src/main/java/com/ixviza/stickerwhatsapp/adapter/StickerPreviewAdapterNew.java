/*
 * Shows one pack's stickers as square tiles in a grid, followed by one extra tile for adding a
 * sticker. Binding tells the two apart by position: the index equal to the sticker count is the
 * add tile. onPreviewClicked treats a sticker position by opening a dialog that offers to delete
 * it. Confirming removes the sticker from the pack, rewrites the sticker-book JSON through
 * DataArchiverNew and redraws the grid. For the add position, it calls addNewStickerPackBox on the
 * hosting StickerPackDetailsActivityNew. Tile size and padding are applied once per tile, in
 * onCreateViewHolder.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.MagicSticker;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.DialogButtonListener;
import com.ixviza.stickerwhatsapp.activity.StickerPackDetailsActivityNew;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerPreviewAdapterNew extends RecyclerView.Adapter<StickerPreviewAdapterNew.StickerPreviewViewHolderNew> {

    /**
     * Width and height in pixels given to each tile's layout parameters.
     */
    public final int itemSize;
    public final LayoutInflater inflater;
    public int padding;
    /**
     * The pack whose sticker list drives both the item count and binding; deleting a sticker
     * changes this pack in place.
     */
    public MagicStickerPack pack;
    public Context context;
    /**
     * The errorResource argument is not stored; padding is what each tile gets.
     */
    public StickerPreviewAdapterNew(@NonNull LayoutInflater layoutInflater, int errorResource, int itemSize, int padding, @NonNull MagicStickerPack pack,Context context) {

        this.context = context;
        this.itemSize = itemSize;
        this.padding = padding;
        this.inflater = layoutInflater;
        this.pack = pack;
    }

    public class StickerPreviewViewHolderNew extends RecyclerView.ViewHolder {
        public SimpleDraweeView stickerPreviewView;

        public StickerPreviewViewHolderNew(View itemView) {
            super(itemView);
            this.stickerPreviewView = itemView.findViewById(R.id.sticker_preview);
        }
    }


    @Override
    public int getItemCount() {
        // Example: a pack with 3 stickers gives 4 items, with positions 0 to 2 for stickers and 3
        // for the add tile. An empty pack still shows the add tile.
        return this.pack.getStickers().size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolderNew stickerPreviewViewHolderNew, int position) {
        MagicSticker sticker;
        // A position equal to the sticker count is the trailing add tile; every smaller position
        // is a sticker.
        if (position != this.pack.getStickers().size()) {
            sticker = this.pack.getSticker(position);
            stickerPreviewViewHolderNew.stickerPreviewView.setImageURI(sticker.getUri());
            // Sets a Fresco controller with autoplay so that animated stickers play. A null URI,
            // or a URI whose text is "magics1" or "magics2", keeps only the plain setImageURI
            // result.
            if (sticker.getUri() != null && !sticker.getUri().toString().equals("magics1") && !sticker.getUri().toString().equals("magics2"))
                stickerPreviewViewHolderNew.stickerPreviewView.setController(Fresco.newDraweeControllerBuilder().setUri(sticker.getUri()).setAutoPlayAnimations(true).build());


        } else {
            stickerPreviewViewHolderNew.stickerPreviewView.setImageResource(R.drawable.add_sticker);
            // A null sticker marks the add tile for the click listener.
            sticker = null;
        }
        // A new listener is built on each bind so that it carries this position and its sticker.
        stickerPreviewViewHolderNew.stickerPreviewView.setOnClickListener(new MultiClickListener(this, position, 2, sticker));
    }

    public static void handlePreviewClick(StickerPreviewAdapterNew stickerPreviewAdapter, int position, MagicSticker magicSticker, View view) {
        stickerPreviewAdapter.onPreviewClicked(position, magicSticker, view);
    }

    /**
     * Static helper that only dismisses the dialog; the which argument is not used.
     */
    public static void onCancelClick(DialogInterface dialog, int which) {
        dismissDialog(dialog, which);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs from the Delete button after the dialog closes. Exceptions from the delete or the JSON
     * write are caught here, and the redraw and toast follow in every case.
     */
    private void onDeleteConfirmed(MagicSticker magicSticker, DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            this.pack.stickersAddedIndex++;
            this.pack.deleteSticker(magicSticker);
            // Saves every pack from StickerBookNew, not only this one.
            DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), context);
        } catch (Exception unused) {
        }
        // A full refresh, because removing a sticker shifts every later position, including the
        // add tile's.
        notifyDataSetChanged();
        Toast.makeText(this.context, "Sticker deleted", Toast.LENGTH_SHORT).show();
    }

    private void onPreviewClicked(int position, MagicSticker magicSticker, View view) {
        // Counts every preview click in MyApplication.adsshowcount, including clicks on the add
        // tile.
        MyApplication.adsshowcount++;
        if (position != this.pack.getStickers().size()) {
            // The dialog uses the sticker image as its content, so the sticker to be deleted is
            // shown.
            AppCompatImageView imageview = new AppCompatImageView(this.context);
            imageview.setImageURI(magicSticker.getUri());
            AlertDialog alertDialog = new AlertDialog.Builder(this.context).setNegativeButton("Cancel", new DialogButtonListener(4)).setPositiveButton("Delete", (dialogInterface, which) -> onDeleteConfirmed(magicSticker, dialogInterface, which)).setView(imageview).create();
            alertDialog.setTitle("Do you want to delete this sticker?");
            alertDialog.show();
        } else {
            // The add tile does something only when the context is StickerPackDetailsActivityNew;
            // with any other context, the click has no effect beyond the counter.
            if (context instanceof StickerPackDetailsActivityNew) {
                ((StickerPackDetailsActivityNew) context).addNewStickerPackBox();
            }
        }
    }

    @NonNull
    @Override
    public StickerPreviewViewHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each tile is forced to itemSize by itemSize with equal padding on all sides. This is set
        // once here, not on every bind.
        StickerPreviewViewHolderNew stickerPreviewViewHolderNew = new StickerPreviewViewHolderNew(this.inflater.inflate(R.layout.sticker_image, parent, false));
        ViewGroup.LayoutParams layoutParams = stickerPreviewViewHolderNew.stickerPreviewView.getLayoutParams();
        layoutParams.width = this.itemSize;
        layoutParams.height = this.itemSize;
        stickerPreviewViewHolderNew.stickerPreviewView.setLayoutParams(layoutParams);
        stickerPreviewViewHolderNew.stickerPreviewView.setPadding(this.padding, this.padding, this.padding, this.padding);
        return stickerPreviewViewHolderNew;
    }
}
