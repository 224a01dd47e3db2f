/*
 * One comparator class serves four orders chosen by kind: 0 orders File objects newest first by
 * lastModified, 1 orders status models through compareByDateDesc, 2 orders Doubles ascending, and
 * any other value orders Strings ascending.
 */
package com.ixviza.stickerwhatsapp.fragment;

import com.ixviza.stickerwhatsapp.model.WpStatus_Model;

import java.io.File;
import java.util.Comparator;

public final class ComparatorDispatch implements Comparator {
    public final int kind;

    public ComparatorDispatch(int kind) {
        this.kind = kind;
    }

    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Passing second before first reverses the order, so later files come first.
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            case 1:
                return WPStatusFragment.compareByDateDesc((WpStatus_Model) first, (WpStatus_Model) second);
            case 2:
                return ((Double) first).compareTo((Double) second);
            default:
                return ((String) first).compareTo((String) second);
        }
    }
}
