/*
 * Holds one view holder and a code fixed at construction. Each click calls the matching static
 * entry on WPStatuses_Adapter.MyViewHolder, which forwards to that holder's private handler.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.view.View;

/**
 * Routes clicks in a {@link WPStatuses_Adapter.MyViewHolder}: 0 shares,
 * 1 deletes, anything else opens the item.
 */
public final class ViewHolderClickListener implements View.OnClickListener {

    public final int type;
    public final WPStatuses_Adapter.MyViewHolder holder;

    public ViewHolderClickListener(WPStatuses_Adapter.MyViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                WPStatuses_Adapter.MyViewHolder.onShareClick(holder, view);
                break;
            case 1:
                WPStatuses_Adapter.MyViewHolder.onDeleteClick(holder, view);
                break;
            // Code 2, which is passed for the row itself, ends up here along with any other
            // unknown code.
            default:
                WPStatuses_Adapter.MyViewHolder.onViewClick(holder, view);
                break;
        }
    }
}
