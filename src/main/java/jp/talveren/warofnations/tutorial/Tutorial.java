package jp.talveren.warofnations.tutorial;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.SeekBar;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.Scene;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapSyncScheduler;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LoginResult;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.GetMapDataResult;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.data.json.uplink.UpdateDeployedArmyCallback;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.ExitDialog;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailDialogFragment;
import jp.talveren.warofnations.displays.DisplayBuildingLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.tutorial.section.Section;
import jp.talveren.warofnations.tutorial.section.SectionEnd;

/**
 * Tutorial is the controller class for the tutorial/grow sequence.
 * The contents of the state machine are described in the Section subclasses. This class exposes
 * the state machine to the rest of the application by acting as both the entry and exit point,
 * forwarding events to and from the active Section.
 * The way that the Tutorial class works are as follows:
 * 1. Tutorial starts
 * 2. Initialize Section based on configuration
 * 3. Once the first Tutorial event begins
 * 4. Invoke activate on the corresponding Section
 * 5. deactivate is invoked once a Tutorial event ends
 * 6. Create the next Section using createNextSection
 * 7. Refresh the UI so that it reflects the new Section
 * 8. Repeat from step 3.
 * The Section class is what actually manages the UI and the data responses.
 * Each Section manages the state machine by implementing the necessary callbacks to handle
 * each event, and by invoking createNextSection to move the state machine to the next section.
 *
 */
public class Tutorial {
    public static final String TAG = Tutorial.class.getSimpleName();

    /**
     * State machine
     */
    private Section section = new SectionEnd();

    /**
     * Exit confirmation dialog shown on back press, if any
     */
    ExitDialog exitDialog = null;

    /**
     * Listener for PlayerSync to return data for the Tutorial
     */
    private CommandCompleteListener<CommandResponse> playerSyncListener;

    /**
     * Listener for the MapData to return data for the Tutorial
     */
    private FullCommandCompleteListener<CommandResponse> mapDataListener;

    /**
     * util that manages loading the data for the tutorial
     */
    private final TutorialModelUtil modelUtil = new TutorialModelUtil();

    public Tutorial() {
    }

    /**
     * Begins the section at the beginning, resets the listeners so that data sent by the server
     * will be ignored.
     * Sends fake responses to the listeners so that Grow resumes where the user left off.
     */
    public void activate(Object extra) {
        // Once finished, the listeners are dropped, so later activations no longer feed locally
        // built sync responses to the map.
        if (isFinished()) {
            playerSyncListener = null;
            mapDataListener = null;
        } else {
            HCApplication.gameModel().updateModelWith(metadata());
            // The listeners are set only by start. Each one receives a response built for the
            // current section index, in place of live server data.
            if (playerSyncListener != null) {
                HCApplication.gameModel().updateModelWith(metadata());
                playerSyncListener.onCommandComplete(playerSyncResponse());
            }
            if (mapDataListener != null) {
                mapDataListener.onCommandComplete(mapSyncResponse());
            }
        }

        section.activateSection(extra);
    }

    /**
     * Begins a particular section. Section will be ignored if it is not the current section
     * @param expectingSectionIndex
     * @param extra
     */
    public void activate(Object extra, int expectingSectionIndex) {
        // Stale activations aimed at a section that is no longer current are ignored.
        if (section.getIndex() == expectingSectionIndex) {
            activate(extra);
        }
    }

    /**
     * Accesses the next commandResponse for forwarding to a BattleReport
     * @return
     */
    public CommandResponse battleReport() {
        // Every response from modelUtil is keyed by the current section index, so the same call
        // returns different data as the tutorial advances.
        return modelUtil.battleReport(section.getIndex());
    }

    /**
     * Updates the view to reflect that it is in the tutorial.
     * @param adapter
     * @param position
     * @param viewToUpdate
     */
    public void bindViewData(Adapter adapter, int position, View viewToUpdate) {
        section.bindViewData(adapter, position, viewToUpdate);
    }

