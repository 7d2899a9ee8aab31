/*
 * Handles the response to a leaderboard request for one LocalEvent. The activity is held through a
 * WeakReference, so a pending request does not keep a closed activity from being collected; if it
 * is gone or the response fails ResponseValidator, the result is dropped. A valid response is
 * parsed into LeaderboardInfosResult and applied to the event, a refresh is flagged on the
 * connection manager, and two events tell listeners the data changed.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LeaderboardInfosResult;
import jp.talveren.warofnations.models.LocalEvent;

public class LeaderboardResponseHandler extends CommandCallback {

	
	public final WeakReference activityRef;
	public final LocalEvent event;
	
	public LeaderboardResponseHandler(FragmentActivity activity, LocalEvent event) {
		
		activityRef = new WeakReference(activity);
		this.event = event;
	}
	
	@Override
	public void onResult(Object responseObject) {
		
		CommandResponse response = (CommandResponse) responseObject;
		onLeaderboardResponse(response);
	}
	
	public void onLeaderboardResponse(CommandResponse response) {
		
		FragmentActivity activity = (FragmentActivity) activityRef.get();
		
		if (activity == null || !ResponseValidator.isValid(response, activity)) return;
		
		// Apply the infos_result.
		LeaderboardInfosResult infos = new LeaderboardInfosResult(response.getReturnValue());
		event.applyInfosResult(infos);
		
		HCBaseApplication.currentConnectionManager().setRefreshRequired(true);
		EventManager.getInstance().sendEvent("onWbsLeaderboardsChanged");
		
		EventManager.getInstance().sendEvent("onRORUpdated");
	}
}
