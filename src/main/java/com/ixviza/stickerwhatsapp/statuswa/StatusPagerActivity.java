/*
 * Shows a swipeable full-screen pager over image file paths passed in the intent, with share,
 * repost-to-WhatsApp and delete actions. A page listener keeps mPosition on the page on screen,
 * and every action reads the path at that index. Deleting removes the file, asks the media scanner
 * to rescan it, drops the entry and rebuilds the pages, and closes the screen once the list is
 * empty. Lifecycle callbacks keep isActivityLeft current so the back handler can pass it to
 * LegacyInterstitial. MyApplication.adsshowcount is raised on opening and on each page change.
 */
package com.ixviza.stickerwhatsapp.statuswa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;


import com.ixviza.stickerwhatsapp.activity.LegacyInterstitial;

import java.io.File;
import java.util.ArrayList;

public class StatusPagerActivity extends AppCompatActivity {
    public CustomVPagerAdapter adapter;
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * False while the screen is resumed and true after pause, stop or destroy. It is read only
     * when back is pressed.
     */
    public boolean isActivityLeft;
    /**
     * Set once a deletion completes.
     */
    public boolean isDeleted = false;
    /**
     * Overwritten each time a page is built, so it holds the path of the most recently built page.
     * That can be a neighbouring page rather than the one on screen.
     */
    public String mdownloadurl;
    /**
     * Index into imageList of the page on screen. It starts from the intent's "position" extra and
     * is updated on every page change.
     */
    public int mPosition = 0;
    public Toolbar mToolbar;
    public ViewPager pager;
    public TextView txtDelete;
    public TextView txtPageNumber;
    public TextView txtSetStatus;
    public TextView txtShare;

    /**
     * The page count and the image paths come from the outer imageList, not from mImageList.
     * Removing an entry there therefore changes the pager directly.
     */
    public class CustomVPagerAdapter extends PagerAdapter {
        private final Context mContext;
        public ArrayList<String> mImageList;
        public ImageView imgFull;

        public CustomVPagerAdapter(Context context, ArrayList<String> imageList) {
            this.mContext = context;
            this.mImageList = imageList;
        }

        public int getCount() {
            return StatusPagerActivity.this.imageList.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // POSITION_NONE, so pages are rebuilt after a deletion
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Each page is an inflated custom_status view loaded by Glide from the file path. The view
         * itself is the key object, which isViewFromObject matches by identity.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.custom_status, container, false);
            container.addView(itemView);
            this.imgFull = itemView.findViewById(R.id.full_image);
            StatusPagerActivity.this.mdownloadurl = StatusPagerActivity.this.imageList.get(position);
            Glide.with(this.mContext).load(StatusPagerActivity.this.mdownloadurl).into(this.imgFull);
            return itemView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Confirms deletion in a custom dialog whose window background is made transparent so the
     * layout's own shape shows. The path is read at click time, so it follows the page shown when
     * Delete is tapped.
     */
    public void deletesticker() {
        final TextView delete;
        TextView close_delete;
        View dialogView = getLayoutInflater().inflate(R.layout.delete_image_dialog, null);
        delete = dialogView.findViewById(R.id.delete);
        close_delete = dialogView.findViewById(R.id.cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                deleteStatus(new File(imageList.get(mPosition)));
            }
        });

        close_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must run after getintent, because the adapter, starting page and counter all use the list
     * and position read from the intent.
     */
    @SuppressLint({"SetTextI18n"})
    private void initial() {
        this.isActivityLeft = false;
        this.mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.txtShare = findViewById(R.id.txt_share);
        this.txtSetStatus = findViewById(R.id.txt_repost);
        this.txtPageNumber = findViewById(R.id.txt_page_number);
        this.txtDelete = findViewById(R.id.txt_delete);
        this.pager = findViewById(R.id.viewpager);
        this.adapter = new CustomVPagerAdapter(this, this.imageList);
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(this.mPosition);
        // Shows a one-based counter; for example, mPosition 2 of five images reads "3/5".
        this.txtPageNumber.setText((this.mPosition + 1) + "/" + this.imageList.size());
        MyApplication.adsshowcount++;

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                StatusPagerActivity.this.mPosition = position;
                StatusPagerActivity.this.txtPageNumber.setText((StatusPagerActivity.this.mPosition + 1) + "/" + StatusPagerActivity.this.imageList.size());
                MyApplication.adsshowcount++;
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // rotate pages around the Y axis while swiping
        this.pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                // The position runs from -1 to 1 as a page moves across the screen. A page at -1
                // turns 30 degrees, a page at 0.5 turns -15 degrees, and a centred page is flat.
                page.setRotationY(position * -30.0f);
            }
        });
    }

    private void setClick() {
        this.txtShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(imageList.get(mPosition));
                // The authority must match a FileProvider declared for this package. Otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(StatusPagerActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                shareStatus(uri);
            }
        });
        this.txtSetStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = new File(imageList.get(mPosition));
                Uri uri = FileProvider.getUriForFile(StatusPagerActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                repostImage(uri);
            }
        });
        this.txtDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StatusPagerActivity.this.deletesticker();
            }
        });
    }

    /**
     * Despite its name, this both finishes a deletion and asks the media scanner to rescan the
     * path. It removes the entry at mPosition before notifying the adapter, so the pages rebuild
     * without it. For example, deleting page 2 of 5 reads "2/4" and shows the image that followed.
     */
    public void callBroadCast(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.e("ExternalStorage", "Scanned " + path + ":");
            }
        });
        Toast.makeText(this, "Deleted", Toast.LENGTH_LONG).show();
        this.isDeleted = true;
        this.imageList.remove(this.mPosition);
        this.txtPageNumber.setText((this.mPosition + 1) + "/" + this.imageList.size());
        this.adapter.notifyDataSetChanged();
        // Leaves through onBackPressed when nothing remains, which also runs the interstitial
        // check.
        if (this.imageList.size() == 0) {
            onBackPressed();
        }
    }

    /**
     * A missing file only shows a toast and keeps its entry in the list. An existing file is
     * deleted and then handed to callBroadCast.
     */
    public void deleteStatus(File file) {
        if (!file.exists()) {
            Toast.makeText(this, "Problem occured while deleting", Toast.LENGTH_LONG).show();
            return;
        }
        file.delete();
        callBroadCast(file);
    }

    /**
     * Without extras, the list stays empty and the position stays 0.
     */
    public void getintent() {
        if (getIntent().getExtras() != null) {
            this.mPosition = getIntent().getIntExtra("position", 0);
            this.imageList = getIntent().getStringArrayListExtra("images");
        }
    }

    /**
     * Ends with finish() instead of super.onBackPressed(), so the interstitial call always comes
     * before the screen closes.
     */
    public void onBackPressed() {
        LegacyInterstitial.showUnlessLeft(this.isActivityLeft);
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statusview);
        getintent();
        initial();
        setClick();
    }

    public void onDestroy() {
        this.isActivityLeft = true;
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        this.isActivityLeft = true;
    }

    public void onResume() {
        super.onResume();
        this.isActivityLeft = false;
    }

    public void onStop() {
        super.onStop();
        this.isActivityLeft = true;
    }

    public void repostImage(Uri mimeUri) {
        if (mimeUri != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_TEXT, "Search Magic Sticker On Play Store To Create Image Like This");
            share.putExtra(Intent.EXTRA_STREAM, mimeUri);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share this story to WhatsApp.."));
        }
    }

    /**
     * No package is set, so any app that accepts images can receive it.
     */
    public void shareStatus(Uri mimeUri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, mimeUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share"));
    }
}
