/*
 * Opens the video player on an empty file passed as the "path" extra. It checks the title and the
 * URI handed to the VideoView, then drives the player through its Robolectric shadow: a prepared
 * callback starts playback, and back stops it and finishes the screen.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixviza.stickerwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The video player: plays the file at "path", names it, and back stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Video_ViewTest {
    @Test
    public void playsTheVideoAtPathShowsItsNameAndBackStopsIt() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // An empty file is enough, since the shadow VideoView records the URI and state without
        // decoding.
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_View.class).putExtra("path", video.getPath());
        Video_View activity = Robolectric.buildActivity(Video_View.class, intent).setup().get();
        // The title shows only the file's name, not its full path.
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        ShadowVideoView player = shadowOf(activity.videoView);
        assertEquals(video.getPath(), player.getVideoURIString());

        // The prepared callback is called by hand with a null player, so it must not touch that
        // argument in order to start playback.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        activity.onBackPressed();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
