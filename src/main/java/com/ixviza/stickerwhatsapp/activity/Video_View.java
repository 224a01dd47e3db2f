/*
 * Plays the video whose path arrives in the intent extra "path", showing its file name and a
 * progress dialog until the player is prepared. onCreate calls findids before clicks, because
 * clicks uses the VideoView and MediaController that findids sets up. The playback position is
 * saved under "Position" in the instance state and restored from it, and onPrepared starts from
 * the beginning only when that position is 0.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;

import java.io.File;

public class Video_View extends AppCompatActivity
{

    public VideoView videoView;
    public MediaController mediaController;
    public ProgressDialog progressDialog;
    public String myPath;
    /**
     * Milliseconds to resume from; 0 means a fresh start.
     */
    public int position = 0;

    public void clicks()
    {

        findViewById(R.id.bakvideo).setOnClickListener(this::closeActivity);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Load Your Video....");
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        try
        {
            videoView.setMediaController(mediaController);
            myPath = getIntent().getStringExtra("path");
            // A missing path extra makes new File(null) throw, which the catch prints, so no video
            // URI is set.
            File file = new File(myPath);
            String fileName = file.getName();
            ((TextView) findViewById(R.id.text)).setText(fileName);
            videoView.setVideoURI(Uri.parse(myPath));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(this::onPrepared);
    }

    void closeActivity(View v)
    {
        MyApplication.adsshowcount = MyApplication.adsshowcount + 1;
        finish();
    }

    void onPrepared(MediaPlayer mediaPlayer)
    {
        progressDialog.dismiss();
        videoView.seekTo(position);
        // A restored nonzero position is shown paused at that spot; a zero position plays at once.
        if (position == 0)
        {
            videoView.start();
        } else
        {
            videoView.pause();
        }
    }

    public void findids()
    {
        // Reuses an existing controller instead of making a second one.
        if (mediaController == null)
        {
            mediaController = new MediaController(this);
        }
        videoView = findViewById(R.id.videoview);
    }

    public void onBackPressed()
    {
        // The first back press only hides a visible controller; the next one stops playback and
        // closes the screen.
        if (mediaController.isShown())
        {
            mediaController.hide();
        } else
        {
            videoView.stopPlayback();
            finish();
        }
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.videoview);
        if (this.getSupportActionBar() != null)
        {
            this.getSupportActionBar().hide();
        }
        findids();
        clicks();
    }

    public void onPause()
    {
        super.onPause();
        videoView.pause();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        videoView.seekTo(position);
    }

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // The current position is read before pausing, so the stored value is where playback was
        // when the state was saved.
        savedInstanceState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }
}
