/*
 * Maps the sort dialog's checked radio button onto the activity's sortOrder field, which
 * SortOkClickListener later writes to preferences.
 */
package sticker.common.core.phone;

import android.widget.RadioGroup;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.myphone.AddMagicStickersActivity;

/** Keeps the order picked in the sort dialog until Ok saves it. */
public class SortCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final AddMagicStickersActivity activity;

    public SortCheckedChangeListener(AddMagicStickersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every id other than radioOldest, including -1 when the group is cleared, becomes
        // "recent".
        activity.sortOrder = checkedId == R.id.radioOldest ? "oldest" : "recent";
    }
}
