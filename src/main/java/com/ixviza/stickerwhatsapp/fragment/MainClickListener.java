/*
 * Routes a click to one of two static handlers on the owning Frag_WhatsApp_Main: kind 0 selects
 * the status tab and any other kind selects the creation tab, each receiving the owner and the
 * clicked view.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final Frag_WhatsApp_Main owner;

    public MainClickListener(Frag_WhatsApp_Main owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Frag_WhatsApp_Main.selectStatusTab(this.owner, view);
                return;
            default:
                Frag_WhatsApp_Main.selectCreationTab(this.owner, view);
                return;
        }
    }
}
