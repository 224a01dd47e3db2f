/*
 * Shows the images of one entry of stickerList, chosen by the index given to the constructor, as a
 * grid of thumbnails. Each thumbnail is loaded with Glide behind a spinning placeholder. Tapping
 * one opens a preview dialog with close, send, save and share buttons. Each action reads the
 * bitmap drawn by the dialog's image view, writes it under Download/<app_name>/Stickers in
 * external storage, and then either hands a FileProvider URI to a share intent or keeps a
 * timestamped copy. Each tap on a thumbnail or a dialog button increments the shared counter
 * MyApplication.adsshowcount.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubStickerAdapter extends RecyclerView.Adapter<SubStickerAdapter.ViewHolder> {
    
    
    public Context context;
    /**
     * Raw list; every read casts the element to StickerModel.MainDataDetails.
     */
    public ArrayList stickerList;
    public Activity activity;
    /**
     * Index into stickerList, fixed at construction; getItemCount and every image load use only
     * that entry's getImgList.
     */
    public int position;

    public SubStickerAdapter(Context context, ArrayList<StickerModel.MainDataDetails> stickerList, int pos, Activity activity) {
        this.context = context;
        this.stickerList = stickerList;
        this.position = pos;
        this.activity = activity;
        
    }

    @NonNull
    @Override
    public SubStickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.substicker_adapter, parent, false);
        return new SubStickerAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SubStickerAdapter.ViewHolder holder, int position) {
        CircularProgressDrawable circularProgressDrawable;
            // A new spinner is made for each bind, and the same drawable is reused as the dialog's
            // placeholder when the item is tapped.
            circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(5f);
            circularProgressDrawable.setCenterRadius(20f);
            circularProgressDrawable.start();
            // this.position picks the entry and the parameter position picks the image within it.
            // For example, with pos 2 the row at position 5 loads
            // stickerList.get(2).getImgList().get(5).
            Glide.with(context).load(((StickerModel.MainDataDetails) stickerList.get(this.position)).getImgList().get(position)).placeholder(circularProgressDrawable).into(holder.stickerImage);

            holder.itemView.setOnClickListener(view -> {
                showPreviewDialog(position,circularProgressDrawable,view);
            });
    }

    /**
     * Builds the sticker folder path and creates it if missing, ignoring the mkdirs result. The
     * returned file is not created here; storeImage creates it when it opens a stream.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Download/"
                + this.context.getResources().getString(R.string.app_name)
                + "/Stickers");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Names carry millisecond precision, so saves made one after another get their own files.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "Sticker_" + timeStamp + ".jpg");
    }

    /**
     * Sends the preview through the app package set on the intent. On a write failure the stack
     * trace is printed and the method returns with the dialog still open.
     */
    void shareToWhatsApp(AppCompatImageView stickerView , AlertDialog alertDialog , View view) {
        MyApplication.adsshowcount++;
        // Enabling the drawing cache makes getDrawingCache return a bitmap of what the view
        // currently shows, which may still be the placeholder if loading hasn't finished.
        stickerView.setDrawingCacheEnabled(true);
        Bitmap bitmap = stickerView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory() + "/Download/" + this.context.getResources().getString(R.string.app_name)
                + "/Stickers";
        File myDir = new File(root);
        myDir.mkdirs();
        String fname = "image.jpg";
        // A fixed name, so each share overwrites the file from the previous one.
        File file = new File(myDir + "/" + fname);
        try {
            // createNewFile returns false when the file already exists; the FileOutputStream then
            // truncates it.
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // getUriForFile throws IllegalArgumentException unless this authority and folder are
        // declared for a FileProvider.
        Uri bmpUri = FileProvider.getUriForFile(
                context, "com.ixviza.stickerwhatsapp.provider",  file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/png");
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
        alertDialog.dismiss();
    }

    /**
     * Saves through storeImage to a new timestamped file, reports it if written, then closes the
     * dialog.
     */
    void saveSticker(AppCompatImageView stickerView, AlertDialog alertDialog, View view) {
        MyApplication.adsshowcount++;
        stickerView.buildDrawingCache();
        stickerView.setDrawingCacheEnabled(true);
        // The toast appears only when storeImage returns true; the dialog closes either way.
        if (storeImage(stickerView.getDrawingCache())) {
            Toast.makeText(context, "Sticker downloaded in /Sticker.ly/Stickers", Toast.LENGTH_SHORT).show();
        }
        alertDialog.dismiss();
    }

    void shareSticker(AppCompatImageView stickerView , AlertDialog alertDialog , View view) {
        MyApplication.adsshowcount++;
        stickerView.setDrawingCacheEnabled(true);
        Bitmap bitmap = stickerView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory() + "/Download/" + this.context.getResources().getString(R.string.app_name)
                + "/Stickers";
        File myDir = new File(root);
        myDir.mkdirs();
        String fname = "image.jpg";
        File file = new File(myDir + "/" + fname);
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Uri bmpUri = FileProvider.getUriForFile(
                context, "com.ixviza.stickerwhatsapp.provider",  file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
        alertDialog.dismiss();
    }

    /**
     * Inflates the preview dialog and loads the same image into a larger view. It passes that view
     * to each action, so the saved or shared bitmap is the preview, not the list cell.
     */
    void showPreviewDialog(int position, CircularProgressDrawable circularProgressDrawable , View view){

        MyApplication.adsshowcount++;

        View dialogView=activity.getLayoutInflater().inflate(R.layout.dailog_stickerview,null);

        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(true);

        AlertDialog alertDialog=builder.create();
        // The window is available once create() returns, so its background can be made transparent
        // before show().
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatImageView imageView = dialogView.findViewById(R.id.img_stickerview);
        Glide.with(context).load(((StickerModel.MainDataDetails) stickerList.get(this.position)).getImgList().get(position)).placeholder(circularProgressDrawable).into(imageView);

        dialogView.findViewById(R.id.img_close).setOnClickListener(v -> {
            MyApplication.adsshowcount++;
            alertDialog.dismiss();
        });

        dialogView.findViewById(R.id.img_whatsapp).setOnClickListener(v -> {
            shareToWhatsApp(imageView,alertDialog,v);
        });

        dialogView.findViewById(R.id.img_download).setOnClickListener(v -> {
            saveSticker(imageView,alertDialog,v);
        });

        dialogView.findViewById(R.id.img_share).setOnClickListener(v -> {
            shareSticker(imageView,alertDialog,v);
        });

        alertDialog.show();

    }

    /**
     * PNG is lossless, so the quality value 90 has no effect; an IOException is logged and false
     * is returned.
     */
    private boolean storeImage(Bitmap image) {
        // FileNotFoundException is a subclass of IOException, so a file that can't be opened also
        // leads to false.
        File pictureFile = getOutputMediaFile();
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // Counts the images of the selected entry only. For example, if stickerList.get(position)
        // has 30 images, the grid shows 30 rows.
        return ((StickerModel.MainDataDetails) stickerList.get(this.position)).getImgList().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView stickerImage;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.img_sticker);
        }
    }
}
