package messaging;

/**
 * Stands in for firebase-messaging's FcmBroadcastProcessor, whose lock for handing broadcast
 * intents to the messaging service is private.
 */
public final class FcmBroadcastProcessor {
    public static final Object lock = new Object();
}
