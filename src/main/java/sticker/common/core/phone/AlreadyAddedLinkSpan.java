/*
 * A clickable text span that starts WhatsApp's launch activity and draws itself in the app's
 * WhatsApp colour without an underline.
 */
package sticker.common.core.phone;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.myphone.MyStickerPackDetailsActivity;

/** The "WhatsApp" link of the "already added" text: opens WhatsApp. */
public class AlreadyAddedLinkSpan extends ClickableSpan {
    private final MyStickerPackDetailsActivity activity;

    public AlreadyAddedLinkSpan(MyStickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent sendIntent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        // getLaunchIntentForPackage gives null when the package is absent or has no launch
        // activity; a toast then takes the place of the start.
        if (sendIntent == null) {
            Toast.makeText(activity, "WhatsApp Not Installed", Toast.LENGTH_SHORT).show();
            return;
        }
        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        activity.startActivity(sendIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the link defaults of ClickableSpan: no underline, and colorWa instead of the
        // theme's link colour.
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(R.color.colorWa));
    }
}
