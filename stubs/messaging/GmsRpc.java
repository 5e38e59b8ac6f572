package messaging;

/**
 * Stands in for firebase-messaging's package-private GmsRpc, the client that asks Play services
 * for tokens. Its reply continuation (caller.base.SwitchingCallback.then) takes it as target.
 */
public final class GmsRpc {
}
