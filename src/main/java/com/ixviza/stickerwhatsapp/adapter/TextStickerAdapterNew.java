/*
 * Renders a list of TextObjectNew items as styled text previews in a RecyclerView. Binding applies
 * the text, font and gradient, then caps uniform auto-size either at the static
 * TextStickerCreateActivity.progressText or at the item's own stored size when it is locked. The
 * background comes from getPixaBackground, a bundled asset, or nothing. Tapping an item toggles
 * its lock and rebinds it, and binding also reads isTextChanged and changes count on
 * TextStickerCreateActivity.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.activity.TextStickerCreateActivity;
import com.ixviza.stickerwhatsapp.create.CustomTextView;
import com.ixviza.stickerwhatsapp.create.TextObjectNew;

import java.util.ArrayList;

public class TextStickerAdapterNew extends RecyclerView.Adapter<TextStickerAdapterNew.TextItemViewHolder> {
    public ArrayList<TextObjectNew> textObjects;
    /**
     * Last non-zero size measured on a text view, kept across bindings and used as the Glide
     * target size when the current view hasn't been laid out yet; both start at 0.
     */
    public int viewWidth=0,viewHeight=0;
    public Context context;

    public TextStickerAdapterNew(Context context,ArrayList<TextObjectNew> textObjects) {
        this.context = context;
        this.textObjects = textObjects;
    }

    @Override
    public int getItemCount() {
        return textObjects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TextItemViewHolder holder, int position) {
        holder.bind(textObjects.get(position),position);
    }

    @NonNull
    @Override
    public TextItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Turns off clipping on the parent so item content can draw past its bounds.
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        return new TextItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_text, parent, false));
    }

    public class TextItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView textView;
        public View favView,mMainView;
        public TextItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_preview);
            mMainView=itemView.findViewById(R.id.mainview);
            favView=itemView.findViewById(R.id.fav);
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Locking copies the current progressText into the item, so later changes to progressText
         * stop affecting its size limit. Unlocking keeps the stored size, but bind then ignores
         * it. notifyItemChanged rebinds the row to refresh the badge and the size limit.
         */
        void toggleLock(TextObjectNew textObjectNew, int position, View view) {
            MyApplication.adsshowcount++;

            if (textObjectNew.isLocked()) {
                textObjectNew.setLocked(false);
            } else {
                textObjectNew.setLocked(true);
                textObjectNew.setTextSize(TextStickerCreateActivity.progressText);
            }
            notifyItemChanged(position);
        }

        @SuppressLint("RestrictedApi")
        public void bind(TextObjectNew textObjectNew, int position) {
            textView.updateText(textObjectNew.text);
            textView.setFont(textObjectNew.fontId);
            textView.setGradient(textObjectNew.gradentId);
            // Uses the width from the previous layout pass plus 10 px, so on a first bind with a
            // width of 0 the minimum is 10.
            textView.setMinimumWidth(textView.getMeasuredWidth() + 10);

            // Compares the view's current pixel text size with the item's stored original. For
            // example, 48 against 48 increments count and 48 against 40 decrements it; the current
            // size is then stored as the new original.
            if (!TextStickerCreateActivity.isTextChanged) {
                if (this.textView.getTextSize() == textObjectNew.getTextSizeOrig()) {
                    TextStickerCreateActivity.count++;
                } else {
                    TextStickerCreateActivity.count--;
                }
                textObjectNew.setTextSizeOrig(this.textView.getTextSize());
            }

            try {
                // Auto-size runs from 1 sp up to the cap in 1 sp steps.
                if (!textObjectNew.isLocked()) {
                    textView.setAutoSizeTextTypeUniformWithConfiguration(1, TextStickerCreateActivity.progressText, 1, TypedValue.COMPLEX_UNIT_SP);
                } else {
                    textView.setAutoSizeTextTypeUniformWithConfiguration(1, textObjectNew.getTextSize(), 1, TypedValue.COMPLEX_UNIT_SP);
                }
            } catch (Exception e) {
                // an invalid auto-size configuration is ignored
            }

            if (textObjectNew.getPixaBackground() != null) {
                // Only a laid-out view, with non-zero width and height, updates the remembered
                // size.
                if (textView.getWidth() != 0 && textView.getHeight() != 0) {
                    viewWidth = textView.getWidth();
                    viewHeight = textView.getHeight();
                }
                // The image is center-cropped to the target size and given 24 px rounded corners;
                // onLoadCleared removes the background when Glide releases the image.
                Glide.with(context)
                        .load(textObjectNew.getPixaBackground())
                        .apply(new RequestOptions().override(viewWidth, viewHeight)
                                .transform(new CenterCrop(), new RoundedCorners(24))).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                textView.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                textView.setBackground(null);
                            }
                        });
            } else if (!textObjectNew.category.isEmpty()) {
                try {
                    Glide.with(context).load(Uri.parse("file:///android_asset/" + textObjectNew.category.getId() + "/" + textObjectNew.backgroundimageId + ".webp")).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            textView.setBackground(resource);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing the background keeps a recycled holder from showing the previous item's
                // image.
                textView.setBackground(null);

            }

            // Set again on each bind so the listener uses this item and its current position.
            itemView.setOnClickListener(view -> toggleLock(textObjectNew, position, view));

            // Locked items show the fav badge and the bg_locked background; unlocked items hide
            // both.
            if (textObjectNew.isLocked()) {
                favView.setVisibility(View.VISIBLE);
                mMainView.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_locked));
            }else {
                favView.setVisibility(View.GONE);
                mMainView.setBackground(null);
            }
        }
    }
}
