/*
 * Binds one queue slot model to a row. A slot with time left shows its panel, one highlight and,
 * while in progress, a label and a live speed-up countdown; a slot with no time left hides
 * everything. The countdown's source depends on isGuildQueue, so that flag must be set before
 * bindItem runs. The panel and the speed-up button both carry the model as their tag and share one
 * click listener, so the listener can get the slot from the view.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;
import jp.talveren.warofnations.models.LocalModel;

/** An view holder for dealing with a building queue. */
public class BuildingQueueViewHolder extends BaseViewHolder {
    public final RelativeLayout backingPanelGroup;
    public final RelativeLayout hiliteRedLayout, hiliteYellowLayout, hiliteBlueLayout;
    public final TextView inProgressText;
    public final View speedUpButton;
    public final SpeedUpTimerProgressBar speedUpTimer;

    /**
     * True if the queue managed by this view is a guild building queue. False if it's a player queue.
     */
    public boolean isGuildQueue;

    public BuildingQueueViewHolder(View view, SpeedUpTimerProgressBar.SpeedUpListener onSpeedUp) {
        super(view);
        backingPanelGroup = view.findViewById(ViewIds2.backing_panel_group);
        hiliteRedLayout = view.findViewById(ViewIds2.hilitered_imageview);
        hiliteYellowLayout = view.findViewById(ViewIds2.hiliteyellow_imageview);
        hiliteBlueLayout = view.findViewById(ViewIds2.hiliteblue_imageview);
        inProgressText = view.findViewById(ViewIds2.inprogress_textview);
        speedUpButton  = view.findViewById(ViewIds2.speed_up_button);
        // Built once per holder and reused by every later bind.
        speedUpTimer = new SpeedUpTimerProgressBar(view, onSpeedUp);

        // Bind the non-dynamic text values early.
        String bestSpeedUpLabel = getResources().getString(StringId.speedup_short);
        // The first label is empty; the other two both use the short speed-up text.
        speedUpTimer.setLabels("", bestSpeedUpLabel, bestSpeedUpLabel);
        speedUpTimer.setBackgrounds(DrawableResources.btn_header_selector, DrawableResources.btn_header_selector, DrawableResources.btn_secondary_selector);
    }

    /** Binds local model and click listener to view holder. */
    @Override
    public void bindTrait(LocalModel model, View.OnClickListener listener) {
        // Any model that is not an ArmyModel fails this cast.
        bindItem((ArmyModel) model, listener);
    }

    public void bindItem(ArmyModel model, View.OnClickListener listener) {
        int remainingTimeSeconds = model.getRemainingTime();

        // Zero or negative time left means an empty slot. The else branch resets every view, which
        // matters because holders are recycled.
        if (remainingTimeSeconds > 0) {
            // Bind the model to the panel and the speed-up button.
            backingPanelGroup.setVisibility(View.VISIBLE);
            backingPanelGroup.setTag(model);
            backingPanelGroup.setOnClickListener(listener);
            speedUpButton.setTag(model);
            speedUpButton.setOnClickListener(listener);

            // Hide all of the highlights and shown only the relevant one.
            hiliteYellowLayout.setVisibility(View.GONE);
            hiliteRedLayout.setVisibility(View.GONE);
            hiliteBlueLayout.setVisibility(View.GONE);

            int modelLevel = model.getLevel();

            // Highlight the active queue slot
            if (model.isActive()) {
                hiliteYellowLayout.setVisibility(View.VISIBLE);
            } else {
                if (modelLevel > 0){
                    if (model.isWarning()) {
                        hiliteRedLayout.setVisibility(View.VISIBLE);
                    } else {
                        hiliteBlueLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!model.isWarning()) {
                        hiliteBlueLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (model.isInProgress()) {
                inProgressText.setVisibility(View.VISIBLE);
                inProgressText.setShadowLayer(10, 0, 0, Color.BLACK);

                String inProgressTextString;
                // Multi-level items show the next level, e.g. level 2 shows 3; Locale.US keeps the
                // number in ASCII digits.
                if (model.getMaxLevel() > 1) {
                    inProgressTextString = String.format(Locale.US, getResources().getString(StringId.rv2InProgressLevel1), modelLevel + 1);
                } else {
                    inProgressTextString = getResources().getString(StringId.rv2InProgress);
                }
                inProgressText.setText(inProgressTextString);
                inProgressText.setVisibility(View.VISIBLE);

                QueuedItemInfo queuedItem = null;
                // Guild queues time against the guild's research building, player queues against
                // the player's lab.
                if (isGuildQueue) {
                    queuedItem = HCApplication.getDataStore().guildModel.getResearchBuilding();
                } else {
                    queuedItem = PlayerBuildings.getInstance().findLab();
                }
                speedUpTimer.bindEvent(queuedItem, 1000);
            } else {
                inProgressText.setVisibility(View.GONE);
                // Stopped so a recycled row does not keep counting down for an earlier model.
                speedUpTimer.stopCountdown();
            }
        } else {
            speedUpTimer.stopCountdown();
            hiliteRedLayout.setVisibility(View.GONE);
            hiliteYellowLayout.setVisibility(View.GONE);
            hiliteBlueLayout.setVisibility(View.GONE);
            backingPanelGroup.setVisibility(View.GONE);
            inProgressText.setVisibility(View.GONE);
        }
    }
}
