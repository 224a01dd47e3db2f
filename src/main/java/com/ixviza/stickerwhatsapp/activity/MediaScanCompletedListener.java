/*
 * Receives the media scanner's completion callback with the scanned path and its content Uri.
 * Index 0 forwards both to EraseActivity.scanCompleted.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Only 0 has an effect, and any other value makes the callback a no-op.
     */
    public final int caseIndex;

    public MediaScanCompletedListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (caseIndex) {
            case 0:
                EraseActivity.scanCompleted(path, uri);
                return;
            default:
                // WPImageViewed_Activity.BroadCastCall's scan callback does nothing.
        }
    }
}
