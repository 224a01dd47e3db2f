/*
 * Shows a confirm dialog. Only its Delete button acts: it removes the activity's stickerPack from
 * the list StickerBookYour.getAllMyStickerPacks returns, shows a toast and finishes the activity.
 */
package sticker.common.core.phone;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixviza.stickerwhatsapp.create.StickerBookYour;
import com.ixviza.stickerwhatsapp.myphone.MyStickerPackDetailsActivity;

/** After a confirm, removes the shown pack from the local packs and closes the screen. */
public class DeletePackClickListener implements View.OnClickListener {
    private final MyStickerPackDetailsActivity activity;

    public DeletePackClickListener(MyStickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete this pack?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whether or not a matching entry was removed, the toast and finish still
                        // follow.
                        StickerBookYour.getAllMyStickerPacks().remove(activity.stickerPack);
                        Toast.makeText(activity, "Sticker pack deleted", Toast.LENGTH_SHORT).show();
                        // Finishing leaves the details screen, so it no longer shows the removed
                        // pack.
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
