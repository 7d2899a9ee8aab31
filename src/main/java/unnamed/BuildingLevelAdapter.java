/*
 * Shows a building's upgrade levels in a list, one cell per BuildingLevel, with the level number
 * and description tinted by how that level compares with the building's current rank and state.
 * The level list starts null and comes in through setLevels, which also refreshes the list. Until
 * then getCount reports zero, so no cell is asked for. Cell views are reused through a holder kept
 * in each view's tag.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.PlayerBuilding;

public class BuildingLevelAdapter extends BaseAdapter {
    public final MapViewActivity activity;
    public final int blueColor;
    public final PlayerBuilding building;
    public final int goodColor;
    public final LayoutInflater inflater;
    /**
     * Null until setLevels is called; getItem reads it without a null check, so it relies on
     * getCount returning zero first.
     */
    public List<BuildingLevel> levels;
    public final int redColor;
    public final int yellowColor;

    public class LevelViewHolder {
        public TextView descriptionView;
        public TextView levelView;

        public LevelViewHolder() {
        }
    }

    public BuildingLevelAdapter(MapViewActivity activity, PlayerBuilding building) {
        this.activity = activity;
        this.building = building;
        Resources res = activity.getResources();
        // The four colours are resolved once here so that getView does no resource lookups while
        // binding cells.
        this.goodColor = res.getColor(Colors.gray_4);
        this.redColor = res.getColor(Colors.red_secondary);
        this.yellowColor = res.getColor(Colors.yellow_primary);
        this.blueColor = res.getColor(Colors.light_blue_primary);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.levels = null;
    }

    @Override // android.widget.Adapter
    public BuildingLevel getItem(int position) {
        return this.levels.get(position);
    }

    public void setLevels(List<BuildingLevel> levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<BuildingLevel> list = this.levels;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The level's rank doubles as its stable id, so two levels with the same rank share an id.
        return (long) getItem(position).upgradeRank;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder;
        // A fresh cell is inflated and its text views are cached in a holder on the tag; a
        // recycled cell gets its holder back from the tag.
        if (convertView == null) {
            holder = new LevelViewHolder();
            convertView = this.inflater.inflate(Layouts.building_detail_sensor_tower_cell, parent, false);
            holder.levelView = convertView.findViewById(ViewIds2.level_textview);
            holder.descriptionView = convertView.findViewById(ViewIds2.description_textview);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }
        BuildingLevel buildingLevel = getItem(position);
        // The localized format string takes the level's rank as its single integer argument.
        holder.levelView.setText(String.format(this.activity.getResources().getString(StringIds.string_362), new Object[]{Integer.valueOf(buildingLevel.upgradeRank)}));
        holder.descriptionView.setText(buildingLevel.description);
        PlayerBuilding playerBuilding = this.building;
        // Colours are checked in order. Example: with the building at rank 3, a level of rank 5 is
        // gray. A level of rank 2 is red if the building is destroyed, and otherwise gets a yellow
        // number and a blue description.
        if (playerBuilding.upgradeRank < buildingLevel.upgradeRank) {
            holder.levelView.setTextColor(this.goodColor);
            holder.descriptionView.setTextColor(this.goodColor);
        } else if (playerBuilding.destroyed) {
            holder.levelView.setTextColor(this.redColor);
            holder.descriptionView.setTextColor(this.redColor);
        } else {
            holder.levelView.setTextColor(this.yellowColor);
            holder.descriptionView.setTextColor(this.blueColor);
        }
        return convertView;
    }
}
