/*
 * Callbacks that UplinkManager.onMessage fires once per recognised message type; DISCONNECTED,
 * FORBIDDEN and UNAUTHORIZED pass only the JSON payload, onSubscribed passes the manager, and the
 * rest pass the whole parsed response.
 */
package jp.talveren.warofnations.network.uplink;

import jp.talveren.warofnations.data.json.uplink.UplinkResponse;

import org.json.JSONObject;

public interface UplinkManager$OnUplinkEventListener {
    void onDisconnected(JSONObject payload);

    void onForbidden(JSONObject payload);

    void onReceivedChatMessage(UplinkResponse response);

    void onServerMessage(UplinkResponse response);

    void onServerObject(UplinkResponse response);

    void onServiceResult(UplinkResponse response);

    void onSubscribed(UplinkManager uplink);

    void onUnauthorized(JSONObject payload);


}
