/*
 * Forwards a click to the activity's addStickerPackToWhatsApp. It reads packId and packName from
 * the activity at click time, so values set after construction are the ones sent.
 */
package sticker.common.core.phone;

import android.view.View;

import com.ixviza.stickerwhatsapp.myphone.MyStickerPackDetailsActivity;

/** Asks WhatsApp to add the shown pack. */
public class AddToWhatsAppClickListener implements View.OnClickListener {
    private final MyStickerPackDetailsActivity activity;

    public AddToWhatsAppClickListener(MyStickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addStickerPackToWhatsApp(activity.packId, activity.packName);
    }
}
