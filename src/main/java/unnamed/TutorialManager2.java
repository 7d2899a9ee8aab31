package unnamed;

import android.view.View;

import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;

import org.json.JSONObject;

/**
 * This class encapsulates logic and data for the tutorial.  It acts as an interface between the
 * map activity, ServerCommands, and the tutorial data structures.
 */
public abstract class TutorialManager2 {
	public static final String TAG = "vk3";
	public MapSection section = null;

	public final FakeServerData responseHolder = new FakeServerData();

	/**
	 * Passes the object to the current section unless the tutorial is finished.
	 */
	public void dispatchEvent(Object target) {
		// Events reach the section only while isTutorialActive() is false, meaning the tutorial is
		// not completed and the section is not 9999.
		if (!isTutorialActive()) {
			if (section != null) {
				section.onEvent(target);
			}
		}
	}

	/**
	 * Forwards a bound view to the current section.
	 */
	public void handleViewEvent(Object view, int path, View tag) {
		// section must be non-null here.
		section.onItemBound(view, path, tag);
	}

	/**
	 * Returns the response kept by the response holder.
	 */
	public CommandResponse getLastResponse() {
		return responseHolder.getGearResponse();
	}

	/**
	 * Moves game state to the next tutorial step.
	 *
	 * @param sectionId Checks that the current state is in this step before moving to the next step.
	 */
	public void advance(int sectionId) {
		advanceToStep(sectionId, null);
	}

	/**
	 * Moves game state to the next tutorial step if the current step is the given step.
	 *
	 * @param sectionId Advances to the section *after* the section with this number.
	 */
	public void advanceToStep(int sectionId, Object tag) {
		Objects.toString(tag);
		if (!isTutorialActive()) {
			// Does nothing unless the current section matches sectionId, so a repeated call for a
			// step already passed has no effect.
			if (section != null && section.matchesSection(sectionId)) {
				Logger2.info("TUTORIAL", TAG, this.section.sectionName, ",tutorial_step_number=" + this.section.sectionId);
				this.section.deactivateSection(tag);
				// nextSection must not return null, since requiresMapTap is called on its result.
				// Only sections that need a map tap are saved as the resume point.
				this.section = nextSection(this.section);
				if (section.requiresMapTap()) {
					saveStep(section);
				}
				// The new section receives tag as an event only for these types.
				if (tag instanceof MapViewActivity || tag instanceof BottomMenuDialogFragment ||
						tag instanceof BattleDetailDialogFragment ||
						tag instanceof TownSelectDialogFragment || tag instanceof ArmyCreateDialogFragment) {
					section.onEvent(tag);
				}
			}
		}
	}

	public abstract MapSection nextSection(MapSection section);

	/**
	 * Starts the tutorial from the current section.
	 *
	 * @param activity The map activity because we're going to manipulate it.
	 */
	public void startTutorial(MapViewActivity activity) {
		// section must be non-null.
		startSection(activity, section.getSectionId());
	}

	/**
	 * Advances locally before the server call. The callback hides the indicator on both success
	 * and error.
	 */
	public void startSection(MapViewActivity activity, int startStep) {
		if (activity != null) {
			LoadingIndicator.show(activity);
		}
		advance(startStep);

		ServerCommands.finishCommanderUpgradeTutorial(new TutorialGearCallback(this, activity, startStep));
	}

    public abstract MapSection createSection(int index);

	/**
	 * Checks to see if the user has completed the tutorial and sets up the necessary state for
	 * future callbacks.
	 */
	public void initialize(MapViewActivity activity) {
		BaseAppConfig config = HCBaseApplication.currentConfig();
		boolean inRestricedRegion = config.isRestricted();
		Objects.toString(this.section);
		if (this.section != null) {
			this.section.deactivateSection(null);
		}

		// Skip the tutorial in a restricted configuration.
		if (inRestricedRegion) {
			this.section = new EndAction();
			return;
		}

		UserInfo info = HCApplication.getDataStore().userInfo;
		if (info != null && info.isCommanderUpgradeTutorialCompleted) {
			this.section = new EndAction();
			return;
		}
		// A config limit of 0 or more overrides the stored step. Otherwise the stored step is
		// used, defaulting to 3051.
		int index = config.getLimit();
		if (index >= 0) {
			this.section = createSection(index);
		} else {
			index = HCBaseApplication.currentConnectionManager().getInt("commanderupgradetutorialStep", 3051);
			this.section = createSection(index);
			Logger2.debug("TUTORIAL_COMMANDER_UPGRADE", "INIT", "index: " + index + ", currentSection: " + this.section);
		}
		if ((info == null || !info.isCommanderUpgradeTutorialCompleted) &&
				9999 == this.section.sectionId) {
			startTutorial(activity);
		}
		// A session is started only when none exists yet.
		if (isTutorialActive() && HCApplication.getDataStore().sessionInfo == null) {
			HCApplication.getDataStore().startTutorialSession();
		}
	}

