// Stand-in for QuadFlask colorpicker (com.flask.colorpicker), which is not served here.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
