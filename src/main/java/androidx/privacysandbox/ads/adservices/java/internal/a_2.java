/*
 * Adapts several callback interfaces onto static helper calls, carrying the callback's captured
 * values in b and c. Each interface method casts b and c to the types its helper expects and
 * forwards them along with the callback's own argument. A given instance is therefore only usable
 * through the interface that matches what was stored; a mismatch fails with ClassCastException
 * when the callback runs. Only then reads the selector a, and the other methods ignore it.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.widget.FrameLayout;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.Date;
import java.util.Map;

import kotlinx.coroutines.Deferred;

public final class a_2 implements CallbackToFutureAdapter.Resolver, NativeAd.OnNativeAdLoadedListener, SynchronizationGuard.CriticalSection, TransportScheduleCallback, Continuation {
    public final int a;
    /**
     * b is passed first to every helper and c second, both kept exactly as given with no null
     * check.
     */
    public final Object b, c;

    public a_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) this.b, this.c, completer);
    }

    @Override
    public final Object execute() {
        return Uploader.c((Uploader) this.b, (TransportContext) this.c);
    }

    @Override
    public final void onNativeAdLoaded(NativeAd adObj) {
        StickerPackListActivityNew.onSmallNativeAdReady((StickerPackListActivityNew) this.b, (FrameLayout) this.c, adObj);
    }

    @Override
    public final void onSchedule(Exception exc) {
        DataTransportCrashlyticsReportSender.b((TaskCompletionSource) this.b, (CrashlyticsReportWithSessionId) this.c, exc);
    }

    @Override
    public final Object then(Task task) {
        // Selector values 4 and 5 pick the two ConfigFetchHandler helpers; any other value, not
        // just one specific number, falls through to the ConfigRealtimeHttpClient helper, which
        // then needs c to hold a Task.
        switch (this.a) {
            case 4:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.b, (Date) this.c, task);
            case 5:
                return ConfigFetchHandler.e((ConfigFetchHandler) this.b, (Map) this.c, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.b, (Task) this.c, task);
        }
    }
}