    public CheckStatusCallback buildingCheckStatus() {
        return modelUtil.buildingCheckStatus(section.getIndex());
    }

    public CommandResponse buildingConstruct() {
        return modelUtil.buildingConstruct(section.getIndex());
    }

    public void deactivate(int expectingSection) {
        deactivate(expectingSection, null);
    }

    /**
     * Ends the active section. If not for the correct section, ignore.
     * @param expectingSection
     * @param extra
     */
    public void deactivate(int expectingSection, Object extra) {
        // Only the expected, unfinished section advances, so late or repeated deactivate calls for
        // an earlier step are ignored. The log records the step being left, before the section
        // changes.
        if (!isFinished() && section.isAt(expectingSection)) {
            ServerLog.other("TUTORIAL", TAG, Section.getSectionName(expectingSection),
                    ",tutorial_step_number=" + Section.getStepNumber(expectingSection));
            section.deactivateSection(extra);
            // Only checkpoint sections are written to preferences. After a restart, init resumes
            // from the last checkpoint, not from the exact step that was left.
            section = section.createNextSection();
            if (section.isCheckpoint()) {
                saveStep(section);
            }

            // The next section is activated right away only when the extra is one of these
            // screens. For any other extra, the caller must call activate itself later.
            if((extra instanceof MapViewActivity )
                    || (extra instanceof BottomMenuDialogFragment )
                    || (extra instanceof ReportsBattleDetailDialogFragment )
                    || (extra instanceof TownSelectDialogFragment )
                    || (extra instanceof ArmyCreateDialogFragment )) {
                section.activateSection(extra);
            }
        }
    }

    /**
     * If the current section is a targetted section, check to see if the passed in HexCoord is the
     * target.
     * @param hexCoord
     * @return
     */
    public boolean findTargetFor(HexCoord hexCoord) {
        return section.findTargetFor(hexCoord);
    }

    /**
     * Loads the state machine at the correct starting state.
     */
    public void init() {
        // Order of precedence: the configured skip flag, then a configured step (0 or more), then
        // the server's completion flag, then the saved step, which defaults to 0.
        Config config = HCApplication.getConfiguration();
        int skipTo = config.getTutorialStepToSkipTo();
        if (config.isTutorialSkipped()) {
            section = new SectionEnd();
        } else if (skipTo >= 0) {
            section = Section.createSection(skipTo);
        } else {
            UserInfo userInfo = HCApplication.gameModel().userInfo;
            if (userInfo != null && userInfo.mIsTutorialComplete) {
                section = new SectionEnd();
            } else {
                int step = HCApplication.preferences().getInt("tutorialStep", 0);
                section = Section.createSection(step);
                // The model is seeded with the tutorial's own metadata and login data so that the
                // game state matches the restored step.
                if (!isFinished()) {
                    // update with fake metadata if the tutorial is still going on
                    HCApplication.gameModel().updateModelWith(metadata());
                    CommandResponse server = playerSyncResponse();
                    LoginResult result = new LoginResult(server);
                    HCApplication.gameModel().updateModelWith(result);
                }
            }
        }
    }

    public boolean isFinished() {
        GameModel gameModel = HCApplication.gameModel();
        // The tutorial counts as finished when the server reports it complete or when the section
        // is at index 100.
        return (gameModel.userInfo != null && gameModel.userInfo.mIsTutorialComplete) ||
                section.isAt(100);
    }

    public Metadata metadata() {
        return modelUtil.metadata(section.getIndex());
    }

