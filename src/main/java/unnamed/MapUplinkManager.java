/*
 * Keeps a map uplink alive using the login result's uplink info. The id, token, port and host fall
 * back to 0 or an empty string when there is no login result or no stream. The stopped flag is
 * shared by the delayed reconnectTask, connect, pause and onDisconnect: connect clears it and
 * pause sets it. While it is set, neither the pending task nor a disconnect callback leads to a
 * new connection. openSocket only schedules reconnectTask, replacing any pending one.
 */
package unnamed;

import jp.talveren.networksdk.uplink.UplinkManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.UplinkInfo;
import jp.talveren.warofnations.data.json.result.LoginResult;

/**
 * The map's uplink: connects to the stream host and port of the login's uplink info, subscribes
 * with its id and token, and after a lost connection opens a new socket once the reconnection
 * time has passed. pause and shutdown stop it reconnecting until connect is called again.
 */
public class MapUplinkManager extends UplinkManager {

    public final int reconnectSeconds;
    public boolean stopped;

    public final Runnable reconnectTask = new Runnable() {
        public void run() {
            if (!stopped) {
                connect();
            }
        }
    };

    public MapUplinkManager(OnUplinkEventListener listener, String hub, int heartbeatSeconds, int reconnectSeconds) {
        super(listener, hub, heartbeatSeconds);
        this.reconnectSeconds = reconnectSeconds;
    }

    public final UplinkInfo getUplinkInfo() {
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
        return loginResult == null ? null : loginResult.uplinkInfo;
    }

    @Override
    public long getUserId() {
        UplinkInfo info = getUplinkInfo();
        return info == null ? 0L : info.id;
    }

    @Override
    public String getToken() {
        UplinkInfo info = getUplinkInfo();
        return info == null ? "" : info.token;
    }

    @Override
    public int getPort() {
        UplinkInfo info = getUplinkInfo();
        return info == null || info.stream == null ? 0 : info.stream.port;
    }

    @Override
    public String getHost() {
        UplinkInfo info = getUplinkInfo();
        return info == null || info.stream == null ? "" : info.stream.hostname;
    }

    @Override
    public void connect() {
        stopped = false;
        // Drops a pending delayed attempt so that a manual connect and a scheduled one do not both
        // run.
        handler.removeCallbacks(reconnectTask);
        super.connect();
    }

    @Override
    public void openSocket() {
        handler.removeCallbacks(reconnectTask);
        // Seconds become milliseconds in long arithmetic; for example, 30 gives a delay of 30000.
        handler.postDelayed(reconnectTask, reconnectSeconds * 1000L);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // A disconnect caused by pause arrives with stopped set and is not passed on.
        if (!stopped) {
            super.onDisconnect(code, reason);
        }
    }

    public void pause() {
        stopped = true;
        handler.removeCallbacks(reconnectTask);
        disconnect();
    }

    public void reconnect() {
        pause();
        connect();
    }

    public void shutdown() {
        pause();
        handler.removeCallbacks(heartbeatTask);
    }
}
