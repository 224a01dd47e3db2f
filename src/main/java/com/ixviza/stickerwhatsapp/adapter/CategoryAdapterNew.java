/*
 * Lists categories as image rows and tracks one selected category in a static field shared by
 * every instance. Each row's image comes from the app assets at "<category id>/0.webp". A tap
 * increments the ad counter, stores the category as selected, tells the listener, and rebinds
 * every row, so only rows whose id matches the selection get the bg_locked background.
 * mSelectedCategory must be set before the first bind, because bind reads its id.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.model.Category;

import java.util.ArrayList;

public class CategoryAdapterNew extends RecyclerView.Adapter<CategoryAdapterNew.CategoryItemViewHolder> {
    /**
     * Static, so the selection outlives any one adapter and every instance sees it; rows match it
     * by id, not by reference.
     */
    public static Category mSelectedCategory;
    public CategorySelectionListener selectionListener;

    public Context context;
    public ArrayList<Category> categories;




    public CategoryAdapterNew(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryItemViewHolder holder, int position) {

        holder.bind(categories.get(position),position);
    }

    @NonNull
    @Override
    public CategoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);

        return new CategoryItemViewHolder(view);
    }

    public void setCategorySelectionListener(CategorySelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface CategorySelectionListener {
        void onCategorySelected(Category category);
    }

    /**
     * Stores the selection first, then calls the listener if one is set; with no listener, only
     * the field changes. It does not redraw any rows itself.
     */
    public void setSelectedCategory(Category selectedCategory) {
        CategoryAdapterNew.mSelectedCategory = selectedCategory;
        if (selectionListener != null) {
            selectionListener.onCategorySelected(selectedCategory);
        }
    }

    public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

        }

        public void bind(Category category,int position) {

            try {
                Glide.with(context)
                        .load(Uri.parse("file:///android_asset/" + category.getId() + "/0.webp"))
                        .into(new DrawableImageViewTarget(imageView));
            }catch (Exception e){
                e.printStackTrace();
            }
            itemView.setOnClickListener(v -> selectCategory(position,category,v));
            // The highlight is decided on each bind. A recycled row can carry an old highlight, so
            // the else branch must clear its background.
            if (category.getId().equals(mSelectedCategory.getId())) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_locked));
            } else {
                itemView.setBackground(null);
            }
        }

        void selectCategory(int position,Category category,View view) {
            MyApplication.adsshowcount++;
            setSelectedCategory(category);
            // A full refresh is needed because both the newly selected row and the previously
            // selected row change background.
            notifyDataSetChanged();
        }
    }
}
