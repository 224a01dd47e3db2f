/*
 * Drives SearchActivity through typed searches. The first test expects the configured backend to
 * return one pack, Squares, which opens StickerPackActivity with packid 2. searchAgainst instead
 * points the stickerwhatsapp.server property at a throwaway HTTP server with one fixed JSON reply,
 * so that a reply with status false and a pack with no name can be checked.
 */
package com.ixviza.stickerwhatsapp.searchst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.activity.StickerPackActivity;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The older search over the local replacement server's packs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void listsTheBackendsPacksFiltersByTheTextOpensTheTappedOneAndCancelClears() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.edttext);
        text.setText("squ");
        // IME_ACTION_SEARCH starts the search the way the keyboard's search key would. Results
        // arrive asynchronously, hence the wait for an adapter.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        Waits.until(() -> list.getAdapter() != null);
        StickerAdapter adapter = (StickerAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Squares", adapter.getArrayList().get(0).getStickerName());
        assertTrue(ApiUtils.sticker);

        // Measuring and laying out creates the view holder for position 0. Without it, the lookup
        // gives null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Started activities are taken in order until StickerPackActivity turns up. If it never
        // does, getNextStartedActivity gives null and the loop throws.
        while (!open.getComponent().getClassName().equals(StickerPackActivity.class.getName())) {
            open = shadowOf(activity).getNextStartedActivity(); // the house interstitial may come along
        }
        assertEquals(StickerPackActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("packid", -1));

        activity.findViewById(R.id.cancel).performClick();
        assertEquals("", text.getText().toString());
    }

    /** A search against a backend that answers every list request with the given JSON. */
    private static SearchActivity searchAgainst(String reply) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path and method gets the same 200 reply with the given JSON.
        backend.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        // The old value is saved so that finally can restore it and stop the server, even when an
        // assertion fails.
        String server = System.getProperty("stickerwhatsapp.server");
        System.setProperty("stickerwhatsapp.server", "http://127.0.0.1:" + backend.getAddress().getPort() + "/");
        try {
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            EditText text = activity.findViewById(R.id.edttext);
            text.setText("squ");
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The spinner must show as soon as the search starts and hide once the reply has been
            // handled. The activity is returned after the server has stopped, so callers only
            // check the screen.
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            Waits.until(() -> activity.progressBar.getVisibility() == View.GONE);
            return activity;
        } finally {
            backend.stop(0);
            System.setProperty("stickerwhatsapp.server", server);
        }
    }

    @Test
    public void aReplyWithStatusFalseEndsTheSpinner() throws IOException {
        // Has no assertion of its own: it passes when searchAgainst sees the spinner hide after a
        // reply with status false.
        searchAgainst("{\"status\":false,\"data\":[]}");
    }

    @Test
    public void aStickerWithoutANameLeavesTheOthersListed() throws IOException {
        // The first pack has no stickerName, and only the second, Squares, is expected in the
        // list.
        SearchActivity activity = searchAgainst("{\"status\":true,\"data\":["
                + "{\"id\":1,\"identifier\":\"p1\",\"Animated\":\"false\",\"telegram\":\"false\",\"imgList\":[],\"gifList\":[]},"
                + "{\"id\":2,\"identifier\":\"p2\",\"stickerName\":\"Squares\",\"Animated\":\"false\",\"telegram\":\"false\",\"imgList\":[],\"gifList\":[]}]}");
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Squares", ((StickerAdapter) list.getAdapter()).getArrayList().get(0).getStickerName());
    }
}
