package com.ixviza.stickerwhatsapp.fragment;

import com.ixviza.stickerwhatsapp.model.WpStatus_Model;

import java.io.File;
import java.util.Comparator;

/**
 * One comparator type that serves several sort orders, chosen by kind.
 */
public final class ComparatorDispatch implements Comparator {
    public final int kind;

    public ComparatorDispatch(int kind) {
        this.kind = kind;
    }

    public final int compare(Object obj, Object obj2) {
        // Each kind casts both arguments to its own type, so passing the wrong element type throws
        // ClassCastException. Unknown kinds fall back to natural String order.
        switch (this.kind) {
            case 0:
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 1:
                return WPStatusFragment.compareByDateDesc((WpStatus_Model) obj, (WpStatus_Model) obj2);
            case 2:
                return ((Double) obj).compareTo((Double) obj2);
            default:
                return ((String) obj).compareTo((String) obj2);
        }
    }
}
