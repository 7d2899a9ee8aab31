/*
 * Shows a confirmation dialog for training a chosen number of one unit type in one building. It
 * sends either a queued or an instant training command and then applies the result to the game
 * model. onCreateView reads the building and unit ids from the arguments and caps the count by
 * what the player can afford. It then wires a seek bar and a number picker that both drive the
 * shared count field. Each count change recomputes the resource costs and training time on the
 * spot, and the instant cost in a background database task. The command result comes back through
 * onCommandComplete, which either opens the unit queue dialog or shows floating cost feedback.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandler;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.UnitQueueDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.NumberUtil;

public class UnitTrainingConfirmDialogFragment extends HCDialogFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Argument keys read in onCreateView; both values are read with getInt, so a missing key
     * yields 0.
     */
    public static final String ARGUMENT_BUILDING_ID = "buildingID";
    public static final String ARGUMENT_UNIT_ID = "unitID";

    private HCAsyncImageView unitImage;
    private int buildingId;
    private View instantButton;
    TextView instantCostText;
    private TextView ironText;
    private TextView nameText;
    private TextView oilText;
    private TextView ownedCountText;
    SeekBar countSeekBar;
    private TextView titaniumText;
    private TextView countButton;
    private View trainButton;
    private TextView timeText;
    /**
     * Stays null until onCreateView finds the unit in the local database; updateCostDisplay does
     * nothing while it is null.
     */
    LocalUnit unit;
    private int unitId;
    private TextView uraniumText;
    /**
     * Records which button started the current command, so onCommandComplete knows whether to open
     * the queue or show instant-purchase feedback.
     */
    private boolean queueTraining;
    /**
     * Always equals seek bar progress plus one, so it ranges from 1 to maxCount.
     */
    int count = 1;
    /**
     * Upper bound for the count; onCreateView lowers it to the affordable amount, keeping it
     * between 1 and 1000.
     */
    private int maxCount = 1000;

    /**
     * Enables or disables the count controls and the instant button together with the close
     * button, so the count cannot change while the close button is hidden.
     */
    @Override
    public void setCloseButtonVisible(boolean enable) {
        ViewUtil.enableView(countSeekBar, enable);
        ViewUtil.enableView(countButton, enable);
        ViewUtil.enableView(instantButton, enable);
        super.setCloseButtonVisible(enable);
    }

    /**
     * Clicks arrive through a FilteredOnClickListener set up in onCreateView; the two buttons are
     * told apart by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == trainButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            queueTraining = true;
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Outside the tutorial a real command is sent and a wait dialog blocks input until
                // the listener callbacks run. During the tutorial no command is sent; the
                // tutorial's stored response is fed straight into onCommandComplete as if the
                // server had answered.
                if (HCApplication.tutorial()
                        .isTutorialDisabled()) {
                    CommandUtil.sendTrainUnitsCommand(buildingId, unitId, count, this);
                    WaitDialog.show(getActivity());
                } else {

                    HCApplication.tutorial()
                            .advanceToStep(1100);
                    onCommandComplete(HCApplication.tutorial()
                            .getPendingResponse());
                }
            }
        } else if (v == instantButton) {
            HCApplication.sounds().play(Sound.BUY_ITEM);
            queueTraining = false;
            Bundle arguments = getArguments();
            if (arguments != null) {
                CommandUtil.sendTrainUnitsInstantCommand(buildingId, unitId, count, this);
                WaitDialog.show(getActivity());
            }
        }
    }

    /**
     * Handles both training paths. It dismisses the wait dialog first, then applies the building
     * result only if CommandUtil accepts the response.
     */
    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
            final BuildingResult buildingResult = new BuildingResult(commandResponse.returnValue);
            HCApplication.gameModel().applyBuildingResult(buildingResult);
            HCApplication.sounds().play(Sound.TRAIN_UNIT);
            if (getActivity() != null) {
                ArrayList<FloatingViewConfig> floatingViewConfigs = new ArrayList<>();
                // Queued path: all dialogs are closed and the unit queue dialog opens with
                // floating entries. The entries show the count and the four resource costs as
                // negatives, each being count times the per-unit cost; for example, 5 units at 40
                // iron give -200 iron.
                if (queueTraining) {

                    HCDialogFragment.dismissAll();
                    // show the Queue
                    Bundle bundle = new Bundle();
                    floatingViewConfigs.add(new FloatingViewConfig(count, unit.getName() + " " + getString(2131362328)));
                    floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getIronIcon(), -(count * unit.getIronCost())));
                    floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getOilIcon(), -(count * unit.getOilCost())));
                    floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getTitaniumIcon(), -(count * unit.getTitaniumCost())));
                    floatingViewConfigs.add(new FloatingViewConfig(LocalResourceType.getUraniumIcon(), -(count * unit.getUraniumCost())));
                    bundle.putSerializable(FloatingViewConfig.class.getSimpleName(), floatingViewConfigs);

                    bundle.putSerializable(PlayerBuilding.class.getSimpleName(), buildingResult.playerBuilding);
                    showDialogWithArgs(getFragmentManager(), new UnitQueueDialogFragment(), bundle);
                    dismiss();
                } else {
                    floatingViewConfigs.add(new FloatingViewConfig(count, unit.getName()));
                    // Instant path: the amount charged is parsed from the cost text on the instant
                    // button, as last set by the background cost query. The dialog stays open and
                    // only the owned count is refreshed.
                    floatingViewConfigs.add(new FloatingViewConfig(2130837713, -Integer.parseInt(instantCostText.getText().toString())));
                    HCFloatingViewHelper.showFloatingRessource(this, floatingViewConfigs);
                    updateOwnedCount();
                }
            }
        }
    }

    /**
     * On error the wait dialog is removed, the error is reported through CommandUtil, and this
     * dialog closes.
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, boolean isModal, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), isModal, message);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903301, container, false);
        FilteredOnClickListener listener = new FilteredOnClickListener(this);

        trainButton = view.findViewById(R.id.train_units_button);
        trainButton.setOnClickListener(listener);

        instantButton = view.findViewById(R.id.instant_button);
        instantButton.setOnClickListener(listener);
        instantCostText = instantButton.findViewById(R.id.instant_cost_text);

        countButton = view.findViewById(R.id.count_button);
        timeText = view.findViewById(R.id.time_text);
        oilText = view.findViewById(R.id.oil_text);
        ironText = view.findViewById(R.id.iron_text);
        uraniumText = view.findViewById(R.id.uranium_text);
        titaniumText = view.findViewById(R.id.titanium_text);
        nameText = view.findViewById(R.id.unit_name_text);
        unitImage = view.findViewById(R.id.train_unit_icon);
        countSeekBar = view.findViewById(R.id.unit_quantity_seekbar);
        countSeekBar.setOnSeekBarChangeListener(this);
        ownedCountText = view.findViewById(R.id.owned_text);
        ownedCountText.setVisibility(View.GONE);

        // The local variable unit shadows the field until it is assigned below. Any progress
        // callback fired by setProgress therefore updates count but skips the cost display. That
        // display is drawn once the field is set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            buildingId = arguments.getInt(ARGUMENT_BUILDING_ID);
            unitId = arguments.getInt(ARGUMENT_UNIT_ID);
            updateOwnedCount();
            LocalUnit unit = HCApplication.database().getLocalUnit(unitId);
            if (unit != null) {
                nameText.setText(unit.getName());
                unitImage.loadImage(unit.getAssetPath());
                // Seek bar progress 0..maxCount-1 maps to count 1..maxCount. The start position is
                // half of maxCount minus one. For example, maxCount 7 gives max 6 and progress 2,
                // so count 3; maxCount 1 gives progress 0 and count stays 1.
                maxCount = Math.min(1000, getMaxAffordableCount(unit));
                countSeekBar.setMax(maxCount - 1);
                countSeekBar.setProgress(Math.max(0, ((maxCount / 2)) - 1));
                final NumberPickerBuilder builder = new NumberPickerBuilder()
                        .setFragmentManager(getFragmentManager())
                        .setStyleResId(2131427336)
                        .setPlusMinusVisibility(View.GONE)
                        .setDecimalVisibility(View.GONE)
                        .setMinNumber(1);
                builder.setMaxNumber(maxCount);
                // A number picked in the dialog is routed through the seek bar, so
                // onProgressChanged remains the single place that updates count and the display.
                builder.addNumberPickerDialogHandler(new NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int ref, long number, double decimal, boolean isNegative, double fullNumber) {
                        countSeekBar.setProgress((int) number - 1);
                    }
                });
                countButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.show();
                    }
                });

                // Only resources with a positive cost are made visible. updateCostDisplay likewise
                // fills in only those texts.
                if (unit.getOilCost() > 0) {
                    oilText.setVisibility(View.VISIBLE);
                }

                if (unit.getIronCost() > 0) {
                    ironText.setVisibility(View.VISIBLE);
                }

                if (unit.getUraniumCost() > 0) {
                    uraniumText.setVisibility(View.VISIBLE);
                }

                if (unit.getTitaniumCost() > 0) {
                    titaniumText.setVisibility(View.VISIBLE);
                }

                this.unit = unit;
                updateCostDisplay();
            }
        }
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for both user drags and programmatic setProgress calls. Every count change
        // therefore recalculates costs, time and the instant price.
        count = 1 + progress;
        updateCostDisplay();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    /**
     * Assigning count first keeps it correct even when the progress is unchanged and no change
     * callback fires.
     */
    public void setCount(int newCount) {
        this.count = newCount;
        countSeekBar.setProgress(newCount - 1);
    }

    /**
     * Finds how many units the player can afford by dividing the stock of each resource by its
     * per-unit cost and keeping the smallest result. Resources costing zero are skipped. For
     * example, 500 iron at 100 each and 90 oil at 30 each gives min(5, 3) = 3. The result is never
     * below 1, even when nothing is affordable.
     */
    private int getMaxAffordableCount(LocalUnit unit) {
        Resources playerResources = HCApplication.gameModel().player.resources;
        int max = Integer.MAX_VALUE;
        int ironCost = unit.getIronCost();
        if (ironCost > 0) {
            max = (int) Math.floor(playerResources.getIron() / ironCost);
            if (Integer.MAX_VALUE <= max) {
                max = Integer.MAX_VALUE;
            }
        }

        int oilCost = unit.getOilCost();
        if (oilCost > 0) {
            int affordable = (int) Math.floor(playerResources.getOil() / oilCost);
            if (max > affordable) {
                max = affordable;
            }
        }

        int uraniumCost = unit.getUraniumCost();
        if (uraniumCost > 0) {
            int affordable = (int) Math.floor(playerResources.getUranium() / uraniumCost);
            if (max > affordable) {
                max = affordable;
            }
        }

        int titaniumCost = unit.getTitaniumCost();
        if (titaniumCost > 0) {
            int affordable = (int) Math.floor(playerResources.getTitanium() / titaniumCost);
            if (max > affordable) {
                max = affordable;
            }
        }
        return Math.max(max, 1);
    }

    /**
     * Refreshes every cost shown for the current count. It returns early if the unit is not loaded
     * or the fragment is detached, because the resources come from the activity.
     */
    private void updateCostDisplay() {
        final FragmentActivity activity = getActivity();
        if (unit == null || activity == null) {
            return;
        }
        final android.content.res.Resources resources = activity.getResources();

        int ironCost = unit.getIronCost();
        if (ironCost > 0) {
            ironText.setText(NumberUtil.getFormatedText(ironCost * count));
        }

        int oilCost = unit.getOilCost();
        if (oilCost > 0) {
            oilText.setText(NumberUtil.getFormatedText(oilCost * count));
        }

        int uraniumCost = unit.getUraniumCost();
        if (uraniumCost > 0) {
            uraniumText.setText(NumberUtil.getFormatedText(uraniumCost * count));
        }

        int titaniumCost = unit.getTitaniumCost();
        if (titaniumCost > 0) {
            titaniumText.setText(NumberUtil.getFormatedText(titaniumCost * count));
        }

        // Total time in milliseconds is seconds per unit times count times 1000, scaled when the
        // building is marked destroyed. For example, 30 s for 4 units with a multiplier of 1 gives
        // 120000 ms. The 1000L makes the product long.
        int time = unit.getSecondsToTrain();
        PlayerBuilding playerBuilding = PlayerBuildings.getInstance().findBuildingById(buildingId);
        SharedGameProperty sharedGameProperty = HCApplication.gameModel().sharedGameProperty;
        final int multiplier = (sharedGameProperty != null && playerBuilding != null && playerBuilding.destroyed) ? sharedGameProperty.destroyedBuildingTrainingTimeScale : 1;
        timeText.setText(String.format(resources.getString(2131362477),
                HCBaseApplication.currentResourceManager().getTimeFormatter().format(time * count * 1000L * multiplier)));

        // The instant price is fetched on a background database task and written to the button
        // after it completes. Each count change starts a new task, and the query reads count when
        // it runs. The tutorial is resumed once the price is shown.
        Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTaskWithResult<Integer>() {
            @Override
            protected Integer doInBackground(DatabaseAdapter adapter) {
                return queryInstantCost(adapter);
            }

            @Override
            protected void onPostExecute(Integer result) {
                applyInstantCost(result);
            }

            protected Integer queryInstantCost(DatabaseAdapter adapter) {
                return HCApplication.database().getInstantSpeedupCostForUnits(adapter, unit, count);
            }

            protected void applyInstantCost(Integer cost) {
                instantCostText.setText(String.valueOf(cost));
                // Update tutorial step
                HCApplication.tutorial().onResume();
            }


        }.execute();

        String countText = String.valueOf(count);
        countButton.setText(countText);
    }

    /**
     * Shows "x" and the number of this unit already in the building's town, and hides the label
     * when there are none or the building is not found. It is called on creation and after an
     * instant purchase.
     */
    private void updateOwnedCount() {
        PlayerBuilding playerBuilding = PlayerBuildings.getInstance().findBuildingById(buildingId);

        if (playerBuilding != null) {
            int ownedCount = HCApplication.gameModel().getUnitCount(playerBuilding.townId, unitId);
            if (ownedCount > 0) {
                ownedCountText.setText("x" + ownedCount);
                ownedCountText.setVisibility(View.VISIBLE);
            } else {
                ownedCountText.setVisibility(View.GONE);
            }
        } else {
            ownedCountText.setVisibility(View.GONE);
        }
    }
}
