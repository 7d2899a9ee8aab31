/*
 * Adapter for the tiles that list the unit stacks held in one town's reserves, built on
 * AbstractNTileAdapter with a vertical orientation. bindViewData reuses a ReservesViewHolder kept
 * in each tile's tag, sets the amount and the dismiss button's visibility, then fills in the name,
 * image and total food cost from the unit's LocalUnit definition. Found definitions are cached in
 * a SparseArray by unit id. sort orders stacks by the definitions' display order. When dismissing
 * is allowed, each tile's button opens DismissUnitDialogFragment with reservesFragment as its
 * target, so setReservesFragment has to be called before a tap for the list to refresh.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.ReservesViewHolder;

/**
 * List of the units held in a town's reserves
 * 
 */
public class ReservesAdapter extends AbstractNTileAdapter<PlayerUnit> {

    /**
     * Filled only when a lookup succeeds, so a unit with no definition is looked up again on every
     * bind.
     */
    private final SparseArray<LocalUnit> unitCache = new SparseArray<LocalUnit>();
    private final boolean allowDismissing;
    ReservesFragment reservesFragment;
    final int townId;

    public ReservesAdapter(Context context, int townId, boolean allowDismissing) {
        super(context, R.layout.dialog_reserves_tile, 2, AbstractNTileAdapter.Orientation.VERTICAL);
        // The click handler later casts mContext to MapViewActivity, so the adapter must be built
        // with that activity as its context.
        this.mContext = context;
        this.townId = townId;
        this.allowDismissing = allowDismissing;
    }

    public void setReservesFragment(ReservesFragment reservesFragment) {
        this.reservesFragment = reservesFragment;
    }

    @Override
    protected void bindViewData(final int position, boolean useDrawableCache, View view, final PlayerUnit unit) {
        final ReservesViewHolder holder;
        // A holder is built only the first time a tile view is bound and is kept in its tag for
        // reuse.
        if(view.getTag() == null) {
            holder = new ReservesViewHolder(this, null);
            holder.nameText = (TextView) view.findViewById(R.id.dialog_catalog_item_title);
            holder.unitImage = (HCAsyncImageView) view.findViewById(R.id.dialog_catalog_item_image);
            holder.amountText = (TextView) view.findViewById(R.id.dialog_catalog_item_cost);
            holder.foodCostText = (TextView) view.findViewById(R.id.unit_food_cost);
            holder.dismissButton = view.findViewById(R.id.kill_units);
            view.setTag(holder);
        } else {
            holder = (ReservesViewHolder) view.getTag();
        }

        holder.dismissButton.setVisibility(this.allowDismissing ? View.VISIBLE : View.GONE);

        // Shows the stack size with an x prefix, for example 12 becomes x12.
        holder.amountText.setText(String.format("x%d", unit.mAmount));

        final LocalUnit unitType = unitCache.get(unit.mUnitId);
        if(unitType != null) {
            bindUnitView(unit, holder, unitType);
        } else {
            loadAndBindUnit(unit, holder);
        }
    }

    @Override
    protected void sort(List<PlayerUnit> itemList) {
        // Uses database lookups on every comparison rather than the cache; a missing definition
        // counts as display order 0, and the subtraction gives ascending order, so orders 3 and 1
        // return 2 and put unit1 after unit2.
        Collections.sort(itemList, new Comparator<PlayerUnit>() {
            @Override
            public int compare(PlayerUnit unit1, PlayerUnit unit2) {
                LocalUnit localUnit1 = HCApplication.database().getLocalUnit(unit1.mUnitId);
                LocalUnit localUnit2 = HCApplication.database().getLocalUnit(unit2.mUnitId);
                Unit unit1Raw = localUnit1 == null ? null : localUnit1.getRawUnit();
                Unit unit2Raw = localUnit2 == null ? null : localUnit2.getRawUnit();
                return (unit1Raw == null ? 0 : unit1Raw.mDisplayOrder)
                                - (unit2Raw == null ? 0 : unit2Raw.mDisplayOrder);
            }
        });
    }

    private void loadAndBindUnit(final PlayerUnit unit, final ReservesViewHolder holder) {
        LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.mUnitId);
        if(localUnit != null) {
            unitCache.put(unit.mUnitId, localUnit);
            bindUnitView(unit, holder, localUnit);
        } else {
            // A reused tile is cleared and its click listener removed, so it doesn't keep the
            // name, image or dismiss action of the unit it showed before.
            holder.nameText.setText("");
            holder.unitImage.setVisibility(View.INVISIBLE);
            holder.foodCostText.setText("");
            holder.dismissButton.setOnClickListener(null);
        }
    }

    /**
     * Configure the list item view
     * 
     * @param holder Caches all the view elements here
     * @param localUnit The unit definition
     */
    private void bindUnitView(final PlayerUnit unit, final ReservesViewHolder holder, final LocalUnit localUnit) {
        holder.nameText.setText(localUnit.getName());
        holder.unitImage.setVisibility(View.VISIBLE);
        holder.unitImage.loadPath(localUnit.getAssetPath());
        // strip trailing zeros of the decimal part only
        holder.foodCostText.setText(String.format(mContext.getResources().getString(R.string.reserves_unit_food_cost),
                        localUnit.getFoodComsumed() * unit.mAmount)
                        .replaceAll("\\.0+(?!\\d)|(\\.\\d*?[1-9])0+(?!\\d)", "$1"));

        // The listener is only attached when dismissing is allowed, matching the button being
        // hidden otherwise.
        if(this.allowDismissing) {
            holder.dismissButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                    Bundle args = new Bundle();
                    // The "townId" key matches DismissUnitDialogFragment.TOWN_ID, and the unit
                    // goes under the key that dialog reads.
                    args.putInt("townId", ReservesAdapter.this.townId);
                    args.putSerializable(PlayerUnit.class.getSimpleName(), unit);
                    HCDialogFragment dlg = new DismissUnitDialogFragment();
                    // Making reservesFragment the target lets the dismiss dialog call refreshList
                    // after a successful command.
                    dlg.setTargetFragment(reservesFragment, 0);
                    HCDialogFragment.showDialogWithArgs(((MapViewActivity) mContext).getSupportFragmentManager(), dlg, args);
                }
            });
        }
    }
}
