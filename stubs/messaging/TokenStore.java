package messaging;

/**
 * Stands in for firebase-messaging's private static token store on FirebaseMessaging; the code
 * only reads the shared reference, which stays unset until a token is stored.
 */
public final class TokenStore {
    public static TokenStore shared;
}
