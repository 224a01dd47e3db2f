// Stand-in for uCrop's crop screen (com.yalantis.ucrop): the shared crop screen of the
// Android-Image-Cropper stand-in, answering with the output Uri as UCrop.getOutput reads it.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;

public class UCropActivity extends CropImageActivity {
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    @Override
    protected Intent resultIntent(Uri output) {
        return new Intent().putExtra(EXTRA_OUTPUT_URI, output);
    }
}
