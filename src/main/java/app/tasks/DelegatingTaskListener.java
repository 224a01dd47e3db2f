/*
 * Routes three callback interfaces to static helpers, passing the stored target and two captured
 * arguments in a fixed order, followed by the callback's own value. execute and onSuccess ignore
 * kind and each has a single helper; only then switches on it. Because of the casts, one instance
 * works only through the interface whose types match what was stored, and fails with
 * ClassCastException otherwise.
 */
package app.tasks;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class DelegatingTaskListener implements SynchronizationGuard.CriticalSection, Continuation, OnSuccessListener {
    public final int kind;
    public final Object target, firstArgument, secondArgument;

    public DelegatingTaskListener(int kind, Object target, Object firstArgument, Object secondArgument) {
        this.kind = kind;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.target, (TransportContext) this.firstArgument, (EventInternal) this.secondArgument);
    }

    @Override
    public final void onSuccess(Object container) {
        // The success value is cast to ConfigContainer, so this listener must only be attached to
        // a task that produces one.
        RolloutsStateSubscriptionsHandler.c((RolloutsStateSubscriptionsHandler) this.target, (Task) this.firstArgument, (RolloutsStateSubscriber) this.secondArgument, (ConfigContainer) container);
    }

    @Override
    public final Object then(Task task) {
        // Only kind 1 reaches FirebaseRemoteConfig; every other value, including 0, goes to
        // ConfigRealtimeHttpClient, with the completed task appended after both stored tasks.
        switch (this.kind) {
            case 1:
                return FirebaseRemoteConfig.g((FirebaseRemoteConfig) this.target, (Task) this.firstArgument, (Task) this.secondArgument, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.target, (Task) this.firstArgument, (Task) this.secondArgument, task);
        }
    }
}
