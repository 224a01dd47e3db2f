package sticker.common.core.phone;

import android.content.DialogInterface;

import com.ixviza.stickerwhatsapp.myphone.AddMagicStickersActivity;

/** Closes the sort dialog and keeps the saved order. */
public class SortCancelClickListener implements DialogInterface.OnClickListener {
    public SortCancelClickListener(AddMagicStickersActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
