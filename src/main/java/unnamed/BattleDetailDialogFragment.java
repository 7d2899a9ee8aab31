/*
 * Shows the detail dialog for one battle report. onCreateView inflates the layout and caches its
 * views. It sets up a horizontal loot grid and the round-info helper, looks up the battle's
 * building, and colours the win/lose result text. bindBattle later fills the movement report, a
 * two-column detail grid, morale, loot, round info, error text and the building image with its
 * tier. The building field is set only in onCreateView, and getBuildingType, bindLoot and bindTier
 * all read it. If bindBattle runs before the view is created, those methods fall back to their
 * no-building defaults.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.BattleParticipant;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerLoot;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import androidx.core.content.ContextCompat;

public class BattleDetailDialogFragment extends BaseBattleFragment {

    /**
     * Looked up from playerBattle.buildingId in onCreateView. It stays null when there is no
     * battle or the registry has no match, and the loot title, image key and tier then use their
     * defaults.
     */
    public Building building;
    public TextView lootTitleTextView;
    public TextView capacityTextView;
    public TextView errorTextView;
    public TextView moraleTextView;
    public ProgressBar moraleProgressBar;
    public View moraleView;
    public RecyclerView detailRecyclerView;
    public RecyclerView lootRecyclerView;
    public TextView tierTextView;
    public HCAsyncImageView buildingImageView;
    public TextView movementTextView;
    public LootSlotAdapter lootAdapter;
    public View noLootView;
    public ImageView roundInfosImage;
    public RoundInfoHelper roundInfoHelper;

    /**
     * Only these resources are counted as loot, and this order is the order their items appear in
     * the loot grid.
     */
    public static final ResourceHelper.ResourceId[] resourceIds = new ResourceHelper.ResourceId[]{
        ResourceHelper.ResourceId.IRON, ResourceHelper.ResourceId.POWER, ResourceHelper.ResourceId.OIL,
        ResourceHelper.ResourceId.MONEY, ResourceHelper.ResourceId.TITANIUM, ResourceHelper.ResourceId.URANIUM
    };

    @Override
    public String getFragmentTag() {
        return "ReportsBattleDetailDialogFragment";
    }

    @Override
    public void unregisterListeners() {
        HCApplication.currentSettings().advanceToStepWith(2800, this);
        super.unregisterListeners();
    }

    @Override
    public void bindBattle(PlayerBattle battle) {
        FragmentActivity activity = getActivity();
        WorldStateFragment dataStore = HCApplication.getDataStore();
        // The battle counts as the local side's own when its playerId is the local player or a
        // guild member. The attacker's movement report is shown in that case, otherwise the
        // defender's.
        boolean localPlayerIsAttacker = battle.playerId == dataStore.player.playerId
                || dataStore.isGuildMember(battle.playerId);
        // Nothing is bound while the fragment has no activity, because colours and the detail grid
        // need a context.
        if (activity != null) {
            if (localPlayerIsAttacker) {
                if (battle.attacker != null) {
                    if (battle.attacker.rorMovementReport != null) {
                        movementTextView.setText(battle.attacker.rorMovementReport);
                    }
                    // A positive navigationMessageColour gives green, and zero or negative gives
                    // red. A null report leaves the current text in place but still recolours it.
                    if (battle.attacker.navigationMessageColour > 0) {
                        movementTextView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds2.green_primary));
                    } else {
                        movementTextView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds2.red_primary));
                    }
                }
            } else if (battle.defender != null) {
                if (battle.defender.rorMovementReport != null) {
                    movementTextView.setText(battle.defender.rorMovementReport);
                }
                if (battle.defender.navigationMessageColour > 0) {
                    movementTextView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds2.green_primary));
                } else {
                    movementTextView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), ColorIds2.red_primary));
                }
            }

            BattleDetailAdapter battleDetailAdapter = new BattleDetailAdapter();
            battleDetailAdapter.setBattle(battle);

            detailRecyclerView.setAdapter(battleDetailAdapter);
            // Spacing is 2dp, converted to pixels and applied on all four sides of every detail
            // cell in a two-column grid.
            int spacing = (int) detailRecyclerView.getResources().getDimension(DimenIds.pixel_2dp);
            detailRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, spacing,
                    spacing, spacing));
            detailRecyclerView.setLayoutManager(new GridLayoutManager(detailRecyclerView.getContext(), 2));

            bindMorale(battle);
            bindLoot(battle, activity);
            roundInfoHelper.bind(battle);
            BattleReportsHelper.setBattleErrorMessage(battle, errorTextView);
            bindBuildingImage(battle);
            roundInfosImage.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the image key. A building of type 12019 with a known battle level uses that level's
     * levelupBaseCacheKey. Any other building, or a level missing from the registry, uses the
     * building's baseCacheKey. With no building it returns "CommandCenter_SE".
     */
    public final String getBuildingType(PlayerBattle battle) {
        if (building != null) {
            if (BuildingHelper.isBuilding12019Type(building)) {
                if (battle != null) {
                    BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry()
                            .getBuildingLevel(battle.buildingId, battle.buildingLevel);
                    if (buildingLevel != null) {
                        return buildingLevel.levelupBaseCacheKey;
                    }
                }
            }
            return building.baseCacheKey;
        }
        return "CommandCenter_SE";
    }


    public final void bindBuildingImage(PlayerBattle battle) {
        String type = getBuildingType(battle);
        // A null key skips the image load, but the tier label is still updated.
        if (type != null) {
            buildingImageView.loadImage(ImagePaths.getBuildingStorePath(type));
        }
        bindTier(battle);
    }

    public final void updateLoot(List<LootSlotAdapter.LootItem> lootList) {
        // An empty list only reveals the no-loot view. The adapter is not cleared, so it keeps
        // whatever items it already held.
        if (lootList.size() > 0) {
            noLootView.setVisibility(View.GONE);
            lootAdapter.setItems(lootList);
            lootAdapter.notifyDataSetChanged();
        } else {
            noLootView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateCapacity(int capacity, int lootTotal) {
        // The capacity line appears only when some resource was looted. It is formatted with the
        // loot total first and then the capacity, for example 170 and 1000.
        if (lootTotal > 0) {
            capacityTextView.setVisibility(View.VISIBLE);
            capacityTextView.setText(getString(StringIds.string_167,
                    lootTotal, capacity));
        } else {
            capacityTextView.setVisibility(View.GONE);
        }
    }

    public final void bindLoot(PlayerBattle battle, Activity activity) {
        if (building != null) {
            // Upper-casing with Locale.US keeps the name's casing the same whatever the device
            // language.
            lootTitleTextView.setText(activity.getString(StringIds.string_581, building.name.toUpperCase(Locale.US)));
        } else {
            lootTitleTextView.setText(StringIds.string_383);
        }

        List<LootSlotAdapter.LootItem> lootItems = new ArrayList<>();

        Resources resources = null;
        if (battle != null && battle.attacker != null) {
            resources = battle.attacker.resourcesGained;
        }
        // Amounts are summed as doubles, but each grid item truncates its own amount to int. For
        // example, iron 120.7 and oil 50 give items 120 and 50 and a total of 170.7, which shows
        // as 170 in the capacity line.
        double resourceLootTotal = 0;
        if (resources != null) {
            for (ResourceHelper.ResourceId resourceId : resourceIds) {
                double lootValue = resources.getAmountOrZero(resourceId.getValue());
                if (lootValue > 0) {
                    resourceLootTotal += lootValue;
                    lootItems.add(new LootSlotAdapter.LootItem((int) lootValue,
                            ResourceHelper.getResourceKey(resourceId.getValue())));
                }
            }
        }

        if (battle != null && battle.attacker != null) {
            // Each loot entry is resolved to an Item through the registry, and its image path
            // comes from the item's baseCacheKey. Item entries always follow the resource entries.
            for (PlayerLoot playerLoot : (List<PlayerLoot>) battle.attacker.loot) {
                Item item = HCBaseApplication.currentComponentRegistry().getItem(playerLoot.lootId);
                lootItems.add(new LootSlotAdapter.LootItem(playerLoot.quantity,
                        ImagePaths.getItemImagePath(item.baseCacheKey)));
            }
        }

        // The battle must be non-null by this point, because its capacity is read directly.
        updateCapacity(battle.capacity, (int) resourceLootTotal);

        updateLoot(lootItems);
    }

    public final void bindMorale(PlayerBattle battle) {
        // Morale is shown only when the registry knows this building level and the battle type
        // carries morale. The value is clamped to 0..max, so with a max of 100, -5 shows as 0/100
        // and 150 shows as 100/100.
        BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(battle.buildingId, battle.buildingLevel);
        if (buildingLevel != null && hasMorale(battle)) {
            int maxMorale = buildingLevel.maxMoraleAmount;
            int morale = Math.min(Math.max(0, battle.townMorale), maxMorale);
            moraleTextView.setText(morale + "/" + maxMorale);
            moraleProgressBar.setMax(maxMorale);
            moraleProgressBar.setProgress(morale);
            moraleView.setVisibility(View.VISIBLE);
            moraleProgressBar.setVisibility(View.VISIBLE);
            moraleTextView.setVisibility(View.VISIBLE);
        } else {
            moraleView.setVisibility(View.GONE);
            moraleProgressBar.setVisibility(View.GONE);
            moraleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The four base-occupation outcomes always carry morale. Attacks, destructions, raids and
     * scouts carry it only when buildingTypeId is 12, and every other battle type does not.
     */
    public final boolean hasMorale(PlayerBattle battle) {
        PlayerMinimalBattleHelper.BattleType battleType = PlayerMinimalBattleHelper.getBattleType(battle);
        switch (battleType) {
            case BASE_OCCUPATION_BATTLE:
            case BASE_OCCUPATION_BEGUN:
            case BASE_CAPTURED:
            case BASE_OCCUPATION_ATTEMPT_FAILED:
                return true;
            case BUILDING_ATTACKED:
            case BUILDING_DESTROYED:
            case BUILDING_RAIDED:
            case BUILDING_SCOUTED:
                return battle.buildingTypeId == 12;
            default:
                return false;
        }
    }

    public final void bindTier(PlayerBattle battle) {
        // The tier is shown only for building id 12019 with a positive battle level. INVISIBLE,
        // unlike GONE, keeps the label's space in the layout.
        if (building != null && building.id == 12019) {
            if (battle != null && battle.buildingLevel > 0) {
                tierTextView.setVisibility(View.VISIBLE);
                tierTextView.setText(getString(StringIds.tier_number, battle.buildingLevel));
            } else {
                tierTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            tierTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setInteractive(boolean enabled) {
        super.setInteractive(enabled);
        // Both lists and the round-info helper are enabled or disabled together with the base
        // views.
        detailRecyclerView.setEnabled(enabled);
        lootRecyclerView.setEnabled(enabled);
        roundInfoHelper.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching to the container, because the fragment system
        // adds the returned view itself.
        View view = inflater.inflate(LayoutIds.reports_battle_detail_dialog, container, false);
        bindCommonViews(view);
        // These loot views are searched for inside the loot panel rather than the whole layout.
        View lootPanel = view.findViewById(ViewIds2.loot_panel);
        lootTitleTextView = lootPanel.findViewById(ViewIds2.loot_title_textview);
        errorTextView = view.findViewById(ViewIds2.error_textview);
        capacityTextView = lootPanel.findViewById(ViewIds2.capacity_textview);
        noLootView = lootPanel.findViewById(ViewIds2.no_loot_textview);
        moraleTextView = view.findViewById(ViewIds2.morale_progress_textview);
        moraleProgressBar = view.findViewById(ViewIds2.morale_progressbar);
        moraleView = view.findViewById(ViewIds2.morale_textview);
        detailRecyclerView = view.findViewById(ViewIds2.detail_recyclerview);
        roundInfosImage = view.findViewById(ViewIds2.battle_round_infos);
        buildingImageView = view.findViewById(ViewIds2.image_asyncimageview);
        tierTextView = view.findViewById(ViewIds2.image_textview);
        lootRecyclerView = lootPanel.findViewById(ViewIds2.loot_recyclerview);
        movementTextView = view.findViewById(ViewIds2.movement_report);

        lootAdapter = new LootSlotAdapter(getContext());
        lootRecyclerView.setAdapter(lootAdapter);
        // The loot grid is three rows tall and scrolls sideways, with 2dp spacing only on the left
        // and right of each slot.
        int horizontalSpacing = (int) getResources().getDimension(DimenIds.pixel_2dp);
        lootRecyclerView.addItemDecoration(new SpaceItemDecoration(horizontalSpacing, horizontalSpacing,
                0, 0));
        lootRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3,
                GridLayoutManager.HORIZONTAL, false));

        // The helper is created and initialized here, before onViewsCreated, because bindBattle
        // and setInteractive use it later.
        roundInfoHelper = new RoundInfoHelper(getContext(), view);
        roundInfoHelper.initialize();
        onViewsCreated();

        // Without a battle the building stays null and the result text is left as inflated.
        if (playerBattle != null) {
            building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBattle.buildingId);
            android.content.res.Resources resources = getResources();
            TextView resultTextView = view.findViewById(ViewIds2.result_textview);
            // The battle is won when the winner is 0 for a player battle and 1 otherwise. For
            // example, a player battle with winner 0 turns the result green.
            boolean wonBattle = playerBattle.winner == (PlayerMinimalBattleHelper.isPlayerBattle(playerBattle) ? 0 : 1);
            if (wonBattle) {
                resultTextView.setTextColor(ContextCompat.getColor(resultTextView.getContext(),
                        ColorIds2.green_primary));
                // A captured base uses the same string for both outcomes, so only the colour tells
                // a win from a loss.
                resultTextView.setText(resources.getString((PlayerMinimalBattleHelper.getBattleType(playerBattle) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED ? StringIds.string_130 : StringIds.string_586)));
            } else {
                resultTextView.setTextColor(ContextCompat.getColor(resultTextView.getContext(),
                        ColorIds2.red_primary));
                resultTextView.setText(resources.getString((PlayerMinimalBattleHelper.getBattleType(playerBattle) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED ? StringIds.string_130 : StringIds.string_229)));
            }
        }
        return view;
    }
}
