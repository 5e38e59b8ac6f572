/*
 * Calls the app's messaging and datatransport glue classes the way the libraries would, under
 * Robolectric, and checks what can be observed. That covers services started and wake locks, RPC
 * replies turned into results or errors, when a topic sync starts, calls on the event store and
 * work scheduler, and Trace sections around component factories. Library interfaces are
 * implemented by dynamic proxies that answer by method name, so no real store or scheduler is
 * built.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import androidx.test.core.app.ApplicationProvider;
import app.tracing.TracingComponentRegistrar;
import app.tracing.TracingInvoker;
import caller.base.DispatchCallable;
import caller.base.DispatchCallback;
import caller.base.SwitchingCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;
import components.Component;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import messaging.GmsRpc;
import messaging.TopicsStore;
import messaging.TopicsSubscriber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTrace;
import transport.WorkInitializer;

/** The Firebase Messaging and transport pieces, called as the libraries call them. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePiecesTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** Starts the messaging service through a context whose startService answers as given. */
    private int startWith(RuntimeException error) throws Exception {
        // Kind 2 of DispatchCallable returns an Integer result code, which is what the cast relies
        // on.
        return (Integer) new DispatchCallable(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                if (error != null) {
                    throw error;
                }
                return null;
            }
        }, 2, new Intent()).call();
    }

    @Test
    public void messagingIntentReachesTheAppService() throws Exception {
        // Registers a service in the app's own package that filters MESSAGING_EVENT, so the
        // RECEIVE intent has somewhere to resolve.
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = ".PushService";
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(app, ".PushService"),
                new IntentFilter("com.google.firebase.MESSAGING_EVENT"));
        // WAKE_LOCK is granted so that the dispatch may take a wake lock, which the assertions
        // below then inspect.
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK);

        // A started service gives -1. The started intent must name the registered class, and the
        // wake lock must still be held until the service reports back.
        assertEquals(-1, new DispatchCallable(app, 2, new Intent("com.google.android.c2dm.intent.RECEIVE")).call());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".PushService", started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service is done with the intent.
        new SwitchingCallback(9, started).onComplete(Tasks.forResult(null));
        // Completing the task tied to the started intent must release the lock taken for it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // With startService returning null the code is 404, with an IllegalStateException it is
        // 402, and with a SecurityException it is 401, so none of these throw out of the call.
        assertEquals(404, startWith(null));
        assertEquals(402, startWith(new IllegalStateException("background")));
        assertEquals(401, startWith(new SecurityException("denied")));
    }

    private static Task<Object> reply(Bundle bundle) {
        // Runnable::run runs the GmsRpc continuation on the calling thread, so the task is already
        // complete when getResult or getException is read.
        return Tasks.forResult(bundle).continueWith(Runnable::run, new SwitchingCallback(0, new GmsRpc()));
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void rpcReplyGivesTheTokenOrTheError() {
        // A registration_id or unregistered value becomes the result. The error RST is reported as
        // INSTANCE_ID_RESET, other error text is passed through as the message, and an empty or
        // null bundle gives SERVICE_NOT_AVAILABLE.
        assertEquals("token-1", reply(bundle("registration_id", "token-1")).getResult());
        assertEquals("gone", reply(bundle("unregistered", "gone")).getResult());
        assertEquals("INSTANCE_ID_RESET", reply(bundle("error", "RST")).getException().getMessage());
        assertEquals("QUOTA", reply(bundle("error", "QUOTA")).getException().getMessage());
        assertEquals("SERVICE_NOT_AVAILABLE", reply(new Bundle()).getException().getMessage());
        assertEquals("SERVICE_NOT_AVAILABLE", reply(null).getException().getMessage());
    }

    @Test
    public void topicsSyncStartsOnlyWhenNeeded() throws Exception {
        // A fresh process: no FirebaseApp of an earlier test. Android creates the manifest's providers at process start;
        // Robolectric doesn't.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        List<String> performed = new ArrayList<>();
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // The subscriber hands each topic operation it carries out to performed::add, so the list
        // shows which syncs really ran.
        TopicsSubscriber subscriber = new TopicsSubscriber(new TopicsStore(), executor, performed::add);
        SwitchingCallback onSubscriberReady = new SwitchingCallback(0, messaging);

        // The four calls cover an empty store, auto-init turned off, a sync already scheduled or
        // running, and finally the only case where a sync must start.
        onSubscriberReady.onSuccess(subscriber);
        subscriber.store.operations.add("S!news");
        messaging.setAutoInitEnabled(false);
        onSubscriberReady.onSuccess(subscriber);
        messaging.setAutoInitEnabled(true);
        subscriber.syncScheduledOrRunning = true;
        onSubscriberReady.onSuccess(subscriber);
        // None of the first three calls may have queued anything on the executor.
        assertEquals(0, executor.getTaskCount());
        subscriber.syncScheduledOrRunning = false;
        onSubscriberReady.onSuccess(subscriber);
        // Shutting down and waiting lets the one queued sync finish before performed is checked,
        // and it must then hold exactly S!news.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("S!news"), performed);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        // Every call on the proxy goes to answer with the method name and its arguments, and args
        // is null for methods without parameters.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> answer.apply(method.getName(), args));
    }

    @Test
    public void criticalSectionsAndFutureCancel() {
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        // cleanUp answers 3, and every other store method answers a one-element list holding
        // context.
        EventStore store = proxy(EventStore.class, (method, args) -> method.equals("cleanUp") ? 3 : Arrays.asList(context));
        List<String> scheduled = new ArrayList<>();
        // Each schedule call is recorded as the backend name and the second argument, joined by a
        // slash.
        WorkScheduler scheduler = proxy(WorkScheduler.class, (method, args) -> scheduled.add(((TransportContext) args[0]).getBackendName() + "/" + args[1]));

        // Kind 4 over the store returns cleanUp's 3. The WorkInitializer run must return null and
        // schedule the one context once, with 1 as the second argument.
        assertEquals(3, new SwitchingCallback(4, store).execute());
        assertNull(new SwitchingCallback(0, new WorkInitializer(store, scheduler)).execute());
        assertEquals(Collections.singletonList("cct/1"), scheduled);

        ClientMetrics metrics = ClientMetrics.getDefaultInstance();
        // Kind 0 of DispatchCallback over a metrics store must return the store's answer, the very
        // same instance.
        assertSame(metrics, new DispatchCallback(0, proxy(ClientHealthMetricsStore.class, (method, args) -> metrics)).execute());

        ScheduledFuture<?> timeout = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        // The completed task must cancel the hour-long timeout rather than let it run.
        new SwitchingCallback(0, timeout).onComplete(Tasks.forResult(null));
        assertTrue(timeout.isCancelled());
    }

    private static Component<String> component(String name, int instantiation, String value) {
        return new Component<>(name, Collections.emptySet(), Collections.emptySet(), instantiation, 0, c -> value, Collections.emptySet());
    }

    @Test
    public void tracingWrapsNamedFactoriesInOrder() {
        Component<String> unnamed = component(null, 0, "two");
        List<Component<?>> traced = new TracingComponentRegistrar().processRegistrar(
                () -> Arrays.asList(component("first", 0, "one"), unnamed, component("last", 1, "three")));

        // The component with a null name passes through untouched, and named components keep their
        // name and instantiation.
        assertSame(unnamed, traced.get(1));
        assertEquals("last", traced.get(2).name);
        assertEquals(1, traced.get(2).instantiation);
        assertTrue(traced.get(0).factory instanceof TracingInvoker);
        // Calling the wrapped factory returns the inner value and leaves a Trace section named
        // after the component, already closed, with nothing still open.
        assertEquals("one", traced.get(0).factory.create(null));
        assertEquals("first", ShadowTrace.getPreviousSections().peek());
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
