/*
 * Drives the absorb tab of commander fusion, where one commander is kept and others chosen from a
 * horizontal list are consumed into it by an enhance command. The kept commander arrives through
 * the shared PlayerCommanderModel selection listener, which fills the portrait, stat and trait
 * views and rebuilds the fodder list from every other commander. onBonusPointsChanged takes a
 * pending point count and paints a projected bonus bar and per-stat gain labels against the
 * selected commander's tier stats. The absorb button sends the command and shows a wait dialog
 * that both completion callbacks dismiss. On success the game model is updated, the selection is
 * cleared and the result dialog is opened.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.PlayerCommanderModel.CommanderViewHolder;
import jp.talveren.warofnations.PlayerCommanderModel.LocalPlayerCommander;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.helper.CommanderHelper;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalCommanderTrait;
import jp.talveren.warofnations.models.listener.SelectedPlayerCommanderChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.BonusPointsChangeListener;

/**
 * Acts as its own click handler, bonus-point listener, selection listener and command callback, so
 * UI events and the server reply all come back into the fields below.
 */
public class CommanderAbsorbTabFragment extends Fragment implements View.OnClickListener, BonusPointsChangeListener, SelectedPlayerCommanderChangeListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Tier stats of the selected commander, cached on each bonus update and nulled when the
     * selection is cleared; the stat-gain preview runs only while it is non-null.
     */
    CommanderTierStat tierStat;
    List<LocalCommanderTrait> traits;
    TextView damageBonusText;
    TextView healthBonusText;
    TextView leadershipBonusText;
    /**
     * Last count passed to onBonusPointsChanged; the posted runnable reads this field for the bar,
     * so if several updates queue up the newest count is drawn each time.
     */
    int pendingBonusPoints;
    TextView bonusPointsText;
    ProgressBar bonusProgressBar;

    private View absorbButton;
    private TextView damageText;
    private HCAsyncImageView commanderImage;
    private TextView healthText;
    private TextView hintText;
    private HorizontalListView fodderList;
    private TextView leadershipText;
    private TextView levelText;
    private TextView nameText;
    private String emptyHint;
    private String selectedHint;
    /**
     * Mirror of the model's current selection; null means nothing is chosen, which blocks the
     * absorb command and the stat preview.
     */
    LocalPlayerCommander selectedCommander;
    private CommanderAbsorbAdapter adapter;
    /**
     * Filled in step with traitViews in onCreateView, so index i of both lists belongs to the same
     * one of the three trait slots.
     */
    final List<TextView> newTraitViews = new ArrayList<>();
    final List<TextView> traitViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_commander_absorb_tab, container, false);
        // Makes the background consume taps; onClick ignores this view because it matches neither
        // of its branches.
        contentView.setOnClickListener(this);
        Resources resources = getResources();
        emptyHint = resources.getString(R.string.accumulate_commander_hint);
        selectedHint = resources.getString(R.string.commander_fodder_hint);

        commanderImage = (HCAsyncImageView) contentView.findViewById(R.id.commander_image);
        nameText = (TextView) contentView.findViewById(R.id.commander_name);
        levelText = (TextView) contentView.findViewById(R.id.commander_level);
        damageText = (TextView) contentView.findViewById(R.id.dmgText);
        damageBonusText = (TextView) contentView.findViewById(R.id.dmgBonusText);
        healthText = (TextView) contentView.findViewById(R.id.hpText);
        healthBonusText = (TextView) contentView.findViewById(R.id.hpBonusText);
        leadershipText = (TextView) contentView.findViewById(R.id.ldrText);
        leadershipBonusText = (TextView) contentView.findViewById(R.id.ldrBonusText);
        // Added pairwise so traitViews and newTraitViews stay index-aligned.
        traitViews.add((TextView) contentView.findViewById(R.id.skill1));
        newTraitViews.add((TextView) contentView.findViewById(R.id.new_skill1));
        traitViews.add((TextView) contentView.findViewById(R.id.skill2));
        newTraitViews.add((TextView) contentView.findViewById(R.id.new_skill2));
        traitViews.add((TextView) contentView.findViewById(R.id.skill3));
        newTraitViews.add((TextView) contentView.findViewById(R.id.new_skill3));
        hintText = (TextView) contentView.findViewById(R.id.commander_loading_hint);

        bonusProgressBar = (ProgressBar) contentView.findViewById(R.id.bonus_bar);
        bonusPointsText = (TextView) contentView.findViewById(R.id.bonus_text);

        fodderList = (HorizontalListView) contentView.findViewById(R.id.commander_fusion_list);

        absorbButton = contentView.findViewById(R.id.absorb_button);
        absorbButton.setOnClickListener(this);
        commanderImage.setOnClickListener(this);

        adapter = new CommanderAbsorbAdapter(getActivity(), this);
        fodderList.setAdapter(adapter);

        // Both bars start empty; the max is only set once a commander is selected.
        bonusProgressBar.setProgress(0);
        bonusProgressBar.setSecondaryProgress(0);
        // Paired with the removal in onDestroyView, so selection callbacks are registered only
        // while these views exist.
        PlayerCommanderModel.getInstance().addOnSelectedPlayerCommanderChangeListener(this);

        TextView fusionHint = (TextView) contentView.findViewById(R.id.fusion_hint);
        fusionHint.setSelected(true);
        return contentView;
    }


    @Override
    public void onDestroyView() {
        // The selection lives in the singleton model rather than in this fragment, so it is reset
        // here; the listener is removed first so this fragment is no longer registered when the
        // reset happens.
        PlayerCommanderModel.getInstance().removeOnSelectedPlayerCommanderChangeListener(this);
        PlayerCommanderModel.getInstance().setSelectedPlayerCommander(null);
        super.onDestroyView();
    }

    @Override
    public void onPlayerCommanderSelected(LocalPlayerCommander selectedPlayerCommander, List<LocalPlayerCommander> allPlayerCommanders) {
        // A null selection clears the whole panel and the fodder list.
        selectedCommander = selectedPlayerCommander;

        if (selectedPlayerCommander != null) {
            // The bar's max follows the selected commander's cap; onBonusPointsChanged sets
            // progress within it.
            bonusProgressBar.setMax(selectedPlayerCommander.mPlayerCommander.mMaxBonusPoints);

            // CommanderViewHolder is an inner class, so it is created through the model instance;
            // pointing it at this fragment's views lets populateView fill them.
            CommanderViewHolder playerCommanderHolder = PlayerCommanderModel.getInstance().new CommanderViewHolder();
            playerCommanderHolder.mAsyncImageView = commanderImage;
            playerCommanderHolder.mDamageTextView = damageText;
            playerCommanderHolder.mHealthTextView = healthText;
            playerCommanderHolder.mLeadershipTextView = leadershipText;
            playerCommanderHolder.mLevelTextView = levelText;
            playerCommanderHolder.mNameTextView = nameText;
            playerCommanderHolder.mTraitTextViews.addAll(traitViews);
            PlayerCommanderModel.populateView(playerCommanderHolder, selectedPlayerCommander, getActivity());

            List<LocalPlayerCommander> otherCommanders = getOtherCommanders(selectedPlayerCommander, allPlayerCommanders);
            adapter.setList(otherCommanders);
            adapter.notifyDataSetChanged();
            hintText.setText(selectedHint);
        } else {
            // Dropping tierStat keeps the stat-gain preview off until a new selection is cached.
            tierStat = null;
            commanderImage.setImageResource(R.drawable.commander_silhouette);
            damageText.setText(null);
            healthText.setText(null);
            leadershipText.setText(null);
            levelText.setText(null);
            nameText.setText(null);
            for (TextView traitText : traitViews) {
                traitText.setText(null);
            }
            // An empty list rather than null empties the fodder strip.
            adapter.setList(new ArrayList<LocalPlayerCommander>());
            adapter.notifyDataSetChanged();
            hintText.setText(emptyHint);
        }
    }

    /**
     * Builds the fodder candidates in the original order, dropping every entry whose mCommanderId
     * equals the selected one's, so entries sharing that id all drop out: ids [5, 7, 5] with 5
     * selected leave [7].
     */
    private List<LocalPlayerCommander> getOtherCommanders(LocalPlayerCommander commander, List<LocalPlayerCommander> allCommanders) {
        List<LocalPlayerCommander> otherCommanders = new ArrayList<>();

        for (LocalPlayerCommander c : allCommanders) {
            if (c.mCommanderId != commander.mCommanderId) {
                otherCommanders.add(c);
            }
        }

        return otherCommanders;
    }

    @Override
    public void onBonusPointsChanged(final int bonusPoints) {
        // Stored before posting so the runnable sees the newest count.
        pendingBonusPoints = bonusPoints;
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise, so every view change below happens on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedCommander == null) {
                    bonusProgressBar.setProgress(0);
                    bonusProgressBar.setSecondaryProgress(0);
                    bonusPointsText.setText(null);
                } else {
                    // Primary progress is the points already held; secondary progress is the
                    // projected total after absorbing.
                    bonusProgressBar.setProgress(selectedCommander.mBonusPoints);
                    int maxBonusPoints = selectedCommander.mPlayerCommander.mMaxBonusPoints;
                    // The projected total is capped at the max: with max 100, 70 held and 50
                    // pending, min(100, 120) gives 100, shown as 100/100.
                    int newBonusPoints = Math.min(maxBonusPoints, pendingBonusPoints + selectedCommander.mBonusPoints);
                    bonusProgressBar.setSecondaryProgress(newBonusPoints);
                    bonusPointsText.setText(String.format("%s/%s", newBonusPoints, maxBonusPoints));
                }

                // Refreshes the cached tier stats from the current selection before the preview
                // reads them.
                if (selectedCommander != null) {
                    tierStat = selectedCommander.mCommanderTierStat;
                }

                // Uses the captured argument, not the field: the preview needs a non-zero pending
                // count, cached tier stats and a selection, and otherwise every gain label is
                // cleared.
                if (bonusPoints != 0 && tierStat != null && selectedCommander != null) {
                    // Each gain is the stat computed with held plus pending points minus the stat
                    // with held points only, at the same level; damage 130 against 120 shows +10,
                    // and a gain of zero or less clears the label.
                    int dmg = CommanderHelper.getDamage(tierStat.mBaseDamage, selectedCommander.mBonusPoints + bonusPoints, selectedCommander.mLevel) -
                            CommanderHelper.getDamage(tierStat.mBaseDamage, selectedCommander.mBonusPoints, selectedCommander.mLevel);
                    if (dmg > 0)
                        damageBonusText.setText(String.format("+%1$d", dmg));
                    else
                        damageBonusText.setText(null);

                    int def = CommanderHelper.getHealth(tierStat.mBaseHealth, selectedCommander.mBonusPoints + bonusPoints, selectedCommander.mLevel) -
                            CommanderHelper.getHealth(tierStat.mBaseHealth, selectedCommander.mBonusPoints, selectedCommander.mLevel);
                    if (def > 0)
                        healthBonusText.setText(String.format("+%1$d", def));
                    else
                        healthBonusText.setText(null);

                    int assault = CommanderHelper.getLeadership(tierStat.mBaseLeadership, selectedCommander.mBonusPoints + bonusPoints, selectedCommander.mLevel) -
                            CommanderHelper.getLeadership(tierStat.mBaseLeadership, selectedCommander.mBonusPoints, selectedCommander.mLevel);
                    if (assault > 0)
                        leadershipBonusText.setText(String.format("+%1$d", assault));
                    else
                        leadershipBonusText.setText(null);

                    HCApplication.databaseAgent.new DatabaseTask() {
                        private List<LocalCommanderTrait> afterTraits;
                        private Map<String, LocalCommanderTrait> currentTraitMap;
                        private Map<String, LocalCommanderTrait> afterTraitMap;

                        @Override
                        protected void doInBackground(DatabaseAdapter db) {
                            afterTraits = LocalCommanderTrait.build(HCApplication.database().getCommanderTraitCondensed(db, selectedCommander.mCommanderId), selectedCommander.mPlayerCommander);

                            // Current and projected traits are matched by boostType concatenated
                            // with unitTypeId.
                            currentTraitMap = new HashMap<>();
                            afterTraitMap = new HashMap<>();
                            if (traits != null) {
                                for (LocalCommanderTrait t : traits)
                                    currentTraitMap.put(t.boostType + t.unitTypeId, t);
                            }
                            if (afterTraits != null) {
                                for (LocalCommanderTrait t : afterTraits)
                                    afterTraitMap.put(t.boostType + t.unitTypeId, t);
                            }
                        }

                        @Override
                        protected void onPostExecute() {
                            int newTraitViewIndex = 0;
                            if (traits != null) {
                                PlayerCommanderModel.populateTraitTextViews(traitViews, traits);
                                int viewIndex = 0;
                                for (LocalCommanderTrait t : traits) {
                                    LocalCommanderTrait newTrait = afterTraitMap.get(t.boostType + t.unitTypeId);
                                    // The increase is the projected percentBoost minus the current
                                    // one, and a trait absent from the projected set counts as 0;
                                    // only positive values are shown, so 15 rising to 20 gives
                                    // +5%.
                                    int increase = newTrait == null ? 0 : newTrait.percentBoost - t.percentBoost;
                                    boolean hasIncrease = increase > 0;
                                    TextView textView = newTraitViews.get(viewIndex++);
                                    textView.setText(hasIncrease ? String.format("+%1$d%%", increase) : null);
                                }
                            }

                            if (afterTraits != null) {
                                for (LocalCommanderTrait t : afterTraits) {
                                    LocalCommanderTrait c = currentTraitMap.get(t.boostType + t.unitTypeId);
                                    if (c == null) {
                                        newTraitViews.get(newTraitViewIndex++).setText(t.description);
                                    }
                                }
                            }
                        }
                    };
                } else {
                    // Clears every gain label, including all three new-trait slots.
                    damageBonusText.setText(null);
                    healthBonusText.setText(null);
                    leadershipBonusText.setText(null);
                    for (TextView skillText : newTraitViews)
                        skillText.setText(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The sound plays on every tap, but the command is sent only with a selected commander and
        // a non-null id list from the adapter.
        if (v == absorbButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            List<Integer> commandersToDestroy = adapter.getSelectedPlayerCommanderIds();
            if (selectedCommander != null && commandersToDestroy != null) {
                CommandUtil.sendEnhanceCommanderCommand(selectedCommander.mId, commandersToDestroy, this);
                // The wait dialog is dismissed in onCommandComplete or onCommandError.
                WaitDialog.show(getActivity());
            }
        } else if (v == commanderImage) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Tapping the portrait opens the commander picker dialog.
            HCDialogFragment.showDialog(getFragmentManager(), new CommanderSelectDialogFragment());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // Dismissed first so the wait dialog closes whether or not the response is accepted.
        WaitDialog.dismiss();
        // The reply can arrive after the fragment is detached; getActivity is then null and
        // nothing further happens.
        if (getActivity() != null && CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            EnhanceCommanderResult result = new EnhanceCommanderResult(response.returnValue);
            // Game state is updated from the result before the selection is cleared and the result
            // dialog opens.
            HCApplication.gameModel().updateModelWith(result);
            PlayerCommanderModel.getInstance().setSelectedPlayerCommander(null);
            Bundle bundle = new Bundle();
            bundle.putString(CommanderFusionResultDialogFragment.TITLE_STRING, getResources().getString(R.string.commander_fusion_title));
            // Stored under PlayerCommander's simple class name, the key
            // CommanderFusionResultDialogFragment reads back with getSerializable.
            bundle.putSerializable(PlayerCommander.class.getSimpleName(), result.mEnhancedPlayerCommander);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new CommanderFusionResultDialogFragment(), bundle);
        }
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, boolean didApplyToGame, String displayError) {
        // Dismisses the wait dialog as on success, then hands the error display to CommandUtil
        // along with whether the command still applied to the game.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), didApplyToGame, displayError);
    }
}
