/*
 * Shows one guild battle report passed in the fragment arguments. It colours the outcome and both
 * player names from the viewing guild's side and picks a building image. It then asks the server
 * for the full report and fills a two-column grid from the first result. Clicks rely on state set
 * during view creation: report and isAttacker drive the map jumps, and detailAdapter, set only
 * when the server reply arrives, drives the replay button, so watching does nothing before that
 * reply.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.result.GuildBattleFullReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;

public class BattleReportAlliedDialog extends HCDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView; while it is null, every click is ignored.
     */
    public GuildBattleReport report;
    /**
     * Stays null until the full report arrives from the server.
     */
    public BattleDetailAdapter detailAdapter;
    public TextView tierText;
    public HCAsyncImageView tierImage;
    public RecyclerView detailRecycler;
    public ImageView roundInfoImage;
    public View watchBattleButton;
    public View toBaseButton;
    public View toEnemyBaseButton;
    /**
     * True when the viewing player's guild is the attacking guild.
     */
    public boolean isAttacker;
    /**
     * Looked up from the report's building id; stays null when that id is 0.
     */
    public Building building;

    /**
     * Picks the image key: a fixed default when no building is known, otherwise the building's own
     * key. For buildings that pass isBuilding12019Type, the level-up key of the battle's building
     * level replaces it when that level is found. Returns null if the chosen key is null.
     */
    public final String resolveBuildingName(PlayerMinimalBattle battle) {
        String buildingBaseCacheKey = "CommandCenter_SE";
        if (building != null) {
            buildingBaseCacheKey = building.baseCacheKey;
            // for these buildings, use the cache key of the battle's building level when there is one
            if (BuildingHelper.isBuilding12019Type(building) && battle != null) {
                BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(battle.buildingId, battle.buildingLevel);
                if (buildingLevel != null) {
                    buildingBaseCacheKey = buildingLevel.levelupBaseCacheKey;
                }
            }
        }

        return buildingBaseCacheKey;
    }

    /**
     * Loads an image only for a non-null key, but always refreshes the tier label.
     */
    public final void updateBattleImage(PlayerMinimalBattle battle) {
        String image = resolveBuildingName(battle);
        if (image != null) {
            tierImage.loadImage(ImagePaths.getBuildingStorePath(image));
        }
        updateTierLabel(battle);
    }

    /** Update the tier display */
    public final void updateTierLabel(PlayerMinimalBattle battle) {
        // Expects battle to be set. The tier shows only for building 12019 above
        // level 0; INVISIBLE keeps its layout space.
        if (building != null && building.id == 12019 && battle.buildingLevel > 0) {
            tierText.setVisibility(View.VISIBLE);
            tierText.setText("Tier " + battle.buildingLevel);
        } else {
            tierText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a report there is no location or battle to act on, so every button is inert.
        if (report == null) {
            return;
        }
        if(v == watchBattleButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                // The full battle exists only after the server reply has built the adapter; until
                // then, or if either side is missing, the tap only plays the sound.
                PlayerBattle battle = detailAdapter != null ? detailAdapter.battle : null;
                if (battle != null && battle.attacker != null && battle.defender != null) {
                    activity.showBattle(battle);
                }
            }
        } else if (v == toBaseButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                // Own base is the attacker's town hex when our guild attacked, otherwise the
                // battle location. A clone is passed rather than the report's own hex object.
                activity.focusHex((isAttacker ? report.attackerTownHex : report.location).clone());
            }
        } else if (v == toEnemyBaseButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                // Unlike the own-base button, this closes every dialog and clears the back stack
                // before moving the map to the other side's hex.
                HCDialogFragment.dismissAll();
                activity.clearBackStack();
                activity.focusHex((isAttacker ? report.location : report.attackerTownHex).clone());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutId.reports_battle_allied_detail_dialog, container, false);
        // The root view matches no branch in onClick, so taps on it are absorbed without action.
        view.setOnClickListener(this);
        watchBattleButton = view.findViewById(ViewIds2.watch_battle_button);
        watchBattleButton.setOnClickListener(this);
        toBaseButton = view.findViewById(ViewIds2.to_base_button);
        toBaseButton.setOnClickListener(this);
        toEnemyBaseButton = view.findViewById(ViewIds2.to_enemy_base_button);
        toEnemyBaseButton.setOnClickListener(this);
        roundInfoImage = view.findViewById(ViewIds2.battle_round_infos);
        tierImage = view.findViewById(ViewIds2.image_asyncimageview);
        tierText = view.findViewById(ViewIds2.image_textview);
        TextView result = view.findViewById(ViewIds2.result_textview);
        TextView attackingArmy =  view.findViewById(ViewIds2.attacking_army);
        TextView defendingArmy =  view.findViewById(ViewIds2.defending_army);
        TextView fromTo =  view.findViewById(ViewIds2.from_to);

        Bundle bundle = getArguments();
        if (bundle != null){
            // The report is stored under the simple class name of GuildBattleReport. A missing
            // bundle or report leaves the fields empty and skips all loading.
            report = (GuildBattleReport) bundle.getSerializable(GuildBattleReport.class.getSimpleName());
            if (report != null) {
                // Compared with the current player's guild id; e.g. attacker guild 7 viewed from
                // guild 7 gives true.
                isAttacker = report.attackerGuildId == HCApplication.getDataStore().guild.guild.id;
                // Building id 0 means no building, so the image and tier label keep their layout
                // defaults.
                if(report.buildingId != 0){
                    building = HCBaseApplication.currentComponentRegistry().getBuilding(report.buildingId);
                    // The report itself is passed as the battle, so the level-up key and the tier
                    // come from the report's own building id and level.
                    updateBattleImage(report);
                }

                Resources resources = getResources();
                // Highlight the name of the user, and the target, so it's more clear who attacked and who defended.
                String attackingArmyName = report.attackerPlayerName;
                String defendingArmyName = report.defenderPlayerName;
                String battleDescription = getResources().getString(StringId.string_122, attackingArmyName, defendingArmyName);
                // Spans use the first occurrence of each name; e.g. a 5-letter attacker name found
                // at index 0 is coloured over indices 0 to 5.
                int startAttackingArmy = battleDescription.indexOf(attackingArmyName);
                int startDefendingArmy = battleDescription.indexOf(defendingArmyName);
                SpannableString battleString = new SpannableString(battleDescription);
                int greenPrimary = resources.getColor(ColorId.green_primary);
                int redPrimary = resources.getColor(ColorId.red_primary);
                int colorGreen = resources.getColor(ColorId.green_secondary);
                int colorRed = resources.getColor(ColorId.red_tertiary);
                ForegroundColorSpan msgColorGreen = new ForegroundColorSpan(colorGreen);
                ForegroundColorSpan msgColorRed = new ForegroundColorSpan(colorRed);

                // A winner value of 0 marks an attacker win. The result is green when our side
                // won: both flags true when we attacked and won, or both false when we defended
                // and the attacker lost.
                boolean attackerWon = report.winner == 0;
                if (isAttacker == attackerWon) {
                    result.setTextColor(greenPrimary);
                    // A captured base gets the same text in both branches; only the colour
                    // differs.
                    result.setText(resources.getString(PlayerMinimalBattleHelper.getBattleType(report) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED ? StringId.string_130 : StringId.string_586));
                } else {
                    result.setTextColor(redPrimary);
                    result.setText(resources.getString(PlayerMinimalBattleHelper.getBattleType(report) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED ? StringId.string_130 : StringId.string_229));
                }

                // True when the report belongs to the attacking guild. It decides which label goes
                // on which army and which name is green, and it is passed to the detail adapter.
                boolean attackerTarget = report.attackerGuildId == report.guildId;
                if (attackerTarget) {
                    attackingArmy.setText(resources.getString(StringId.string_101));
                    defendingArmy.setText(resources.getString(StringId.string_259));
                    // attacker army and target
                    battleString.setSpan(msgColorGreen, startAttackingArmy, startAttackingArmy + attackingArmyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    battleString.setSpan(msgColorRed, startDefendingArmy, startDefendingArmy + defendingArmyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    attackingArmy.setText(resources.getString(StringId.string_259));
                    defendingArmy.setText(resources.getString(StringId.string_101));
                    // attacker army and target
                    battleString.setSpan(msgColorRed, startAttackingArmy, startAttackingArmy + attackingArmyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    battleString.setSpan(msgColorGreen, startDefendingArmy, startDefendingArmy + defendingArmyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // BufferType.SPANNABLE keeps the colour spans attached to the shown text.
                fromTo.setText(battleString, TextView.BufferType.SPANNABLE);

                detailRecycler = view.findViewById(ViewIds2.detail_recyclerview);

                // Requests only this battle's full report; the callback runs later and may find
                // the dialog detached.
                ServerCommands.getGuildBattleReports(new int[]{report.battleId}, new CommandCallback() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((CommandResponse) o);
                    }

                    public void handleResponse(CommandResponse response) {
                        // Hidden first, so the indicator goes away whether or not the response
                        // validates.
                        LoadingIndicator.hide();
                        if (ResponseValidator.validate(response, getActivity())) {
                            GuildBattleFullReportsResult result = new GuildBattleFullReportsResult(response.getReturnValue());
                            // Skips the grid when the dialog has lost its activity or the server
                            // returned no reports; only the first report is used.
                            if (getActivity() != null && !result.guildBattleReports.isEmpty()) {
                                PlayerBattle battle = (PlayerBattle) result.guildBattleReports.get(0);
                                // attackerTarget is captured from onCreateView; each reply builds
                                // a new adapter.
                                detailAdapter = new ParityFilter(attackerTarget);
                                detailAdapter.setBattle(battle);
                                detailRecycler.setAdapter(detailAdapter);
                                int padding = (int) detailRecycler.getResources().getDimension(DimenIds.pixel_2dp);
                                detailRecycler.addItemDecoration(new SpaceItemDecoration(padding, padding, padding, padding));
                                // Two columns, with 2dp spacing on every side of each cell.
                                detailRecycler.setLayoutManager(new GridLayoutManager(detailRecycler.getContext(), 2));

                                // The round info image is hidden once detail rows are shown.
                                if (roundInfoImage != null) {
                                    roundInfoImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

                // Show a loading indicator while waiting for the full report from the server
                LoadingIndicator.show(getActivity());
            }
        }

        return view;
    }

}