    public void onBackPressed(FragmentActivity activity) {
        // Back press toggles the exit dialog: a second press dismisses the dialog that is already
        // open.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        } else if (activity != null) {
            exitDialog = new ExitDialog();
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), exitDialog);
            // The field is cleared on every dismissal, so the next back press opens a new dialog.
            exitDialog.addOnDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(HCDialogFragment dialogFragment) {
                    exitDialog = null;
                }
            });
        }
    }

    public void onClick(View view, Bundle data) {
        section.onClick(view, data);
    }

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        section.onFling(e1, e2, velocityX, velocityY);
    }

    public void onPostExecute() {
        section.onPostExecute();
    }

    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        section.onScroll(e1, e2, distanceX, distanceY);
    }

    public void onStopTrackingTouch(SeekBar seekBar, int type) {
        section.onStopTrackingTouch(seekBar, type);
    }

    public void resetSection() {
        // Ends the current section without creating the next one or saving progress.
        if(section != null) {
            section.deactivateSection(null);
        }
    }

    public void resetTutorial() {
        section = new SectionEnd();
        // With no saved step, init falls back to step 0 unless the configuration or the server
        // flag decides otherwise.
        HCApplication.preferences().edit().remove("tutorialStep").commit();
    }

    public CommandResponse send() {
        return modelUtil.send(section.getIndex());
    }

    public CommandResponse speedup() {
        return modelUtil.speedup(section.getIndex());
    }

    public void start(MapViewActivity activity,
                      CommandCompleteListener<CommandResponse> playerSyncCommandListener,
                      final DisplayBuildingLayer displayBuildingLayer) {
        // Listeners are wired only while the tutorial runs. The activate call below pushes the
        // first locally built sync responses to them immediately.
        if (!isFinished()) {
            this.playerSyncListener = playerSyncCommandListener;
            mapDataListener = new FullCommandCompleteListener<CommandResponse>() {
                @Override
                public void onCommandError(CommandResponse commandResponse, boolean isCriticalError, String errorMessage) {
                    onMapDataError(commandResponse, isCriticalError, errorMessage);
                }

                @Override
                public void onCommandComplete(CommandResponse commandResponse) {
                    handleMapData(commandResponse);
                }

                public void handleMapData(CommandResponse commandResponse) {
                    GetMapDataResult getMapDataResult = new GetMapDataResult(commandResponse.returnValue);
                    // Map data is applied only when the command succeeded, hexes are present and a
                    // layer was supplied. Otherwise the response is dropped.
                    if (CommandUtil.isCommandSuccess(commandResponse) && getMapDataResult.mHexes != null && displayBuildingLayer != null) {
                        Scene scene = displayBuildingLayer.getScene();
                        if (scene != null) {
                            Camera camera = scene.getCamera();
                            Rect mapHexExtent = new Rect();
                            // The hex extent to display is derived from the current camera.
                            MapSyncScheduler.setupCameraHexBound(camera, mapHexExtent);
                            List<Rect> areasToIgnorePreviousMapData = new ArrayList<Rect>();
                            // Passed as the area where previous map data is ignored, spanning
                            // -1000 to 1000 on both axes.
                            areasToIgnorePreviousMapData.add(new Rect(-1000, -1000, 1000, 1000));
                            displayBuildingLayer.setData(mapHexExtent, getMapDataResult.mHexes, areasToIgnorePreviousMapData);
                        }
                    }
                }

                public void onMapDataError(CommandResponse commandResponse, boolean isCriticalError, String errorMessage) {
                }
            };
            activate(activity);
            onStartTag("");
        }
    }

    private void onStartTag(String tag) {
        // intentionally does nothing
    }

    public CommandResponse train() {
        return modelUtil.train(section.getIndex());
    }

    public UpdateDeployedArmyCallback updateDeployedArmy() {
        return modelUtil.updateDeployedArmy(section.getIndex());
    }

    public UpdateDeployedArmyCallback updateDeployedArmyHome() {
        return modelUtil.updateDeployedArmyHome(section.getIndex());
    }

    public void updateProgress() {
        section.updateProgress();
    }

    private CommandResponse mapSyncResponse() {
        return new CommandResponse(modelUtil.mapSync(section.getIndex()), null);
    }

    private CommandResponse playerSyncResponse() {
        return new CommandResponse(modelUtil.playerSync(section.getIndex()), null);
    }

    private void saveStep(Section section) {
        // The step is saved with commit, which writes synchronously, so a checkpoint is stored
        // before the next section starts.
        HCApplication.preferences().edit().putInt("tutorialStep", section.getIndex()).commit();
    }
}
