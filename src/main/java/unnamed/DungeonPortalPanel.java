/*
 * Drives the dungeon portal panel, showing the current level and, while an upgrade runs, a
 * progress bar and countdown. refresh reads the portal state from the data store, and while
 * upgrading it calls updateUpgradeState. That method styles the button as a speedup and schedules
 * itself to run again on the UI thread once the instant-speedup window should open. The single
 * refreshTimer is the shared state: scheduleCompletion replaces it and reset or cancelTimer clears
 * it, so it should be cancelled when the panel stops being shown. Clicks start a direct speedup
 * request, open a speedup dialog or open the upgrade dialog, depending on the state.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.ViewDismissListener;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.BuildingHelper;

public class DungeonPortalPanel {
    public final View view;
    public final FragmentActivity activity;
    public final ProgressBar progressBar;
    public final HCTimerTextView timerText;
    public final TextView levelText;
    public final View timerLayout;
    public final TextView upgradeButton;
    /**
     * Holds at most one pending refresh. It is null when nothing is scheduled, and
     * scheduleCompletion cancels any earlier timer before creating a new one.
     */
    public Timer refreshTimer;

    public DungeonPortalPanel(FragmentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        // The listener reads the upgradeButton field only at click time, so building it before the
        // field is assigned works.
        UpgradeClickListener upgradeClickListener = new UpgradeClickListener(activity);

        levelText = view.findViewById(ViewIds2.level);
        upgradeButton = view.findViewById(ViewIds2.upgrade_button);
        upgradeButton.setOnClickListener(upgradeClickListener);

        timerLayout = view.findViewById(ViewIds2.upgrade_timer_layout);
        timerText = timerLayout.findViewById(ViewIds2.upgrade_timer_textview);
        progressBar = timerLayout.findViewById(ViewIds2.upgrade_progress_bar);
    }

    public void reset() {
        cancelTimer();
    }

    /**
     * Chooses the button label and style from the upgrade end time. Inside the speedup window it
     * shows string_284 with the secondary style; otherwise it shows string_573 with the primary
     * style and schedules a re-check.
     */
    public final void updateUpgradeState(PortalState state) {
        Date upgradeDate = state.playerPortal.upgradeEndTime;
        boolean withinSpeedupWindow = BuildingHelper.isDateWithinWindow(upgradeDate);
        if (withinSpeedupWindow) {
            upgradeButton.setText(StringIds.string_284);
            upgradeButton.setBackgroundResource(DrawableResources.btn_secondary_selector);
        } else {
            upgradeButton.setText(StringIds.string_573);
            upgradeButton.setBackgroundResource(DrawableResources.btn_primary_selector);
            long upgradeCompletionTime = upgradeDate.getTime();
            long currentTime = HCBaseApplication.currentResourceManager().currentTimeMillis();
            // The re-check fires when the remaining time drops to the instant-speedup threshold.
            // For example, an end 600 s away with a 300 s threshold gives 300,000 ms.
            // Timer.schedule requires this delay to be non-negative.
            long delay = upgradeCompletionTime - currentTime - HCBaseApplication.currentStorage().sharedGameProperty.xMinInstantSpeedupTimeInSec * 1000L;
            // The state is captured so the timer re-runs the check on the same state object rather
            // than reading the data store again.
            final PortalState portalState = state;
            scheduleCompletion(delay, new Runnable() {
                @Override
                public void run() {
                    updateUpgradeState(portalState);
                }
            });
        }

    }

    /**
     * Each call starts a new Timer, whose background thread runs the task. The completion is
     * handed to UiThreadHelper because views must be changed on the UI thread.
     */
    public final void scheduleCompletion(long millis, final Runnable completion) {
        cancelTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UiThreadHelper.runOnUiThread(activity, completion);
            }
        }, millis);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and the next
     * scheduleCompletion creates a fresh one.
     */
    public final void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    public void refresh() {
        DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
        PortalState state = dungeonManager.getPortalState();
        int currentLevel = state.getPhase();
        levelText.setText(activity.getString(StringIds.dungeon_portal_dependency_title, currentLevel));

        // The next level's entry supplies the upgrade duration and tells whether any further
        // upgrade exists.
        int nextLevelId = currentLevel + 1;
        DungeonPortal nextLevel = dungeonManager.getDungeonPortal(nextLevelId);
        if (state.isUpgrading()) {
            timerLayout.setVisibility(View.VISIBLE);

            int currentTime = (int) (HCBaseApplication.currentResourceManager().currentTimeMillis() / 1000L);
            // The duration is in seconds: for example, 2 hours gives a max of 7200. While
            // upgrading, nextLevel is dereferenced here, so an entry for phase + 1 must exist.
            int maxTime = (int) (nextLevel.hoursToUpgrade * 3600.0F);

            Date upgradeDate = state.playerPortal.upgradeEndTime;
            long upgradeTime = upgradeDate.getTime();
            int endTime = (int) (upgradeTime / 1000L - currentTime);

            progressBar.setMax(maxTime);
            // Progress is elapsed seconds. For example, with max 7200 and 1800 s remaining, the
            // progress is 5400.
            progressBar.setProgress(maxTime - endTime);
            timerText.setEndTime(upgradeTime);
            timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            timerText.startTimer(1000);

            updateUpgradeState(state);
        } else {
            // At the top level the button is made INVISIBLE, which keeps its layout space, and the
            // timer is GONE.
            if (nextLevel == null) {
                upgradeButton.setVisibility(View.INVISIBLE);
                timerLayout.setVisibility(View.GONE);
            } else {
                upgradeButton.setText(StringIds.string_665);
                upgradeButton.setBackgroundResource(DrawableResources.btn_primary_selector);

                timerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles clicks on the upgrade button. It returns false on paths that open a dialog or start
     * a speedup request and true on the others.
     */
    public class UpgradeClickListener extends ButtonClickListener {
        public final FragmentActivity activity;

        public UpgradeClickListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onButtonClick(View clickedView) {
            // Any other view falls straight through to return true without playing a sound.
            if (clickedView == upgradeButton) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
                PortalState state = dungeonManager.getPortalState();
                if (state.isUpgrading()) {
                    Date upgradeDate = state.playerPortal.upgradeEndTime;

                    boolean withinSpeedupWindow = BuildingHelper.isDateWithinWindow(upgradeDate);
                    // Inside the window the speedup is sent as a request under a loading
                    // indicator. On success the panel refreshes and the button is enabled again.
                    if (withinSpeedupWindow) {
                        LoadingIndicator.show(activity);
                        final FragmentActivity activity = this.activity;

                        DungeonRequests.speedupPortalUpgradeOnce(new DungeonPortalSpeedupDialog.ResponseHandler(activity) {
                            @Override
                            public void onSuccess() {
                                DungeonPortalPanel.this.refresh();
                                UpgradeClickListener.this.enableButton(upgradeButton);
                            }
                        }, "", -1);
                    } else {
                        // Outside the window the speedup dialog is shown instead; its dismiss
                        // listener gets this listener and the button.
                        HCDialogFragment dialogFragment = new DungeonPortalSpeedupDialog();
                        dialogFragment.addDismissListener(new ViewDismissListener(this, upgradeButton));
                        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), dialogFragment);
                    }
                    return false;
                } else {
                    // When not upgrading, the upgrade dialog opens only if a next level exists.
                    DungeonPortal nextLevel = dungeonManager.getDungeonPortal(state.getPhase() + 1);
                    if (nextLevel != null) {
                        HCDialogFragment dialogFragment = new DungeonPortalDialog();
                        dialogFragment.addDismissListener(new ViewDismissListener(this, upgradeButton));
                        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), dialogFragment);
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
    }
}
