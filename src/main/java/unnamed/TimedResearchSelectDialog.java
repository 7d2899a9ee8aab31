/*
 * Abstract tabbed dialog that shows a queued research with a speed-up countdown bar and lets the
 * player finish it early; subclasses supply the research and the denial handling. onCreateView
 * wires the speed-up button to SpeedupCompleteListener and makes the bar's completion send a
 * standard speed-up. It also publishes the listener through TechListFragment.speedUpListener. Both
 * speed-up paths send the same x_min_instant_speedup command and apply the returned building
 * result through InstantSpeedupCallback.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;
import jp.talveren.warofnations.util.BuildingHelper;

public abstract class TimedResearchSelectDialog extends TabbedFragment {
	public static final String LOG_TAG = "";
	public SpeedUpTimerProgressBar _speedUpBar;
	public QueuedItemInfo research;
	public TextView techName;
	/**
	 * The two callbacks differ only in the instant flag handed to ResponseValidator.validate.
	 */
	public final InstantSpeedupCallback _instantSpeedupCallback = new InstantSpeedupCallback(true);
	public final InstantSpeedupCallback _standardSpeedupCallback = new InstantSpeedupCallback(false);
	public final SpeedupCompleteListener _completeListener = new SpeedupCompleteListener();

	public TimedResearchSelectDialog() {
		super(LayoutIds.timed_research_select_dialog, DimenIds.pixel_100dp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Fetched before refreshSpeedUpView, which does nothing while research or the bar is null.
		research = getResearch();
		View freeButton = root.findViewById(ViewIds2.speed_up_button);
		freeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button goes through the same listener as TechListFragment, so the same
				// building checks apply.
				_completeListener.onComplete();
			}
		});

		_speedUpBar = new SpeedUpTimerProgressBar(root.findViewById(ViewIds2.progressbar_layout), new SpeedUpTimerProgressBar.SpeedUpListener() {
			@Override
			public void onComplete() {
				// This path uses the standard callback and shows no loading indicator, though the
				// callback still hides it.
				ServerCommands.speedupBuildingDefault("x_min_instant_speedup","research", research.getId(), -1, _standardSpeedupCallback);
			}
		});
		techName = root.findViewById(ViewIds2.tech_label);
		refreshSpeedUpView();
		// A static field, so each new dialog replaces the listener set by the one before.
		TechListFragment.speedUpListener = _completeListener;
		return root;
	}

	public abstract QueuedItemInfo getResearch();

	public void refreshSpeedUpView() {
		if (research != null && _speedUpBar != null) {
			_speedUpBar.bindEvent(research, 1000);
			if (research.getQueuedTech() != null) {
				// The queued tech's title fills the label in upper case; with no queued tech the
				// label shows a fixed string resource.
				TechBoost tech = HCApplication.getDataStore().reservesModel.getTech(research.getQueuedTech().techId);
				techName.setText(getString(StringIds.string_527, tech.getTitle().toUpperCase()));
			} else {
				techName.setText(StringIds.string_432);
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (_speedUpBar != null) {
			// Stops the bar's countdown when the view is torn down.
			_speedUpBar.stopCountdown();
		}
		super.onDestroyView();
	}

	public abstract void onSpeedUpDenied();

	public class SpeedupCompleteListener implements SpeedUpTimerProgressBar.SpeedUpListener {
		@Override
		public void onComplete() {
			// Without a valid building nothing happens: no indicator is shown and no denial
			// callback runs.
			if (!BuildingHelper.hasValidBuilding(research)) {
				return;
			}
			// Only a building the helper reports done gets the request; otherwise the subclass
			// handles the denial.
			if (BuildingHelper.isPlayerBuildingDone(research)) {
				// Show the loading indicator.
				LoadingIndicator.show(getActivity());

				ServerCommands.speedupBuildingDefault("x_min_instant_speedup","research", research.getId(), -1, _instantSpeedupCallback);
			} else {
				onSpeedUpDenied();
			}
		}
	}

	public class InstantSpeedupCallback extends CommandCallback {
		public final boolean instant;

		public InstantSpeedupCallback(boolean instant) {
			this.instant = instant;
		}

		@Override
		public void onResult(Object returnVal) {
			handleResponse((CommandResponse) returnVal);
		}

		public void handleResponse(CommandResponse response) {
			// The indicator is hidden for every response, success or not.
			LoadingIndicator.hide();
			// The cast throws ClassCastException when the host activity is not a MapViewActivity.
			MapViewActivity mapActivity = (MapViewActivity) getActivity();

			// The result is applied only while the fragment is attached and the response
			// validates; otherwise only an error is logged.
			if (isAdded() && ResponseValidator.validate(response, mapActivity, instant)) {
				BuildingResult buildingResult = new BuildingResult(response.getReturnValue());
				WorldStateFragment dataStore = HCApplication.getDataStore();
				// Update the data store.
				dataStore.applyBuildingResult(buildingResult);
			} else {
				Log.e(LOG_TAG, "RequestXMinInstantSpeedupResearch Command Error");
			}
		}
	}
}
