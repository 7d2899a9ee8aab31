/*
 * List adapter for monument boost cells; it reuses BoostPanelAdapter's cell binding with its own
 * layout and alternates row backgrounds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

/**
 * Adapter for the monument boost cells, with alternating row backgrounds.
 */
public class MonumentBoostAdapter extends BoostPanelAdapter {

    public MonumentBoostAdapter(Context context) {
        super(context, DimenIds.pixel_12dp);
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds2.monument_boost_cell;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = super.getView(position, convertView, parent);
        // Set on every call, including for recycled views, so a reused cell does not keep the
        // previous row's color; even positions get the highlight color and odd ones blank.
        cellView.setBackgroundColor(ResourcesCompat.getColor(cellView.getResources(), ((position % 2 == 0) ? ColorIds2.alternate_highlight_cell : ColorIds2.blank), null));
        return cellView;
    }
}
