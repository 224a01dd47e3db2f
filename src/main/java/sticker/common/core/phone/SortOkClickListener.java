/*
 * Writes the activity's sortOrder under the "sorting" key of the app's preferences. It then clears
 * the activity's adapter field and runs a new LoadStickersTask with an empty string argument.
 */
package sticker.common.core.phone;

import android.content.Context;
import android.content.DialogInterface;

import com.ixviza.stickerwhatsapp.api.Constants;
import com.ixviza.stickerwhatsapp.myphone.AddMagicStickersActivity;

/** Saves the picked order as the "sorting" preference and lists the stickers again in it. */
public class SortOkClickListener implements DialogInterface.OnClickListener {
    private final AddMagicStickersActivity activity;

    public SortOkClickListener(AddMagicStickersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply updates the in-memory preferences at once and the disk later, so a read right
        // after this line already sees the new order.
        activity.getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE).edit().putString("sorting", activity.sortOrder).apply();
        activity.adapter = null;
        activity.new LoadStickersTask().execute("");
    }
}
