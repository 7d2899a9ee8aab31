/*
 * The three states an UplinkManager can be in; heartbeats are sent only while CONNECTED.
 */
package jp.talveren.warofnations.network.uplink;

/** Connection status */
public enum UplinkManager$UplinkStatus {
    CONNECTED, CONNECTING, DISCONNECTED;
}
