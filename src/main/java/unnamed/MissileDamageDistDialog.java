/*
 * Shows a one-column table of a missile's damage values and accuracies. The unit id and a
 * MissileStats are read from the fragment arguments. Only when the unit is found are the title,
 * description and headers set and the list filled. The list holds only entries that are not
 * excluded and have accuracy above 0, each shown as its damage and its accuracy to two decimals
 * followed by a percent sign.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Displays the Missile damage distribution for a particular missile unit
 */
public class MissileDamageDistDialog
 extends HCDialogFragment {
    // region Fields
    public DistAdapter adapter;
    public MissileStats distribution;
    // endregion

    // region Public Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is not used; the dialog inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(LayoutIds.missile_dmg_dist_dialog, container, false);
        Bundle args = getArguments();

        // With no arguments, or a unit id the registry does not know, the layout is returned with
        // its texts and list unfilled.
        if(args != null) {
            int unitID = args.getInt("unitID");
            // The stats are stored under the simple class name of MissileStats.
            distribution = (MissileStats) args.getSerializable(MissileStats.class.getSimpleName());
            if(HCBaseApplication.currentComponentRegistry().getUnit(unitID) != null) {
                TextView nameText = contentView.findViewById(ViewIds2.title_textview);
                nameText.setText(StringIds.missileDmgDistTableTitle);
                TextView descText = contentView.findViewById(ViewIds2.description_textview);
                descText.setText(StringIds.missileDmgDistTableDesc);
                TextView dmgHeaderText = contentView.findViewById(ViewIds2.damage_textview);
                dmgHeaderText.setText(StringIds.string_219);
                TextView accHeaderText = contentView.findViewById(ViewIds2.accuracy_textview);
                accHeaderText.setText(StringIds.missile_damage_dist_table_header_acc);

                RecyclerView cellsView = contentView.findViewById(ViewIds2.items_recycler_view);
                adapter = new DistAdapter(distribution);
                cellsView.setHasFixedSize(true);
                cellsView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
                cellsView.setAdapter(adapter);

                // Runs only after the adapter is created, since it writes into it, and it reads
                // distribution.entries from the stats just loaded.
                loadNonEmptyCells();
            }
        }
        return contentView;
    }
    // endregion

    // region Private Methods
    /**
     * Fills the table with the entries that are not excluded and have a positive accuracy
     */
    private void loadNonEmptyCells() {
        List items = new ArrayList();
        for(MissileStats.Entry cell: distribution.entries) {
            // E.g. accuracy 0 or -1 drops the entry, 0.5 keeps it, and an excluded entry is
            // dropped whatever its accuracy.
            if (!cell.excluded && !(cell.accuracy <= 0))
                items.add(cell);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
    // endregion

    // region Private Classes
    public static class DistAdapter extends ObjectListAdapter {
        // region Fields
        public MissileStats distribution;
        // endregion

        // region Constructor
        public DistAdapter(MissileStats dist) {
            super();
            // Kept on the adapter, but rows come from the list passed to setItems.
            distribution = dist;
        }
        // endregion

        // region Public Methods
        @Override
        public void setItems(List items) {
            super.setItems(items);
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View cellView = inflater.inflate(LayoutIds.missile_dmg_dist_cell, parent, false);
            return new CellHolder(cellView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            // Both the RecyclerView entry point and bindItem go through bindCell to the base
            // class's bindItem.
            bindCell((CellHolder) holder, index);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int index) {
            bindCell((CellHolder)holder, index);
        }

        public void bindCell(CellHolder holder, int index) {
            super.bindItem(holder, index);
        }
        // endregion

        // region Inner Classes
        public class CellHolder
            extends BaseViewHolder {
            // region Fields
            public final TextView damageText;
            public final TextView accuracyText;
            // endregion

            // region Constructor
            public CellHolder(View itemView) {
                super(itemView);
                // Both views are looked up once when the holder is created and reused on every
                // bind.
                damageText = itemView.findViewById(ViewIds2.damage_textview);
                accuracyText = itemView.findViewById(ViewIds2.accuracy_textview);
            }
            // endregion

            // region Public Methods
            @Override
            public void bind(Object forObject) {
                MissileStats.Entry cell = (MissileStats.Entry) forObject;
                bindValues(cell);
            }
            // endregion

            // region Private Methods
            public void bindValues(MissileStats.Entry forCell) {
                forCell.getDamage();
                damageText.setText(forCell.getDamage()+"");
                // Locale.US fixes the decimal separator as a point, so an accuracy of 12.5 shows
                // as "12.50 %".
                accuracyText.setText(String.format(Locale.US, "%.2f", forCell.accuracy) + " %");
            }
            // endregion
        }
        // endregion
    }
    // endregion
}
