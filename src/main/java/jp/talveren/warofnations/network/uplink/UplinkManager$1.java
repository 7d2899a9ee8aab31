/*
 * Heartbeat task run on the manager's main-looper handler: while status is CONNECTED it sends a
 * heartbeat frame and re-posts itself, otherwise it removes its pending posts and the loop ends.
 */
package jp.talveren.warofnations.network.uplink;

import jp.talveren.warofnations.HCApplication;

/** Sends a heartbeat periodically while the uplink is connected. */
class UplinkManager$1 implements Runnable {

    final UplinkManager manager;

    UplinkManager$1(UplinkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.status == UplinkManager$UplinkStatus.CONNECTED) {
            manager.send("{\"payload\":{},\"type\":\"heartbeat\"}");
            // The shared property is treated as seconds and multiplied into the milliseconds
            // postDelayed expects, so a value of 30 re-posts after 30000 ms.
            manager.handler.postDelayed(this, HCApplication.gameModel().sharedGameProperties.mClientUplinkHeartbeatTime * 1000);
        } else {
            manager.handler.removeCallbacks(this);
        }
    }

}
