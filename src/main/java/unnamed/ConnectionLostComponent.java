/*
 * Shows or hides a connection-lost overlay on the map screen as uplink status events arrive, and
 * owns the map's uplink connection. onCreate looks up the overlay view and its animation. onStart
 * subscribes to world-event and uplink-status events, and onStop unsubscribes and shuts the uplink
 * down. onEvent routes each event: status changes drive the overlay, world events subscribe or
 * unsubscribe player-id events from the domination event's state, and player-id changes force a
 * reconnect. The uplink is built lazily in startUplink, which runs only when the matching custom
 * event arrives.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.talveren.networksdk.uplink.UplinkManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.models.LocalEvent;

public class ConnectionLostComponent extends LifecycleComponent implements jp.talveren.warofnations.EventManager.OnEventReceivedListener {

    public static final String TAG = "hq3";

    public final MapViewActivity activity;
    public View connectionLostView;
    public AnimationDrawable connectionLostAnimation;
    public MapUplinkManager uplink;
    /**
     * Set on the first CONNECTED status; until then a non-connected status hides the overlay
     * instead of showing it.
     */
    public boolean hasConnected = false;
    /**
     * Clock time of the last logged disconnect, 0 when none was recorded; it is only written while
     * status logging is enabled.
     */
    public long disconnectedAt = 0L;

    public ConnectionLostComponent(MapViewActivity mapViewActivity) {
        activity = mapViewActivity;
    }

    @Override
    public void onCreate() {
        connectionLostView = activity.findViewById(ViewIds2.connection_lost_view);
        // The image view's drawable must be an AnimationDrawable, or this cast throws.
        connectionLostAnimation = (AnimationDrawable) ((ImageView) activity.findViewById(ViewIds2.connection_lost_drawable)).getDrawable();
    }

    @Override
    public void onStart() {
        EventManager.getInstance().addListener(this, "onWorldEventsChanged");
        EventManager.getInstance().addListener(this, "onUplinkStatusChanged");
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onWorldEventsChanged");
        EventManager.getInstance().removeListener(this, "onUplinkStatusChanged");
        // Also drops the optional player-id subscription and shuts the uplink down, so a later
        // startUplink builds a new manager.
        unsubscribeWdPlayerId();
        releaseUplink();
    }

    @Override
    public void onReload() {
        unsubscribeWdPlayerId();
        releaseUplink();
    }

    public void stopUplink() {
        if (uplink != null) {
            // Pauses without releasing, so the same manager instance stays in place for later
            // reuse.
            uplink.pause();
        }
    }

    @Override
    public void onCustomEvent(String s) {
        if("UplinkLifecycleComponent.startUplink".equals(s)) {
            startUplink();
        }
    }

    public final void handleDominationEvent(LocalEvent localEvent) {
        // Only a domination event acts: an active one subscribes to player-id changes, an ended
        // one unsubscribes, and any other state leaves the subscription as it is.
        if(localEvent.isEventType("domination")) {
            if(localEvent.isActive()) {
                subscribeWdPlayerId();
            } else if(localEvent.isEnded()) {
                unsubscribeWdPlayerId();
            }
        }
    }

    public final void onUplinkStatusChanged(UplinkManager.UplinkStatus status) {
        // The overlay may only be shown once the tutorial is disabled.
        final boolean lostEnabled = HCApplication.currentSettings().isTutorialDisabled();
        final boolean connected = UplinkManager.UplinkStatus.CONNECTED.equals(status);
        if(HCApplication.getDataStore().sharedGameProperty.enableUplinkStatusLogging) {
            if(UplinkManager.UplinkStatus.CONNECTED.equals(status)) {
                // A reconnect is only logged after a recorded disconnect, as the clock difference;
                // e.g. disconnectedAt 100 and current time 130 logs 30.
                if(disconnectedAt > 0L) {
                    long l = HCBaseApplication.currentResourceManager().getCurrentTime();
                    Logger2.log(TAG, (new StringBuilder()).append("Uplink reconnected after ").append(l - disconnectedAt).append(" seconds").toString());
                }
            } else
            if(UplinkManager.UplinkStatus.DISCONNECTED.equals(status)){
                Logger2.log(TAG, "Uplink disconnected");
                disconnectedAt = HCBaseApplication.currentResourceManager().getCurrentTime();
            }
        }
        // Status and the tutorial flag are captured as finals here; the view changes run on the
        // activity's UI thread.
        UiThreadHelper.runOnUiThread(activity, new Runnable() {
            public void run() {
                // The overlay is shown only for a non-connected status after a first connection
                // with the tutorial disabled; every other case hides it and stops the animation,
                // and a connected status sets hasConnected.
                if(!connected) {
                    if(lostEnabled && hasConnected) {
                        connectionLostView.setVisibility(View.VISIBLE);
                        connectionLostAnimation.start();
                        return;
                    }
                }
                connectionLostAnimation.stop();
                connectionLostView.setVisibility(View.INVISIBLE);
                if(connected) {
                    hasConnected = true;
                }
            }
        });
    }

    public void subscribeWdPlayerId() {
        EventManager.getInstance().addListener(this, "onWdPlayerIdChanged");
    }

    public void unsubscribeWdPlayerId() {
        EventManager.getInstance().removeListener(this, "onWdPlayerIdChanged");
    }

    public void refreshUplink()
    {
        // Reconnects without checking the state, unlike checkUplink, which reconnects only when
        // not connected.
        if(uplink != null)
            uplink.reconnect();
    }

    public void checkUplink()
    {
        if(uplink != null && !uplink.isConnected())
            uplink.reconnect();
    }

    public final void releaseUplink()
    {
        if(uplink != null)
        {
            uplink.shutdown();
            // Clearing the field lets startUplink create a fresh manager.
            uplink = null;
        }
    }

    public final void startUplink()
    {
        LoginResult loginresult = HCApplication.getDataStore().getLoginResult();
        if(loginresult != null) {
            // Builds the manager once while the field is null, using the heartbeat and
            // reconnection times from the shared properties; without a hub in the login result, no
            // manager is made.
            if(loginresult.uplinkHub != null && uplink == null) {
                int i = HCApplication.getDataStore().sharedGameProperty.clientUplinkHeartbeatTime;
                int j = HCApplication.getDataStore().sharedGameProperty.clientUplinkReconnectionTime;
                uplink = new MapUplinkManager(new MapUplinkListener(activity), loginresult.uplinkHub, i, j);
            }
            // Connecting also waits for the tutorial to be disabled, and an uplink that is already
            // connected is left alone.
            if(uplink != null && !uplink.isConnected() && HCApplication.currentSettings().isTutorialDisabled())
                uplink.connect();
        }
    }

    @Override
    public void onEvent(String eventName, Bundle bundle)
    {
        switch(eventName)
        {
        case "onUplinkStatusChanged":
            // The status enum is read from the bundle under its class name as the key.
            onUplinkStatusChanged((UplinkManager.UplinkStatus) bundle.getSerializable(UplinkManager.UplinkStatus.class.getName()));
            break;

        case "onWorldEventsChanged":
        {
            LocalEvent localEvent = HCApplication.getDataStore().chatModel.getEvent("domination");
            // Only the domination event is looked up; if none exists, the event is ignored.
            if(localEvent != null)
                handleDominationEvent(localEvent);
            break;
        }

        case "onWdPlayerIdChanged":
            refreshUplink();
            break;

        default:
            break;
        }
    }
}
