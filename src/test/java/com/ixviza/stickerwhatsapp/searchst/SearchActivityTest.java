package com.ixviza.stickerwhatsapp.searchst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.activity.StickerPackActivity;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older search over the local replacement server's packs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void listsTheBackendsPacksFiltersByTheTextOpensTheTappedOneAndCancelClears() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.edttext);
        text.setText("squ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        Waits.until(() -> list.getAdapter() != null);
        StickerAdapter adapter = (StickerAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Squares", adapter.getArrayList().get(0).getStickerName());
        assertTrue(ApiUtils.sticker);

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        while (!open.getComponent().getClassName().equals(StickerPackActivity.class.getName())) {
            open = shadowOf(activity).getNextStartedActivity(); // the house interstitial may come along
        }
        assertEquals(StickerPackActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("packid", -1));

        activity.findViewById(R.id.cancel).performClick();
        assertEquals("", text.getText().toString());
    }
}
