/*
 * Static pass-through wrappers around platform media, view and service-binding methods, each
 * returning whatever the platform call returns; they only work on platform levels that provide
 * those methods.
 */
package androidx.transition;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.view.View;

import java.util.concurrent.Executor;

public abstract class a_2 {

    public static AudioTrack.Builder d(AudioTrack.Builder builder, boolean state) {
        return builder.setOffloadedPlayback(state);
    }

    public static void h(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void i(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    /**
     * Arguments are reordered for the platform overload, which takes flags and executor before the
     * connection.
     */
    public static boolean o(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

}
