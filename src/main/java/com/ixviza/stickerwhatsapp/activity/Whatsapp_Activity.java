package com.ixviza.stickerwhatsapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.stickerwhatsapp.fragment.Frag_WhatsApp_Main;

/** The older home's status saver screen: the status saver (Frag_WhatsApp_Main) on a screen of its own. */
public class Whatsapp_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Frag_WhatsApp_Main()).commit();
        }
    }
}
