// Stand-in for Android-Image-Cropper's crop screen (com.theartofdev.edmodo.cropper), which is not served
// here: the image under a CropImageView and a done button that writes the cropped image to the output Uri
// (a new cache file when none is given) and returns RESULT_OK with CROP_IMAGE_EXTRA_RESULT.
// The uCrop stand-in (com.yalantis.ucrop.UCropActivity) is this screen with its own result extra.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixviza.stickerwhatsapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picked image in a CropImageView with a done button that writes the crop and finishes,
 * unlike the library's crop screen, an AppCompatActivity with crop, rotate and flip menu actions
 * driven by its options extra; this one reads just the source, output and format extras and
 * returns a CropResult holding only the output Uri.
 */
public class CropImageActivity extends Activity {
    public static final String EXTRA_SOURCE = "crop_source";
    public static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_OUTPUT_FORMAT = "crop_output_format";

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropImageView(this);
        Button done = new Button(this);
        done.setText(R.string.crop_done);
        done.setOnClickListener(view -> onDoneClick());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        Bitmap bitmap = null;
        try (InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // Not an image that can be read: nothing to crop.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private void onDoneClick() {
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) getIntent().getSerializableExtra(EXTRA_OUTPUT_FORMAT);
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        Uri output = getIntent().getParcelableExtra(EXTRA_OUTPUT);
        try {
            if (output == null) {
                output = Uri.fromFile(File.createTempFile("cropped", "." + format.name().toLowerCase(), getCacheDir()));
            }
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropImageView.getCroppedImage().compress(format, 90, out);
            }
            setResult(RESULT_OK, resultIntent(output));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    protected Intent resultIntent(Uri output) {
        return new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImageView.CropResult(output));
    }
}
