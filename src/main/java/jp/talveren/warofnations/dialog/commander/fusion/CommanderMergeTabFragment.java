/*
 * Drives the commander fusion tab, where the player picks a primary and a secondary commander,
 * sees a preview of the merged result and sends a fuse command. Tapping a slot image checks for
 * candidates through getMatchingCommanders and opens a selection dialog. That dialog reports back
 * through onCommanderSelected, and mSelectingPrimaryCommander decides which slot receives the
 * choice. Tapping fuse sends the two ids to the server, and the reply arrives in onCommandComplete
 * or onCommandError. A static candidate list is shared by every instance and is emptied whenever a
 * selection changes, the selection resets or the view is destroyed. The static bonus-point
 * formulas feed the fusion preview.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.result.FuseCommanderResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.CommanderMergeSlot;
import unnamed.CommanderModel;

public class CommanderMergeTabFragment extends Fragment implements View.OnClickListener, CommanderSelectAdapter.OnCommanderSelectedListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Static cache of candidate commanders, shared by all instances of this fragment; null means
     * it must be rebuilt on the next getMatchingCommanders call.
     */
    private static List<CommanderModel> mMatchingPlayerCommanders = null;
    private HCAsyncImageView mPrimaryImage;
    private HCAsyncImageView mSecondaryImage;
    private CommanderModel mPrimaryPlayerCommander;
    private CommanderModel mSecondaryPlayerCommander;
    /**
     * Records which slot the open selection dialog fills; it is set just before the dialog is
     * shown and read in onCommanderSelected.
     */
    private boolean mSelectingPrimaryCommander;
    private View mFuseButton;
    private View mClearButton;
    private CommanderMergeSlot mPrimarySlot;
    private CommanderMergeSlot mSecondarySlot;
    private CommanderMergeSlot mPreviewSlot;

    /**
     * Public entry point for computeMaxBonusPoints: commanderTierStat is treated as the primary
     * tier, maxCommanderTierStat as the secondary tier and tierStat as the fused tier.
     */
    public static int calculateFusedMaxBonusPoints(CommanderModel primaryCommander, CommanderModel secondaryCommander, CommanderTierStat commanderTierStat, CommanderTierStat maxCommanderTierStat, CommanderTierStat tierStat) {
        return computeMaxBonusPoints(primaryCommander, secondaryCommander, commanderTierStat, maxCommanderTierStat, tierStat);
    }

    /**
     * Public entry point for computeBonusPoints, which scales the fused bonus against
     * fusedMaxBonusPoints (usually the value from calculateFusedMaxBonusPoints).
     */
    public static int calculateFusedBonusPoints(PlayerCommander primaryCommander, PlayerCommander secondaryCommander, CommanderTierStat commanderTierStat, int fusedMaxBonusPoints) {
        return computeBonusPoints(primaryCommander, secondaryCommander, commanderTierStat, fusedMaxBonusPoints);
    }

    /**
     * Returns the list of matching commanders for the selected commander
     *
     * @return List of commanders that can fuse with the given selected commander.  If selectedCommander == null then
     * the list of duplicate commanders is returned.
     */
    public static List<CommanderModel> getMatchingCommanders(CommanderModel selectedCommander) {
        // The argument only matters when the cache is empty; once filled, later calls return the
        // same list whatever commander is passed, until something sets the cache back to null.
        if (mMatchingPlayerCommanders == null) {
            if (selectedCommander == null)
                mMatchingPlayerCommanders = findDuplicateCommanders();
            else
                mMatchingPlayerCommanders = findMatchingCommanders(selectedCommander);
        }

        return mMatchingPlayerCommanders;
    }

    /**
     * Returns the fused bonus points for the given commander pair
     */
    private static int computeBonusPoints(PlayerCommander primaryCommander, PlayerCommander secondaryCommander, CommanderTierStat fuseResultTierStat, int fusedMaxBonusPoints) {
        // A missing commander gives 0 bonus points, which the preview uses when only one slot is
        // filled.
        if (primaryCommander == null || secondaryCommander == null) {
            return 0;
        }

        final int originalMax = Math.max(primaryCommander.bonusPoints, secondaryCommander.bonusPoints);
        final int commanderIntersection = primaryCommander.bonusPoints * secondaryCommander.bonusPoints;
        final int maxIntersection = primaryCommander.maxBonusPoints * secondaryCommander.maxBonusPoints;

        // Products of bonus and max bonus for both commanders, e.g. bonus 40 and 50 with max 100
        // and 100 gives 2000 / 10000 = 0.2, so two commanders near their cap count as almost fully
        // useful.
        final float usefulPercentage = (float) commanderIntersection / (float) maxIntersection;

        // The useful points for this fusion are calculated based on the fused max bonus points
        // and the higher of the two commander max bonus points.
        final int fusionDiff = fusedMaxBonusPoints - Math.max(primaryCommander.maxBonusPoints, secondaryCommander.maxBonusPoints);

        // Example: fused max 200, higher original max 100, so fusionDiff is 100; with useful 0.2
        // and a scalar of 1.0 the boost is 20, and the total is 50 + 20 = 70 before rounding.
        float boostPoints = usefulPercentage * fusionDiff * (float) HCApplication.getDataStore().sharedGameProperty.commanderFusionBonusPointBoostScalar;
        float totalBonusPoints = originalMax + boostPoints;

        // The float total is truncated by the int cast (70.9 becomes 70) before
        // NumberUtil.roundUpToTen is applied.
        return NumberUtil.roundUpToTen((int) totalBonusPoints);
    }

    /**
     * Builds a list of every owned commander whose commanderId occurs more than once, so the
     * primary slot can be filled when no secondary is chosen.
     */
    private static List<CommanderModel> findDuplicateCommanders() {
        List<CommanderModel> duplicateCommanders = new ArrayList<CommanderModel>();

        // Maps each commanderId to its first occurrence, so later occurrences can be recognised
        // and paired with it.
        SparseArray<CommanderModel> previouslyAddedCommanders = new SparseArray<CommanderModel>();

        for (CommanderModel localPlayerCommander : HCApplication.getDataStore().unitManager.getCommanders()) {
            CommanderModel sharingSameId = previouslyAddedCommanders.get(localPlayerCommander.playerCommander.commanderId);
            if (sharingSameId == null)
                previouslyAddedCommanders.put(localPlayerCommander.playerCommander.commanderId, localPlayerCommander);
            else {
                // two LocalPlayerCommanders with the same commander id are duplicates
                duplicateCommanders.add(localPlayerCommander);
                // The first occurrence is added only once, even when an id appears three or more
                // times; ids A, B, A, A yield the second A, then the first A, then the third A.
                if (!duplicateCommanders.contains(sharingSameId)) {
                    duplicateCommanders.add(sharingSameId);
                }
            }
        }

        return duplicateCommanders;
    }

    /**
     * Returns the owned commanders sharing the selected commander's commanderId.
     */
    private static List<CommanderModel> findMatchingCommanders(CommanderModel selectedCommander) {
        List<CommanderModel> matchingCommanders = new ArrayList<CommanderModel>();
        int selectedId = selectedCommander.playerCommander.commanderId;

        for (CommanderModel localPlayerCommander : HCApplication.getDataStore().unitManager.getCommanders()) {
            // Reference comparison keeps the selected instance itself out of its own candidate
            // list, while other copies with the same id stay in.
            if (localPlayerCommander.playerCommander.commanderId == selectedId && localPlayerCommander != selectedCommander) {
                matchingCommanders.add(localPlayerCommander);
            }
        }
        return matchingCommanders;
    }

    /**
     * Returns the max bonus points for the fused commanders.
     * <p/>
     * If either commander or any tier stat is null, 0 is returned.
     */
    private static int computeMaxBonusPoints(CommanderModel primaryCommander, CommanderModel secondaryCommander, CommanderTierStat primaryTierStat, CommanderTierStat secondaryTierStat, CommanderTierStat fusedCommanderTierStat) {
        // Any missing commander or tier stat gives 0, which leaves the preview without a maximum.
        if (primaryCommander == null || secondaryCommander == null
                || primaryTierStat == null || secondaryTierStat == null || fusedCommanderTierStat == null) {
            return 0;
        }

        // Starts from the higher current max bonus of the two commanders, so fusion never drops
        // below the better one.
        final int originalMax = Math.max(primaryCommander.playerCommander.maxBonusPoints, secondaryCommander.playerCommander.maxBonusPoints);
        // The useful points for this fusion are calculated based on the fused tier's max possible
        // bonus points and the higher of the two tiers' max possible bonus points.
        final int maxAllowed = fusedCommanderTierStat.maxPossibleMaxBonusPoints;
        // Headroom gained by moving to the fused tier, measured from the better of the two source
        // tiers' ceilings.
        final int fusionDiff = maxAllowed - Math.max(primaryTierStat.maxPossibleMaxBonusPoints, secondaryTierStat.maxPossibleMaxBonusPoints);

        // average the two percentages below
        final float levelUsefulPercentage = (float) (primaryCommander.playerCommander.level * secondaryCommander.playerCommander.level)
                / (float) Math.pow(Math.max(primaryTierStat.maxLevel, secondaryTierStat.maxLevel), 2);
        // Same idea for max bonus points, e.g. 100 and 100 against a ceiling of 200 gives 10000 /
        // 40000 = 0.25.
        final float bonusPointsUsefulPercentage = (float) (primaryCommander.playerCommander.maxBonusPoints * secondaryCommander.playerCommander.maxBonusPoints)
                / (float) Math.pow(Math.max(primaryTierStat.maxPossibleMaxBonusPoints, secondaryTierStat.maxPossibleMaxBonusPoints), 2);
        // Continuing the example: average (0.5 + 0.25) / 2 = 0.375, fused ceiling 400 gives
        // fusionDiff 200, so the total is 100 + 200 × 0.375 = 175 before truncation and rounding.
        float totalBonusPoints = originalMax + fusionDiff * ((levelUsefulPercentage + bonusPointsUsefulPercentage) / 2);

        return NumberUtil.roundUpToTen((int) totalBonusPoints);
    }

    @Override
    public void onClick(View view) {
        MapViewActivity activity;

        // Candidates for the primary slot are matched against the current secondary; with no
        // secondary the duplicate list is used instead.
        if (view == mPrimaryImage) {
            // user clicked on primary commander
            // check if there are other matching commanders
            List<CommanderModel> matchingCommanders = getMatchingCommanders(mSecondaryPlayerCommander);

            activity = (MapViewActivity) getActivity();
            // Nothing is shown when the fragment is detached from its activity.
            if (activity != null) {
                if (matchingCommanders.isEmpty()) {
                    ErrorPopupDialogFragment.showErrorDialog(getFragmentManager(), "NO_MATCHING_COMMANDERS_FOR_FUSION");
                } else {
                    mSelectingPrimaryCommander = true;
                    Bundle args = new Bundle();
                    // The dialog receives only the caller's class name; the chosen commander comes
                    // back through the listener set on the next lines.
                    args.putString("fromClass", CommanderMergeTabFragment.class.getSimpleName());
                    CommanderSelectDialogFragment selectDialog = new CommanderSelectDialogFragment();
                    selectDialog.setOnCommanderSelectedListener(this);
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), selectDialog, args);
                }
            }
        } else if (view == mSecondaryImage) {
            // user clicked on secondary commander
            // check if there are other matching commanders
            List<CommanderModel> matchingCommanders = getMatchingCommanders(mPrimaryPlayerCommander);

            activity = (MapViewActivity) getActivity();
            if (activity != null) {
                if (matchingCommanders.isEmpty()) {
                    ErrorPopupDialogFragment.showErrorDialog(getFragmentManager(), "NO_MATCHING_COMMANDERS_FOR_FUSION");
                } else {
                    mSelectingPrimaryCommander = false;
                    Bundle args = new Bundle();
                    args.putString("fromClass", CommanderMergeTabFragment.class.getSimpleName());
                    CommanderSelectDialogFragment selectDialog = new CommanderSelectDialogFragment();
                    selectDialog.setOnCommanderSelectedListener(this);
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), selectDialog, args);
                }
            }
        } else if (view == mFuseButton) {
            // user clicked on the fuse button
            if (mPrimaryPlayerCommander != null && mSecondaryPlayerCommander != null) {

                HCApplication.sounds().play(Sound.PICK_UP_ITEM);

                // Sends the two player-commander ids with this fragment as the completion
                // listener, so the reply reaches onCommandComplete or onCommandError.
                CommandUtil.sendFuseCommandersCommand(mPrimaryPlayerCommander.playerCommander.id, mSecondaryPlayerCommander.playerCommander.id, this);

                activity = (MapViewActivity) getActivity();
                if (activity != null) {
                    // The wait dialog stays up until one of the command callbacks dismisses it.
                    WaitDialog.show(activity);
                }
            }
        } else if (view == mClearButton) {
            // User cleared current commander selection (primary and/or secondary)
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            resetSelection();
        }
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        // dismisses any active wait dialog
        WaitDialog.dismiss();

        // The dialog is dismissed before this check, so it closes even when the fragment has been
        // detached; the result is applied only while attached and when
        // CommandUtil.checkCommandResponse returns true.
        if ((MapViewActivity) getActivity() != null) {
            if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
                FuseCommanderResult result = new FuseCommanderResult(commandResponse.returnValue);

                // update model with returned information
                HCApplication.getDataStore().applyFuseCommanderResult(result);

                HCApplication.sounds().play(Sound.COMMANDER_FUSION);

                // Show the results dialog
                Bundle args = new Bundle();
                // Add the title
                args.putString("titleString", getResources().getString(R.string.commander_merge_results_title));
                // Add the fused commander
                args.putSerializable(PlayerCommander.class.getSimpleName(), result.fusedPlayerCommander);

                // show the fusion result dialog
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new CommanderFusionResultDialogFragment(), args);

                // reset the tab selection
                resetSelection();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean alreadyHandledError, String errorCode) {
        WaitDialog.dismiss();
        // CommandUtil receives alreadyHandledError so it can skip reporting an error that has
        // already been shown.
        CommandUtil.onCommandError(getActivity(), alreadyHandledError, errorCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.player_commander_summary_fusion, container, false);
        // The root layout also has this fragment as click listener, but onClick ignores any view
        // other than the two images and two buttons.
        layout.setOnClickListener(this);

        CommanderMergeSlot mergeSlot;

        mergeSlot = new CommanderMergeSlot(this, layout.findViewById(R.id.picker_primary_commander_wrapper));
        mPrimarySlot = mergeSlot;
        mPrimaryImage = CommanderMergeSlot.getImageView(mergeSlot);
        mPrimaryImage.setOnClickListener(this);
        CommanderMergeSlot.getLabelText(mergeSlot).setText(null);
        // The slots are built from the current fields, so any selection still held when the view
        // is recreated reappears.
        mergeSlot.setCommander(mPrimaryPlayerCommander);

        mergeSlot = new CommanderMergeSlot(this, layout.findViewById(R.id.picker_secondary_commander_wrapper));
        mSecondarySlot = mergeSlot;
        mSecondaryImage = CommanderMergeSlot.getImageView(mergeSlot);
        mSecondaryImage.setOnClickListener(this);
        CommanderMergeSlot.getLabelText(mergeSlot).setText(null);
        mergeSlot.setCommander(mSecondaryPlayerCommander);

        mPreviewSlot = mergeSlot = new CommanderMergeSlot(this, layout.findViewById(R.id.merge_commander_wrapper));
        CommanderMergeSlot.getLabelText(mergeSlot).setText(null);
        // The preview slot hides its detail and extra views and only shows the merged commander.
        CommanderMergeSlot.getDetailView(mergeSlot).setVisibility(View.GONE);
        CommanderMergeSlot.getExtraView(mergeSlot).setVisibility(View.GONE);
        // With either side null, the preview receives nulls and shows no merged commander.
        mergeSlot.setFusionPreview(mPrimaryPlayerCommander, mSecondaryPlayerCommander);

        mFuseButton = layout.findViewById(R.id.fusion_merge_button);
        mFuseButton.setOnClickListener(this);

        mClearButton = layout.findViewById(R.id.fusion_clear_button);
        mClearButton.setOnClickListener(this);
        // Stays hidden until onCommanderSelected records a choice.
        mClearButton.setVisibility(View.INVISIBLE);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // The static cache is cleared so the next instance starts empty.
        if (mMatchingPlayerCommanders != null) {
            mMatchingPlayerCommanders.clear();
            mMatchingPlayerCommanders = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCommanderSelected(CommanderModel selectedPlayerCommander) {
        // only a selection is handled; a de-selection is ignored
        if (selectedPlayerCommander != null) {
            // The selection changes which commanders can pair, so the cached candidate list is
            // discarded.
            if (mMatchingPlayerCommanders != null) {
                mMatchingPlayerCommanders.clear();
                mMatchingPlayerCommanders = null;
            }

            if (mSelectingPrimaryCommander) {
                mPrimaryPlayerCommander = selectedPlayerCommander;
                mPrimarySlot.setCommander(mPrimaryPlayerCommander);
            } else {
                mSecondaryPlayerCommander = selectedPlayerCommander;
                mSecondarySlot.setCommander(mSecondaryPlayerCommander);
            }

            // Recomputed after every selection, including when only one slot is filled.
            mPreviewSlot.setFusionPreview(mPrimaryPlayerCommander, mSecondaryPlayerCommander);

            // reveal the clear button
            mClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Selections do not survive the fragment being stopped; the slots must already exist,
        // which onCreateView guarantees.
        super.onStop();
        // reset the current data being held
        resetSelection();
    }

    /**
     * Clears the cache, both selections, all three slot views and the clear button; it needs the
     * slots from onCreateView and is shared by the clear button, onStop and a successful fusion.
     */
    private void resetSelection() {
        if (mMatchingPlayerCommanders != null) {
            mMatchingPlayerCommanders.clear();
            mMatchingPlayerCommanders = null;
        }

        // reset our player commander selections
        mPrimaryPlayerCommander = null;
        mSecondaryPlayerCommander = null;

        // clear out all the images
        mPrimarySlot.setCommander(mPrimaryPlayerCommander);
        mSecondarySlot.setCommander(mSecondaryPlayerCommander);
        mPreviewSlot.setFusionPreview(mPrimaryPlayerCommander, mSecondaryPlayerCommander);

        // hide the clear button as the user is attempting to start fresh
        mClearButton.setVisibility(View.INVISIBLE);
    }
}
