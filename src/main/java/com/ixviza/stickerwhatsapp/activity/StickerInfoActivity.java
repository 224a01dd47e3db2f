/*
 * Shows a sticker pack's image, name and count, which arrive as intent extras, and offers share
 * and rate actions. onCreate sets the layout and hides any action bar before calling init, which
 * must come after setContentView because it looks up the layout's views. Share sends a plain-text
 * invite through a chooser. Rate opens a dialog that sends low scores to FeedbackActivity and
 * higher ones to the store page.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.R;

import androidx.appcompat.app.AppCompatActivity;

public class StickerInfoActivity extends AppCompatActivity {
    public ImageView img_stickerinfo;
    public TextView txt_packname;
    public TextView txt_packsize;
    public TextView txt_shareapp;

    public void init() {

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerInfoActivity.this.onBackPressed();
            }
        });
        // The launching intent must carry extras: "image" as a parcelable Bitmap, "name" as a
        // String and "size" as an int, which reads as 0 if absent.
        Bundle extras = getIntent().getExtras();
        Bitmap bitmap = extras.getParcelable("image");
        String name = extras.getString("name");
        int size = extras.getInt("size");
        this.img_stickerinfo = findViewById(R.id.img_stickerinfo);
        this.txt_packname = findViewById(R.id.txt_packname);
        this.txt_packsize = findViewById(R.id.txt_packsize);
        this.txt_shareapp = findViewById(R.id.txt_shareapp);

        // The application context ties the load to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(bitmap).into(this.img_stickerinfo);

        this.txt_packname.setText(name);
        // For example, a size of 12 shows "12 stickers", and a size of 1 shows "1 stickers".
        this.txt_packsize.setText(size + " stickers");
        this.txt_shareapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, StickerInfoActivity.this.getString(R.string.app_name));
                    StringBuilder sb = new StringBuilder();

                    sb.append("Create And Explore Text/Image Sticker For Whatsapp");
                    sb.append("\n\n");

                    // The link is built at run time from this app's own package name.
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append(StickerInfoActivity.this.getPackageName());
                    intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    // The chooser lets the user pick the target app, and any exception from
                    // starting it is swallowed.
                    StickerInfoActivity.this.startActivity(Intent.createChooser(intent, "Choose one"));
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.txt_rateus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(StickerInfoActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestWindowFeature has to come before setContentView, or the dialog throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_rateus);
                // Because the dialog is not cancelable, back presses and outside touches do
                // nothing; only Not now or Submit close it.
                dialog.setCancelable(false);
                final RatingBar ratingbar = dialog.findViewById(R.id.ratingbar);
                dialog.findViewById(R.id.txt_notnow).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Ratings up to and including 3.0, e.g. 3 stars, open feedback; 3.5 and
                        // above open the store page.
                        if (ratingbar.getRating() <= 3.0f) {
                            Intent intent = new Intent(StickerInfoActivity.this, FeedbackActivity.class);
                            StickerInfoActivity.this.startActivity(intent);
                            return;
                        }
                        // Unlike the share text, this link uses a fixed package id rather than
                        // getPackageName.
                        StickerInfoActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp")));
                    }
                });
                dialog.show();
            }
        });
    }

    public void onBackPressed() {
        // Back simply finishes and returns no result.
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.stickerinfo_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        init();
    }
}
