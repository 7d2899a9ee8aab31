/*
 * Lists building levels as rows and colours each row by how its rank compares with the player's
 * building. The four colours and the inflater are resolved once in the constructor. The list
 * starts null and is supplied later through setList, which triggers a redraw. Until then getCount
 * reports zero, so the list view asks for no rows. Rows reuse a LevelViewHolder stored as the view
 * tag.
 */
package jp.talveren.warofnations.dialog.building.detail.sensorTower;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.models.LocalBuildingLevel;

import unnamed.LevelViewHolder;

public class BuildingDetailSensorTowerAdapter extends BaseAdapter {
    private final MapViewActivity activity;
    private final PlayerBuilding playerBuilding;

    private final int lockedColor;
    private final int destroyedColor;
    private final int normalLevelColor;
    private final int normalDescriptionColor;

    /**
     * Null until setList is called; getCount treats null as an empty list.
     */
    private List<LocalBuildingLevel> levels;

    private final LayoutInflater inflater;

    /**
     * The constructor is package-private, so only code in this package creates the adapter.
     */
    BuildingDetailSensorTowerAdapter(MapViewActivity activity, PlayerBuilding playerBuilding) {
        this.activity = activity;
        this.playerBuilding = playerBuilding;

        Resources res = this.activity.getResources();
        lockedColor = res.getColor(R.color.details_nextlevel_leveltext);
        destroyedColor = res.getColor(R.color.details_level_destroyed);
        normalLevelColor = res.getColor(R.color.details_level_text);
        normalDescriptionColor = res.getColor(R.color.details_level_description);

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        levels = null;
    }

    @Override
    public int getCount() {
        return null == levels ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the level's upgrade rank, so two levels with the same rank share an id.
        return levels.get(position).buildingLevel.mUpgradeRank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelViewHolder holder;

        // A row is inflated only when no recycled view is passed in. Recycled rows carry their
        // holder as the tag, so the findViewById lookups happen once per row view.
        if (null == convertView) {
            holder = new LevelViewHolder(this, null);

            convertView = inflater.inflate(R.layout.building_detail_sensor_tower_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }

        LocalBuildingLevel level = levels.get(position);

        holder.title.setText(String.format(activity.getResources().getString(R.string.level_title_form),
                level.buildingLevel.mUpgradeRank));

        holder.description.setText(level.buildingLevel.mDescription);

        // The lock check comes first, so a level above the player's rank gets the locked colour
        // even when the building is destroyed. For example, at rank 3 and destroyed, level 4 is
        // locked-coloured and levels 1 to 3 use the destroyed colour. At rank 3 and not destroyed,
        // levels 1 to 3 use the normal colours.
        if (playerBuilding.mUpgradeRank < level.buildingLevel.mUpgradeRank) {
            holder.title.setTextColor(lockedColor);
            holder.description.setTextColor(lockedColor);
        } else if (playerBuilding.mDestroyed) {
            holder.title.setTextColor(destroyedColor);
            holder.description.setTextColor(destroyedColor);
        } else {
            // Normal rows use separate title and description colours, unlike the locked and
            // destroyed states.
            holder.title.setTextColor(normalLevelColor);
            holder.description.setTextColor(normalDescriptionColor);
        }

        return convertView;
    }

    /**
     * The list is held by reference, not copied. notifyDataSetChanged makes the attached list view
     * ask for its rows again.
     */
    public void setList(List<LocalBuildingLevel> levels) {
        this.levels = levels;
        this.notifyDataSetChanged();
    }
}
