/*
 * Upgrade dialog for a town building that adds an on/off toggle for it. loadPlayerBuilding picks
 * the building, and refreshState and applyState show its state. A toggle click calls
 * requestActivation with the opposite of the active field. The server reply comes back through
 * ActivationCallback, which refreshes the map and stores the new building data. When the activity
 * and view still exist, it also redraws the toggle from the returned building. A loading indicator
 * stays up from the request until the callback ends.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.util.BuildingHelper;

/**
 * Shows the benefits of the anti-missile building and lets the player switch it on or off.
 */
public class BuildingActivationFragment extends BuildingUpgradeDialog {

    /**
     * Mirror of the last state drawn by applyState; the toggle's click handler sends its negation,
     * so it must match what is shown.
     */
    public boolean active = false;
    public CustomTextView stateText;
    public ImageView toggleImage;

    @Override
    public void loadPlayerBuilding(Bundle savedInstanceState) {
        // playerBuilding comes from BuildingHelper.getTownHallBuilding(town) and may be null;
        // refreshState hides the toggle in that case.
        playerBuilding = BuildingHelper.getTownHallBuilding(town);
    }

    @Override
    public void onPreLoad() {
        super.onPreLoad();
        refreshState();
    }

    /**
     * Fills a benefit row for the given level: the first line shows foodConsumed as power
     * consumption, the second shows accuracyDebuffPercent, and the third line is hidden.
     */
    @Override
    public void bindBenefits(RelativeLayout item, BuildingLevel levelToDisplay) {

        TextView mTextView1 = item.findViewById(ViewIds2.benefit_item_textview1);
        TextView mTextView2 = item.findViewById(ViewIds2.benefit_item_textview2);
        TextView mTextView3 = item.findViewById(ViewIds2.benefit_item_textview3);
        mTextView1.setText(String.format(
                getString(StringIds.antimissile_power_consumption),
                levelToDisplay.foodConsumed));
        mTextView2.setText(String.format(
                getString(StringIds.antimissile_accuracy_debuf),
                levelToDisplay.accuracyDebuffPercent));
        mTextView3.setVisibility(View.GONE);

    }

    public final void refreshState() {
        // A missing building, or one still in the constructing state, gets no toggle, so
        // requestActivation is only reached for a finished building.
        if (playerBuilding == null || "constructing".equals(playerBuilding.getState())) {
            toggleImage.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
        }
        else {
            applyState(playerBuilding.isActivated);
        }
    }

    public final void applyState(boolean isActivated) {

        toggleImage.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.VISIBLE);

        active = isActivated;
        if (isActivated) {
            stateText.setText("ACTIVE");
            stateText.setTextColor(ResourcesCompat.getColor(getResources(),ColorIds2.green_primary, null));
            toggleImage.setBackgroundResource(DrawableResources.toggle_on);
            HCBaseApplication.getInstance().getConnectionManager().setEnabled(false);
        }
        else {
            stateText.setText("INACTIVE");
            toggleImage.setBackgroundResource(DrawableResources.toggle_off);
            stateText.setTextColor(ResourcesCompat.getColor(getResources(),ColorIds2.red_secondary, null));
        }
    }

    public final void requestActivation(boolean shouldActivate) {

        // The indicator is hidden only at the end of ActivationCallback.handleResponse.
        LoadingIndicator.show(getActivity());

        CommandCallback callback = new ActivationCallback();
        ServerCommands.setBuildingActivationState(playerBuilding.id, shouldActivate, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        toggleImage = view.findViewById(ViewIds2.toggle_activate_building);
        stateText = view.findViewById(ViewIds2.toggle_activate_building_state_text);
        // Runs once the views exist, because refreshState writes to toggleImage and stateText.
        refreshState();

        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestActivation(!active);
            }
        });

        return view;
    }

    public class ActivationCallback extends CommandCallback {

        @Override
        public void onResponse(Object genericResponse) {
            handleResponse((CommandResponse) genericResponse);
        }

        public void handleResponse(CommandResponse response) {

            // The activity is captured once and reused inside the posted Runnable, where it is
            // checked for null and finishing before use.
            final MapViewActivity mapActivity = (MapViewActivity) BuildingActivationFragment.this.getActivity();
            // The map refresh runs whether or not the command succeeded.
            HCApplication.getDataStore().refreshMapView(mapActivity);

            if (ResponseValidator.isSuccess(response, BuildingActivationFragment.this.getActivity())) {

                // On success, the returned value is parsed into a BuildingResult and applied to
                // the shared data store before any UI change.
                final BuildingResult result = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(result);

                // If there is a playerBuilding, update the UI.
                if (result.playerBuilding != null) {
                    UiThreadHelper.runOnUiThread(BuildingActivationFragment.this, new Runnable() {
                        @Override
                        public void run() {

                            if (mapActivity != null && !mapActivity.isFinishing()) {

                                // Skips the redraw when the fragment's view has already been
                                // destroyed by the time the Runnable runs.
                                if (getView() == null) {
                                    return;
                                }

                                // The state is drawn from the returned building, not from the
                                // playerBuilding field, which is not reassigned here.
                                applyState(result.playerBuilding.isActivated);
                                mapActivity.updateGuildTown();
                            }
                        }
                    });
                }
                HCApplication.currentContextManager().playSound(GameSound.antiMissileActivate);
            }

            // Runs on both success and failure, closing the indicator opened in requestActivation.
            LoadingIndicator.hide();
        }
    }
}
