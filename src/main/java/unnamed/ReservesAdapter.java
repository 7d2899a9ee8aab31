/*
 * Fills tiles built from reserves_cell with a town's reserve units. Each cell shows a PlayerUnit's
 * amount and, once the unit's definition is found, its name, image and power consumed. Definitions
 * are fetched from the component registry on first use and kept in unitCache by unit id, so later
 * binds for the same id skip the lookup. When showDismiss is set, each cell's dismiss button opens
 * a UnitDismissDialog that targets the UnitListFragment passed to setUnitDismissListener. That
 * listener must be set before any dismiss click.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class ReservesAdapter extends AbstractNTileAdapter {

    /**
     * Keyed by unit id. Only units that were found are stored, so a missing unit is looked up
     * again on every bind.
     */
    public final SparseArray unitCache;
    public final int townId;
    public final boolean showDismiss;
    public UnitListFragment unitDismissListener;

    public ReservesAdapter(Context context, int townId, boolean showDismiss) {
        super(context, LayoutIds.reserves_cell, 2, AbstractNTileAdapter.Orientation.VERTICAL);
        this.unitCache = new SparseArray();
        this.context = context;
        this.townId = townId;
        this.showDismiss = showDismiss;
    }

    @Override
    public void bindItem(int position, boolean recycled, View cellView, Object item) {
        bindView(position, recycled, cellView, (PlayerUnit) item);
    }

    public void bindView(int position, boolean recycled, View cellView, PlayerUnit playerUnit) {
        ReserveViewHolder viewHolder;
        // The holder is created once per cell view and stored as its tag. Recycled views reuse it,
        // so every field bound below must be set again on each bind.
        if (cellView.getTag() == null) {
            viewHolder = new ReserveViewHolder();
            viewHolder.nameText = cellView.findViewById(ViewIds2.name_textview);
            viewHolder.image = cellView.findViewById(ViewIds2.image_asyncimageview);
            viewHolder.quantityText = cellView.findViewById(ViewIds2.quantity_textview);
            viewHolder.powerConsumedText = cellView.findViewById(ViewIds2.power_consumed_textview);
            viewHolder.dismissButton = cellView.findViewById(ViewIds2.dismiss_button);
            cellView.setTag(viewHolder);
        } else {
            viewHolder = (ReserveViewHolder) cellView.getTag();
        }

        viewHolder.dismissButton.setVisibility(showDismiss ? View.VISIBLE : View.GONE);
        // The quantity shows as "x" followed by the amount; for example, 250 becomes "x250".
        viewHolder.quantityText.setText(String.format("x%d", playerUnit.amount));

        Unit unit = (Unit) unitCache.get(playerUnit.unitId);
        if (unit != null) {
            fillView(playerUnit, viewHolder, unit);
        } else {
            loadUnit(playerUnit, viewHolder);
        }
    }

    public final void loadUnit(final PlayerUnit playerUnit, final ReserveViewHolder viewHolder) {
        Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(playerUnit.unitId);

        if (unit != null) {
            this.unitCache.put(playerUnit.unitId, unit);
            this.fillView(playerUnit, viewHolder, unit);
        } else {
            // For an unknown unit, the text is cleared, the image hidden and the dismiss listener
            // removed, so a recycled cell does not keep acting on the previous unit.
            viewHolder.nameText.setText("");
            viewHolder.image.setVisibility(View.INVISIBLE);
            viewHolder.powerConsumedText.setText("");
            viewHolder.dismissButton.setOnClickListener(null);
        }
    }

    public void setUnitDismissListener(UnitListFragment unitDismissListener) {
        this.unitDismissListener = unitDismissListener;
    }

    public final void fillView(final PlayerUnit playerUnit, ReserveViewHolder viewHolder, Unit unit) {
        viewHolder.nameText.setText(unit.name);
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.image.loadImage(ImagePaths.getUnitImagePathForUnit(unit));
        // Power consumed is the amount times the unit's fuel consumption, rounded and formatted
        // compactly. For example, 30 units at 2.5 each gives 75.
        viewHolder.powerConsumedText.setText(this.context.getResources().getString(StringIds.string_66, NumberUtils.formatCompact(Math.round(((double) playerUnit.amount) * UnitTypes.getFuelConsumption(unit)))));

        if (showDismiss) {
            viewHolder.dismissButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                    Bundle args = new Bundle();
                    args.putInt("townId", townId);
                    // The dialog receives the town id and the PlayerUnit itself, stored under its
                    // simple class name as the key.
                    args.putSerializable(PlayerUnit.class.getSimpleName(), playerUnit);

                    UnitDismissDialog dialog = new UnitDismissDialog();
                    // unitDismissListener serves as both the target fragment and the source of the
                    // fragment manager, so setUnitDismissListener must have been called before any
                    // click.
                    dialog.setTargetFragment(unitDismissListener, 0);
                    HCDialogFragment.showDialogWithArgs(unitDismissListener.getFragmentManager(), dialog, args);
                }
            });
        }
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ReserveViewHolder {
        public TextView nameText;
        public HCAsyncImageView image;
        public TextView quantityText;
        public TextView powerConsumedText;
        public View dismissButton;
    }
}
