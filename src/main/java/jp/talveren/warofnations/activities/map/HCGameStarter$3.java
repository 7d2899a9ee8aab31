/*
 * Player-update listener handed to the player sync scheduler and to the tutorial; each response is
 * parsed as a LoginResult and merged into the global game model.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LoginResult;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

class HCGameStarter$3 implements CommandCompleteListener {

	final HCGameStarter starter;

	HCGameStarter$3(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onCommandComplete(Object response) {
		this.updateGameModel((CommandResponse) response);
	}

	/**
	 * Update the model with the latest player information
	 *
	 * @param response
	 */
	public void updateGameModel(CommandResponse response) {
		// A response that fails to parse or merge is only logged, and the exception does not reach
		// the caller.
		try {
			LoginResult result = new LoginResult(response);
			HCApplication.gameModel().updateModelWith(result);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
}
