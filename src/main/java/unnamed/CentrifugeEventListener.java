/*
 * Callback base for a centrifuge client. Subclasses must implement onError and onPublication. The
 * connection, subscription, join, leave and message callbacks default to doing nothing, so a
 * subclass overrides only the events it handles.
 */
package unnamed;

public abstract class CentrifugeEventListener {
    public abstract void onError(CentrifugeClient cc, ErrorEvent event);

    public void onDisconnected(CentrifugeClient cc, DisconnectedEvent event) {
    }

    public void onConnected(CentrifugeClient cc, BinaryPayload event) {
    }

    public void onConnecting(CentrifugeClient cc, ItemLabel event) {
    }

    public void onSubscribed(CentrifugeClient cc, RawRecord event) {
    }

    public void onSubscribing(CentrifugeClient cc, SubscribingEvent event) {
    }

    public void onUnsubscribed(CentrifugeClient cc, UnsubscribedEvent event) {
    }

    public abstract void onPublication(CentrifugeClient cc, Payload event);

    public void onJoin(CentrifugeClient cc, NamedIcon event) {
    }

    public void onLeave(CentrifugeClient cc, NamedPair event) {
    }

    public void onMessage(CentrifugeClient cc, BinaryPayload2 event) {
    }
}
