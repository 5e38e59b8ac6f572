package messaging;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stands in for firebase-messaging's package-private TopicsStore: the queue of pending topic
 * subscribe/unsubscribe operations.
 */
public final class TopicsStore {
    public final Queue<String> operations = new ArrayDeque<>();

    public synchronized String getNextTopicOperation() {
        return operations.peek();
    }
}
