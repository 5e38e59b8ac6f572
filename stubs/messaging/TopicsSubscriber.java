package messaging;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stands in for firebase-messaging's package-private TopicsSubscriber: runs the pending topic
 * operations of its store, one sync at a time, on its executor. rpc performs one operation.
 */
public final class TopicsSubscriber {
    public final TopicsStore store;
    public boolean syncScheduledOrRunning;
    private final ScheduledExecutorService executor;
    private final Consumer<String> rpc;

    public TopicsSubscriber(TopicsStore store, ScheduledExecutorService executor, Consumer<String> rpc) {
        this.store = store;
        this.executor = executor;
        this.rpc = rpc;
    }

    public synchronized void syncWithDelaySecondsInternal(long delaySeconds) {
        syncScheduledOrRunning = true;
        executor.schedule(this::sync, delaySeconds, TimeUnit.SECONDS);
    }

    private void sync() {
        String operation;
        while ((operation = store.getNextTopicOperation()) != null) {
            rpc.accept(operation);
            synchronized (store) {
                store.operations.remove(operation);
            }
        }
        synchronized (this) {
            syncScheduledOrRunning = false;
        }
    }
}
