package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.EventManager;

/**
 * Handles a callback for sending an army to invasion
 */
public class SendArmyToInvasionCallback extends Callback {
    public SendArmyToInvasionCallback(boolean success) {
        super(success);
    }

    @Override
    public void execute() {
        // Only broadcasts onInvasionStatusChanged, whatever the value of success.
        EventManager.getInstance().sendEvent("onInvasionStatusChanged");
    }
}
