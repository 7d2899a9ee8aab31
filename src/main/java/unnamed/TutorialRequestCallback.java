/*
 * Handles the server's reply to the finishTutorial request sent by TutorialManager.restartAt. A
 * valid reply resets hex state, resumes the map renderer's scene, resets the tutorial to its end
 * action and passes the reply on to the map activity. An error shows a dialog whose retry restarts
 * the tutorial at the same section.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.DialogHelper;

public class TutorialRequestCallback extends CommandCallback {
    public final MapViewActivity activity;
    public final int index;
    public final TutorialManager tutorial;

    public TutorialRequestCallback(TutorialManager tutorialManager, MapViewActivity mapViewActivity, int restartSection) {
        this.tutorial = tutorialManager;
        this.activity = mapViewActivity;
        this.index = restartSection;
    }

    public void applyResponse(CommandResponse commandResponse) {
        LoadingIndicator.dismiss();
        // The loading indicator is dismissed on every path. With no activity or an invalid
        // response, nothing else happens.
        if (this.activity != null && ResponseValidator.isValid(commandResponse, this.activity)) {
            HexUtil.reset();
            MapViewRenderer mapRenderer = this.activity.getMapRenderer();
            if (mapRenderer != null) {
                mapRenderer.onResumeScene();
            }
            // The reset comes before the log line, so the logged name is that of the new end
            // section.
            this.tutorial.resetTutorial();
            Logger2.logEvent("TUTORIAL", null, TutorialManager.getCurrentSection(this.tutorial).sectionName);
            this.activity.handleCommandResponse(commandResponse);
            this.activity.applyMapState(true);
        }
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a CommandResponse fails this cast with ClassCastException.
        applyResponse((CommandResponse) response);
    }

    @Override
    public void onError(boolean failed, String message) {
        LoadingIndicator.dismiss();
        DialogHelper.showErrorDialog(this.activity, "ERROR_UNKNOWN", new RetryRunnable(this));
    }
}
