/*
 * The static drawable field passes the pick out of this screen. It is cleared when the screen is
 * created, set by a tap, a check box or Glide, and read by whoever started the screen once
 * RESULT_OK comes back. Click finishes only after Glide has delivered the image.
 * onStickerImageClick takes the drawable a view already shows and finishes at once. The Done
 * button sets RESULT_OK only when a sticker is picked.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixviza.stickerwhatsapp.ItemClick;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.adapter.All_Sticker_Adapetr;
import com.ixviza.stickerwhatsapp.statuswa.EraseStickersList;

/**
 * Shows the stickers of the pack at row "packid" of EraseStickersList. The tapped sticker is
 * loaded into drawable and the screen returns RESULT_OK.
 */
public class All_Stickers_Activity extends AppCompatActivity implements ItemClick {

    /**
     * The field is static, so it outlives the finished activity. The result carries no Intent, so
     * this field is the only place the picked sticker can be read.
     */
    public static Drawable drawable;
    public int packId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Cleared on every open so that a sticker picked on an earlier visit is not handed back
        // again.
        drawable = null;
        // A missing extra falls back to row 0, the first pack.
        packId = getIntent().getIntExtra("packid", 0);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three stickers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new All_Sticker_Adapetr(this, EraseStickersList.packDetails, packId, this, this));
    }

    /** Picks the sticker an image view already shows. */
    void onStickerImageClick(AppCompatImageView image, View view) {
        drawable = image.getDrawable();
        setResult(RESULT_OK);
        finish();
    }

    /** A sticker's check box: checking picks its bitmap, shown in its image view; unchecking drops it. */
    static void onStickerCheckedChanged(Bitmap bitmap, CompoundButton button, AppCompatImageView image, All_Stickers_Activity activity, boolean checked) {
        if (checked) {
            // The view wraps the bitmap in its own drawable. Reading that back makes drawable the
            // same object the view holds, which the uncheck test below compares against.
            image.setImageBitmap(bitmap);
            drawable = image.getDrawable();
        } else if (drawable == image.getDrawable()) {
            // Only this view's sticker is dropped. Unchecking a sticker that is not the current
            // pick leaves the pick alone.
            drawable = null;
        }
    }

    /** Back: leaves without a sticker. */
    static void firstButtonClick(All_Stickers_Activity activity, View view) {
        // Finishing without setResult leaves the result as RESULT_CANCELED.
        activity.finish();
    }

    /** Done: returns the checked sticker, if any. */
    static void secondButtonClick(All_Stickers_Activity activity, View view) {
        // With nothing picked, the result stays RESULT_CANCELED.
        if (drawable != null) {
            activity.setResult(RESULT_OK);
        }
        activity.finish();
    }

    /** Clear: drops the checked sticker. */
    static void thirdButtonClick(All_Stickers_Activity activity, View view) {
        // The screen stays open; only the pick is cleared.
        drawable = null;
    }

    @Override
    public void Click(int position, String path) {
        // Glide loads the tapped entry of the pack's image list and delivers it asynchronously to
        // the target below.
        Glide.with(this).load(EraseStickersList.packDetails.get(packId).getImgList().get(position)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable = resource;
                // The result is set and the screen closed only once the image has arrived.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the screen stays open and drawable keeps its value, so the user can
                // tap again.
                Toast.makeText(All_Stickers_Activity.this, "Sticker not added, please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
