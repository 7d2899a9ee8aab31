/*
 * Receives the start-game command result: when the activity is alive the response becomes a
 * LoginResult and goes with the starter to the MD5 check. Command errors, and exceptions thrown
 * while parsing or checking, go to handleLoginError.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LoginResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class HCGameStarter$1 implements FullCommandCompleteListener {

	final HCGameStarter starter;

	HCGameStarter$1(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onCommandComplete(Object response) {
		this.handleLoginResponse((CommandResponse) response);
	}

	@Override
	public void onCommandError(Object response, boolean timeout, String errorCode) {
		this.handleLoginError((CommandResponse) response, timeout, errorCode);
	}

	/**
	 * Handle a login command response
	 * @param response
	 */
	public void handleLoginResponse(CommandResponse response) {
		// Skips all work when the activity is gone or finishing, so a late reply cannot drive a
		// torn-down screen.
		if (HCGameStarter.getActivity(this.starter) != null && !HCGameStarter.getActivity(this.starter).isFinishing()) {
			try {
				LoginResult result = new LoginResult(response);
				HCAuthenticateCommandMd5Checker.checkMd5(result, this.starter);
			}
			catch (Exception e) {
				e.printStackTrace();
				this.handleLoginError(response, false, "ERROR_UNKNOWN");
			}
		}

	}

	/**
	 * Handle login error and retry if needed
	 *
	 * @param response
	 * @param timeout
	 * @param errorCode
	 */
	public void handleLoginError(CommandResponse response, boolean timeout, String errorCode) {
		try {
			// retryCount starts at 0, so the first ERROR_UNKNOWN reruns the start command and sets
			// the count to 1; later errors of any code show a dialog keyed ERROR_UNKNOWN whose
			// retry action runs startRunnable.
			if ("ERROR_UNKNOWN".equals(errorCode) && this.starter.retryCount < 1) {
				this.starter.startRunnable.run();
				this.starter.retryCount += 1;
			}
			else {
				ErrorPopupDialogFragment.showErrorDialog(HCGameStarter.getActivity(this.starter).getSupportFragmentManager(), "ERROR_UNKNOWN", this.starter.startRunnable);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
}
