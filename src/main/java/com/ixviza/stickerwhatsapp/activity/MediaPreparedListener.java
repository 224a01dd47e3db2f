/*
 * Passes a prepared MediaPlayer to the activity that owns playback: Video_View for index 0 and
 * WPImageViewed_Activity for any other index, casting the stored activity to match.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int caseIndex;
    /**
     * Typed as AppCompatActivity so one class serves both screens. An index and activity that
     * disagree throw ClassCastException when the player becomes ready.
     */
    public final AppCompatActivity activity;

    public MediaPreparedListener(AppCompatActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (caseIndex) {
            case 0:
                ((Video_View) activity).onPrepared(mp);
                return;
            default:
                ((WPImageViewed_Activity) activity).handleVideoPrepared(mp);
        }
    }
}
