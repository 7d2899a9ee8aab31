/*
 * Supplies one row per player town to an Android list, each row showing name, hex location,
 * occupied status, morale against its maximum, reserve unit count and value, and commander count.
 * setTowns stores the list and rebuilds buildingsById from a snapshot of player buildings, and
 * that map feeds both the morale maximum and the add-morale button. getView reuses rows through a
 * ViewHolder, and its three buttons open the abandon or add-morale dialog or focus the map on the
 * town.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.morale.AddMoraleDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class TownListAdapter extends BaseAdapter {
    /**
     * Used to read strings and to reach the hosting activity when a button is clicked.
     */
    public final Context context;
    public final LayoutInflater inflater;
    public final String unitsFormat;
    public final String unitValueFormat;
    public final String commandersFormat;
    /**
     * Keyed by town id; holds only buildings whose type id is 12, filled by setTowns.
     */
    public final SparseArray<PlayerBuilding> buildingsById = new SparseArray<>();
    public List<PlayerTown> towns;

    public TownListAdapter(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;
        Resources resources = context.getResources();
        // Format strings are read once here and reused for every row.
        this.unitsFormat = resources.getString(StringIds.string_654);
        this.unitValueFormat = resources.getString(StringIds.string_649);
        this.commandersFormat = resources.getString(StringIds.string_193);
    }

    /**
     * Returns the maxMoraleAmount of the town's building at its type and rank, falling back to the
     * town's current morale when there is no such building or level row, and 0 for a null town.
     */
    public final int getBuildingLevel(PlayerTown town) {
        if (null == town) {
            return 0;
        }
        PlayerBuilding building = buildingsById.get(town.townId);
        if (building == null) {
            return town.morale;
        } else {
            BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId, building.upgradeRank);
            if (buildingLevel == null) {
                return town.morale;
            } else {
                return buildingLevel.maxMoraleAmount;
            }
        }
    }

    public void removeTown(PlayerTown town) {
        // Notifies even when the list is null, so the view refreshes to zero rows.
        if (towns != null)
            towns.remove(town);
        notifyDataSetChanged();
    }

    public void setTowns(List towns) {
        this.towns = towns;
        // Cleared first so buildings from an earlier call do not linger; if a town has several
        // matching buildings, the last one copied wins.
        buildingsById.clear();
        List<PlayerBuilding> playerBuildings = PlayerBuildings.getInstance().copyBuildings();
        for (PlayerBuilding building : playerBuildings) {
            if (building.buildingTypeId == 12) {
                buildingsById.put(building.townId, building);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before setTowns is called.
        return towns == null ? 0 : towns.size();
    }

    @Override
    public Object getItem(int position) {
        return towns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches views only for a new row; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            convertView = inflater.inflate(LayoutIds.profile_bases_cell, parent, false);

            holder.nameText = convertView.findViewById(ViewIds2.name_textview);
            holder.locationText = convertView.findViewById(ViewIds2.location_textview);
            holder.statusText = convertView.findViewById(ViewIds2.status_textview);
            holder.moraleText = convertView.findViewById(ViewIds2.morale_textview);
            holder.unitsText = convertView.findViewById(ViewIds2.units_textview);
            holder.unitValueText = convertView.findViewById(ViewIds2.unit_value_textview);
            holder.commandersText = convertView.findViewById(ViewIds2.commanders_textview);

            holder.abandonButton = convertView.findViewById(ViewIds2.abandon_button);
            holder.goToLocationButton = convertView.findViewById(ViewIds2.go_to_location_button);
            holder.addMoraleButton = convertView.findViewById(ViewIds2.add_morale_button);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final PlayerTown town = towns.get(position);
        int buildingLevelMorale = getBuildingLevel(town);
        // A town counts as occupied when occupiedPlayerId is nonzero.
        boolean isOccupied = town.occupiedPlayerId != 0;

        holder.nameText.setText(PlayerTownHelper.translateTownName(town.displayName));
        {
            HexCoord hexCoord = HexUtil.friendlyHexFromHex(town.hexCoord);
            holder.locationText.setText(String.format(context.getString(StringIds.string_376), hexCoord.column, hexCoord.row));
        }
        // Set to null for unoccupied towns so a recycled row does not keep an earlier town's
        // status.
        holder.statusText.setText(isOccupied ?
                String.format(LocaleManager.getCurrentLocale(),
                        context.getString(StringIds.string_578), context.getString(StringIds.string_644))
                : null);
        // Shows current morale, then the maximum from getBuildingLevel.
        holder.moraleText.setText(String.format(context.getString(StringIds.string_409), town.morale, buildingLevelMorale));

        PlayerTownReserves townReserves = HCApplication.getDataStore().findTownReserves(town.townId);
        if (townReserves != null) {
            // Value comes from UnitTypes, while the count below is the sum of each unit's amount,
            // not the number of unit entries.
            long unitValue = UnitTypes.totalUnitValue(townReserves.units);
            int unitCount = 0;
            for (PlayerUnit unit : (List<PlayerUnit>) townReserves.units) {
                unitCount += unit.amount;
            }
            String sizeStr = NumberUtils.formatCompact(unitCount);
            String valueStr = NumberUtils.formatCompact(unitValue);

            holder.unitsText.setText(String.format(unitsFormat, sizeStr));
            holder.unitValueText.setText(String.format(unitValueFormat, valueStr));
        } else {
            // Cleared when the town has no reserves record, again so recycled rows do not show
            // stale numbers.
            holder.unitsText.setText(null);
            holder.unitValueText.setText(null);
        }

        int numCommanders = 0;
        // Counts the commanders whose stored town id equals this town's id.
        for (CommanderModel commander : HCApplication.getDataStore().unitManager.getCommanders()) {
            if (commander.playerCommander.townId == town.townId) {
                numCommanders++;
            }
        }
        holder.commandersText.setText(String.format(commandersFormat, numCommanders));

        // Town id 1 has no abandon button; other rows set it VISIBLE again because a recycled row
        // may have been hidden.
        if (town.townId == 1) {
            holder.abandonButton.setVisibility(View.GONE);
        } else {
            holder.abandonButton.setVisibility(View.VISIBLE);
            // Listeners are attached on every bind so each captures the town of the current
            // position rather than a recycled row's earlier town.
            holder.abandonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    MapViewActivity activity = (MapViewActivity) context;
                    if (activity != null) {
                        Bundle bundle = new Bundle();
                        // Passes the town under its simple class name as the argument key.
                        bundle.putSerializable(PlayerTown.class.getSimpleName(), town);
                        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new BaseAbandonDialog(), bundle);
                    }
                }
            });
        }

        holder.goToLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                MapViewActivity activity = (MapViewActivity) context;
                // Passes a clone of the town's hex coordinate rather than the town's own object.
                if (activity != null)
                    activity.focusHex(town.hexCoord.clone());
            }
        });

        holder.addMoraleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                FragmentActivity activity = (FragmentActivity) context;
                // The dialog opens only for towns that have an entry in buildingsById; otherwise
                // the click only plays the sound.
                PlayerBuilding building = buildingsById.get(town.townId);
                if (activity != null && building != null) {
                    AddMoraleDialogFragment dialog = new AddMoraleDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlayerTown.class.getSimpleName(), town);
                    bundle.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, bundle);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
        public TextView locationText;//town x, y coord string
        public TextView statusText;
        public TextView moraleText;
        public TextView unitsText;
        public TextView unitValueText;
        public TextView commandersText;

        public View abandonButton;
        public View goToLocationButton;
        public View addMoraleButton;
    }

}
