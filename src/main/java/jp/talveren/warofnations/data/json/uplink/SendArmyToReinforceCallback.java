package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.result.SendArmyResult;

import org.json.JSONObject;

/**
 * Handles a callback meant to send one of the players armies to another players town to reinforce them
 */
public class SendArmyToReinforceCallback extends Callback {
    public final SendArmyResult armyResult;

    public SendArmyToReinforceCallback(JSONObject jsonObject) {
        super(jsonObject);
        // The whole callback object, not a nested key, is parsed as a SendArmyResult and passed to
        // the data store on execute.
        this.armyResult = new SendArmyResult(jsonObject);
    }

    @Override
    public void execute() {
        HCApplication.getDataStore().applySendArmyResult(armyResult);
    }
}
