/*
 * List adapter for the world chooser. Each world summary is drawn in one of three styles: the
 * world the player is in now, a world already joined (positive player level), or an unjoined
 * world. Rows are recycled through a view holder kept as the row's tag. Clicks are handled by
 * listener objects built with this adapter, which reach the hosting activity and a shared helper
 * through the static accessors at the end.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.WorldSummary;

import unnamed.JoinedWorldClickListener;
import unnamed.UnjoinedWorldClickListener;
import unnamed.WorldViewHolder;
import unnamed.WorldsHelper;

public class ChooseWorldsAdapter extends BaseAdapter {
    private final List<WorldSummary> worlds;
    private final LayoutInflater inflater;
    private final MapViewActivity activity;
    private final WorldsHelper helper;

    public ChooseWorldsAdapter(MapViewActivity activity, List<WorldSummary> items) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        worlds = items;
        helper = new WorldsHelper(this, null);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView are then never asked for a position,
        // since no position is below zero.
        return worlds == null ? 0 : worlds.size();
    }

    @Override
    public Object getItem(int position) {
        return worlds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorldViewHolder viewHolder;

        // Child views are looked up once per inflated row; a recycled row hands back its cached
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new WorldViewHolder(this, null);
            convertView = inflater.inflate(R.layout.world_list_item, parent, false);

            viewHolder.currentMarker = (TextView) convertView.findViewById(R.id.currentMarker);
            viewHolder.unjoinedMarker = convertView.findViewById(R.id.unjoinedMarker);
            viewHolder.levelText = (TextView) convertView.findViewById(R.id.levelText);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.joinButton = convertView.findViewById(R.id.joinButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorldViewHolder) convertView.getTag();
        }

        // set row data
        final WorldSummary world = worlds.get(position);

        int color;
        WorldInfo info = HCApplication.gameModel().worldInfo;
        // With no world info loaded the current id is 0, so no world is marked current unless one
        // has id 0.
        int currentWorldId = info == null ? 0 : info.mId;

        viewHolder.nameText.setText(world.mName);

        Resources res = activity.getResources();
        // Every branch sets all three markers and the level text, because a recycled row may still
        // show another world's state.
        if (world.mId == currentWorldId) {
            color = res.getColor(R.color.white);
            viewHolder.currentMarker.setVisibility(View.VISIBLE);
            viewHolder.unjoinedMarker.setVisibility(View.GONE);
            viewHolder.joinButton.setVisibility(View.GONE);
            viewHolder.levelText.setText(String.format(res.getString(R.string.worldLevelText), world.mPlayerLevel));
        } else if (world.mPlayerLevel > 0) {
            color = res.getColor(R.color.fb_blue);
            viewHolder.currentMarker.setVisibility(View.GONE);
            viewHolder.unjoinedMarker.setVisibility(View.GONE);
            viewHolder.joinButton.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind so that a recycled button acts on this row's
            // world.
            viewHolder.joinButton.setOnClickListener(new JoinedWorldClickListener(this, world, null));
            viewHolder.levelText.setText(String.format(res.getString(R.string.worldLevelText), world.mPlayerLevel));
        } else {
            color = res.getColor(R.color.grey);
            viewHolder.currentMarker.setVisibility(View.GONE);
            viewHolder.unjoinedMarker.setVisibility(View.VISIBLE);
            viewHolder.joinButton.setVisibility(View.GONE);
            // Unjoined worlds show no level; the unjoined marker, not the join button, is the
            // click target.
            viewHolder.levelText.setText(null);
            viewHolder.unjoinedMarker.setOnClickListener(new UnjoinedWorldClickListener(this, world, null));
        }

        viewHolder.nameText.setTextColor(color);
        viewHolder.levelText.setTextColor(color);

        return convertView;
    }

    /**
     * Static accessors that the click listeners use to reach the activity and the helper.
     */
    public static MapViewActivity getMapActivity(ChooseWorldsAdapter adapter) {
        return adapter.activity;
    }

    public static WorldsHelper getHelper(ChooseWorldsAdapter adapter) {
        return adapter.helper;
    }
}
