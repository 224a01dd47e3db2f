/*
 * Each click builds a new inner ImportStickersTask of the activity and executes it; the listener
 * holds nothing but the activity.
 */
package sticker.common.core.phone;

import android.view.View;

import com.ixviza.stickerwhatsapp.myphone.AddMagicStickersActivity;

/** Adds the selected stickers to the pack. */
public class AddStickersClickListener implements View.OnClickListener {
    private final AddMagicStickersActivity activity;

    public AddStickersClickListener(AddMagicStickersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.new ImportStickersTask().execute();
    }
}