	/**
	 * Returns true when the user has completed the tutorial or the current section is the final one.
	 */
	public boolean isTutorialActive() {
		// True when the tutorial is completed or the section is 9999. dispatchEvent and
		// advanceToStep act only when this is false.
		final UserInfo info = HCApplication.getDataStore().userInfo;
		if ((info != null && info.isCommanderUpgradeTutorialCompleted) ||
				(section != null && section.matchesSection(9999))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Abandons the previous tutorial and sets the tutorial to the end action.
	 */
	public void reset() {
		if (section != null) {
			section.deactivateSection(null);
		}
		section = new EndAction();
		// With the stored step removed, the next initialize falls back to 3051 unless a config
		// limit is set.
		HCBaseApplication.currentConnectionManager().edit().remove("commanderupgradetutorialStep").commit();
	}

	/**
	 * Records what step the user is on so that their progress can be saved.
	 */
	public final void saveStep(MapSection state) {
		HCBaseApplication.currentConnectionManager().edit().putInt("commanderupgradetutorialStep", state.getSectionId()).commit();
	}

	/**
	 * Dismisses all dialogs and starts the tutorial again.
	 */
	public void restartTutorial(MapViewActivity activity) {
		HCDialogFragment.dismissAll();
		startTutorial(activity);
	}

	/**
	 * Handles the response to finishing the commander upgrade tutorial.
	 */
	public class TutorialGearCallback extends CommandCallback {
		public final TutorialManager2 tutorial;
		public final MapViewActivity activity;
		public final int startStep;

		public TutorialGearCallback(TutorialManager2 tutorial, MapViewActivity activity, int startStep) {
			this.tutorial = tutorial;
			this.activity = activity;
			this.startStep = startStep;
		}

		@Override
		public void onSuccess(Object returnValue) {
			handleGearResponse((CommandResponse) returnValue);
		}

		@Override
		public void onError(boolean handled, String errorCode) {
			LoadingIndicator.hide();
			// The retry reruns startSection with the same step, which shows the indicator again
			// and resends the command.
			DialogHelper.showErrorDialog(activity, "ERROR_UNKNOWN", new TutorialRetryRunnable(this));
		}

		/**
		 * Resets the tutorial, stores the returned commander gear and refreshes the map.
		 *
		 * @param response The server response.
		 */
		public void handleGearResponse(CommandResponse response) {
			LoadingIndicator.hide();
			// A null activity or an invalid response leaves the tutorial state unchanged.
			if (this.activity == null || !ResponseValidator.isValid(response, this.activity)) {
				return;
			}
			// After reset the section is EndAction and the stored step is gone, so the log line
			// shows EndAction's name.
			tutorial.reset();
			Logger2.debug("TUTORIAL", null, this.tutorial.section.sectionName);

			// Gear is cached only when the response contains it.
			JSONObject json = JsonParser.optJSONObject(response.getReturnValue(), "player_commander_gear");
			if (json != null) {
				PlayerCommanderGear gear = new PlayerCommanderGear(json);
				HCApplication.getDataStore().unitManager.updateCommanderSet(gear);
			}

			activity.applyMapState(true);
		}

		public class TutorialRetryRunnable implements Runnable {
			public final TutorialGearCallback parent;

			public TutorialRetryRunnable(TutorialGearCallback parent) {
				this.parent = parent;
			}

			@Override
			public void run() {
				parent.tutorial.startSection(parent.activity, parent.startStep);
			}
		}

	}

}
