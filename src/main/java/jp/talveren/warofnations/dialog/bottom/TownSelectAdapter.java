/*
 * Binds one tile per PlayerTown in a single-row horizontal list, showing the town's translated
 * name and its hex distance from a fixed origin coordinate as a whole number. A ViewHolder stored
 * in each tile's tag keeps the two text views found on first bind, so recycled tiles skip the
 * lookups. Tapping a tile calls the settings object's onViewReady and then hands that town to the
 * TownSelectListener given at construction. Each bind also passes the tile and its index to the
 * settings object's handleView.
 */
package jp.talveren.warofnations.dialog.bottom;

import jp.talveren.warofnations.util.HexUtil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.models.map.HexCoord;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class TownSelectAdapter extends AbstractNTileAdapter {

    public final HexCoord hexCoord;
    public final TownSelectListener listener;
    /**
     * Format string read once from resources in the constructor; bindTownView fills it with a
     * single integer distance.
     */
    public final String distanceFormat;

    public TownSelectAdapter(Context context, HexCoord hexCoord, TownSelectListener listener) {
        super(context, LayoutIds.town_select_button, 1, Orientation.HORIZONTAL);
        this.hexCoord = hexCoord;
        this.listener = listener;
        this.distanceFormat = getContext().getResources().getString(StringIds.string_13);
    }

    @Override
    public void bindItem(int index, boolean auto, View itemView, Object data) {
        bindTownView(index, auto, itemView, (PlayerTown) data);
    }

    public void bindTownView(int index, boolean auto, View view, final PlayerTown town) {
        ViewHolder viewHolder;

        // Find and cache the views that we need to set.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.nameView = view.findViewById(ViewIds2.name_textview);
            viewHolder.distanceView = view.findViewById(ViewIds2.distance_textview);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(PlayerTownHelper.translateTownName(town.displayName));
        viewHolder.nameView.setSelected(true);

        // The cast truncates the float distance toward zero, so a town 3.7 hexes away shows as 3.
        int distance = (int) HexUtil.linearDistanceFrom(town.hexCoord, this.hexCoord);
        // Locale.US keeps the number formatting the same whatever the device locale is.
        viewHolder.distanceView.setText(String.format(Locale.US, this.distanceFormat, distance));

        // A new listener is set on every bind, so a recycled tile reports the town it currently
        // shows, not one it showed earlier.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.currentSettings().onViewReady(view, null);
                TownSelectAdapter.this.listener.onTownSelected(town);
            }
        });

        // Runs last, after the text and click listener are in place, so handleView sees the fully
        // bound tile.
        HCApplication.currentSettings().handleView(this, index, view);
    }

    public class ViewHolder {

        public TextView nameView;

        public TextView distanceView;
    }

    public interface TownSelectListener {

        void onTownSelected(PlayerTown town);
    }
}
