/*
 * Fills in and submits the feedback form against the local test server, whose outcome is reported
 * through toasts. Some tests swap the static Retrofit client in VideoStatusClient by reflection to
 * force a failure: one points it at an unreachable port, another at a local server that refuses
 * the form. Each of these restores the working client in a finally block, so later tests still
 * reach the real backend. Every send is asynchronous, so the tests wait on a toast or on the
 * progress dialog hiding before asserting.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.TestServer;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.feedback.VideoStatusClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;

/** Feedback: the form goes to the feedback server; blank fields are refused; a failed or refused send can be retried. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Builds a resumed feedback screen with the given title and description typed in, but does not
     * submit it.
     */
    private FeedbackActivity form(String title, String description) {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.TextTitle)).setText(title);
        ((EditText) feedback.findViewById(R.id.TextDescription)).setText(description);
        return feedback;
    }

    @Test
    public void sendsTheFormToTheFeedbackServer() {
        // Called only for its side effect; the returned value is not used.
        TestServer.url();
        FeedbackActivity feedback = form("Great app", "More packs please");
        feedback.findViewById(R.id.SendEmail).performClick();
        // The send runs off the main thread. The progress dialog going back to GONE shows that the
        // reply has been handled.
        Waits.until(() -> feedback.findViewById(R.id.dialog_ll).getVisibility() == View.GONE);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // On success the form is cleared, so an emptied title shows the send went through.
        assertEquals("", ((EditText) feedback.findViewById(R.id.TextTitle)).getText().toString());
    }

    @Test
    public void blankFieldsAreRefused() {
        // A title of spaces only counts as blank, so the check must trim the text before testing
        // it.
        FeedbackActivity feedback = form("  ", "text");
        feedback.findViewById(R.id.SendEmail).performClick();
        assertEquals("Please enter the title", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.TextTitle)).setText("title");
        ((EditText) feedback.findViewById(R.id.TextDescription)).setText("");
        feedback.findViewById(R.id.SendEmail).performClick();
        assertEquals("Please enter the description", ShadowToast.getTextOfLatestToast());
        // Refused input never shows the progress dialog, because nothing is sent.
        assertEquals(View.GONE, feedback.findViewById(R.id.dialog_ll).getVisibility());
    }

    @Test
    public void aFailedSendCanBeRetried() {
        TestServer.url();
        Retrofit working = VideoStatusClient.getClientfeedback();
        // Nothing listens on loopback port 1, so the connection is refused and the send fails
        // fast. The copy keeps every other client setting and changes only the base URL.
        ReflectionHelpers.setStaticField(VideoStatusClient.class, "retrofitfeedback", working.newBuilder().baseUrl("http://127.0.0.1:1/").build());
        FeedbackActivity feedback = form("Title", "Description");
        try {
            feedback.findViewById(R.id.SendEmail).performClick();
            Waits.until(() -> "Please send feedback in playstore".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(VideoStatusClient.class, "retrofitfeedback", working);
        }
        // The in-flight flag must be cleared after a failure. If it stayed set, the retry click
        // below would be ignored and no thank-you toast would appear.
        assertTrue(!feedback.sending);
        feedback.findViewById(R.id.SendEmail).performClick();
        Waits.until(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedSendShowsTheErrorAndCanBeRetried() throws IOException {
        TestServer.url();
        // A feedback server that refuses the form, as the real one does for a blank field.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":false,\"message\":\"Title and description are required\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The reply is HTTP 200, so the refusal is carried only in the JSON status field, not
            // in the status code.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        refusing.start();
        Retrofit working = VideoStatusClient.getClientfeedback();
        ReflectionHelpers.setStaticField(VideoStatusClient.class, "retrofitfeedback",
                working.newBuilder().baseUrl("http://127.0.0.1:" + refusing.getAddress().getPort() + "/").build());
        FeedbackActivity feedback = form("Title", "Description");
        try {
            feedback.findViewById(R.id.SendEmail).performClick();
            Waits.until(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(VideoStatusClient.class, "retrofitfeedback", working);
            // stop(0) shuts the server down without waiting for open exchanges.
            refusing.stop(0);
        }
        // After a refusal the dialog is hidden but the typed title is kept, so the user can resend
        // without retyping.
        assertEquals(View.GONE, feedback.findViewById(R.id.dialog_ll).getVisibility());
        assertEquals("Title", ((EditText) feedback.findViewById(R.id.TextTitle)).getText().toString());
        feedback.findViewById(R.id.SendEmail).performClick();
        Waits.until(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
    }
}
