/*
 * Builds the list rows for moving units from PvP troop storage into an army. Each row is a
 * LoadTroopsItem, whose bonus is the room the storage has left for that unit, and
 * LoadTroopsViewHolder caps its seek bar at the smaller of the row's total and that room. showUnit
 * sets the cap first, then onAmountChanged writes the row's current amount into the label, the
 * seek bar and the count text. getSelectedUnits gathers every row with a positive amount into new
 * PlayerUnit objects.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerUnit;

import unnamed.BuffedPlayerUnitWrapper;
import unnamed.LayoutIds;
import unnamed.UnitDisplayRow;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewHolderGroup;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 *
 * This is an adapter for loading troops from storage into armies.
 *
 */
public class LoadTroopsAdapter extends PvpUnitAdapter {

  public LoadTroopsAdapter(final FragmentManager fragmentManager, final OnUnitCountChangedListener unitCountListener) {
    super(fragmentManager, unitCountListener);
  }

  /**
   * Walks the inherited units list, casting each entry to UnitDisplayRow, and skips rows whose
   * amount is zero or negative. Each kept row becomes a new PlayerUnit holding only the unit id
   * and amount. The result is empty when no row has a positive amount.
   */
  public ArrayList getSelectedUnits() {
    ArrayList<PlayerUnit> selectedUnits = new ArrayList<>();
    for (UnitDisplayRow row : (List<UnitDisplayRow>) units) {
      int totalValue = row.playerUnit.amount;
      if (totalValue > 0) {
        selectedUnits.add(new PlayerUnit(row.playerUnit.unitId, totalValue));
      }
    }
    return selectedUnits;
  }

  @Override
  public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View cellView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.load_troops_unit_cell, parent, false);
    return new LoadTroopsViewHolder(cellView);
  }

  /**
   * Reports zero header rows to the base adapter.
   */
  @Override
  public int getHeaderCount() {
    return 0;
  }

  /**
   * True only while the inherited unitCount is above zero.
   */
  public boolean hasSelectedUnits() {
    return unitCount > 0;
  }

  /**
   * A display row for a loaded troops unit.
   */
  public static class LoadTroopsItem extends UnitDisplayRow {

    public LoadTroopsItem(final BuffedPlayerUnitWrapper buffedPlayerUnitModel) {
      super(buffedPlayerUnitModel);
    }

    /**
     * The room the PvP troop storage has left for this unit: its most per unit minus what it holds. For
     * example, 30 - 20 = 10.
     */
    @Override
    public int getBonus() {
      return HCApplication.getGame().pvpModel.getMaxUnitCount((BuffedPlayerUnitWrapper) unitInfo) - ((BuffedPlayerUnitWrapper) unitInfo).getTotalValue();
    }
  }

  public class LoadTroopsViewHolder extends PvpUnitAdapter.AmountViewHolder {
    public final TextView helicarrierAmountView;
    public final TextView sourceAmountView2;

    public LoadTroopsViewHolder(final View itemView) {
      super(itemView);
      this.helicarrierAmountView = itemView.findViewById(ViewIds2.helicarrier_amount_textview);
      this.sourceAmountView2 = itemView.findViewById(ViewIds2.source_amount_textview);
    }

    @Override
    public int getMaxAmount(final UnitDisplayRow unit) {
      // For a LoadTroopsItem, getBonus is the storage room left. For example, a total of 25 with
      // 10 room left gives a maximum of 10, while 40 room left gives 25.
      return Math.min(unit.getTotalValue(), unit.getBonus());
    }

    @Override
    public ViewHolderGroup getUnitCommand() {
      return unitInfoView;
    }

    @Override
    public void onAmountChanged(final UnitDisplayRow row) {
      BuffedPlayerUnitWrapper unit = (BuffedPlayerUnitWrapper) row.unitInfo;
      int unitAmount = row.playerUnit.amount;

      // INVISIBLE rather than GONE, so the hidden source count still keeps its space in the cell.
      sourceAmountView2.setVisibility(View.INVISIBLE);
      // string_1007 is formatted with the chosen amount first and the row's total second.
      helicarrierAmountView.setText(HCApplication.getHCApplication().getString(StringIds.string_1007, String.valueOf(unitAmount), String.valueOf(row.getTotalValue())));
      this.amountSeekBar.setProgress(unitAmount);
      this.unitAmountView.setText(String.valueOf(unitAmount));
      // The listener is replaced on every rebind, so a recycled holder opens stats for the unit of
      // the row it now shows.
      infoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          UnitStatsInfoDialogFragment.showForUnit(LoadTroopsAdapter.this.fragmentManager, ((BuffedPlayerUnitWrapper) row.unitInfo).getUnitId());
        }
      });
    }

    @Override
    public void showUnit(final UnitDisplayRow unit) {
      super.showUnit(unit);
      // The max is set before onAmountChanged calls setProgress, so the progress is clamped to the
      // new cap and not the previous row's.
      amountSeekBar.setMax(getMaxAmount(unit));
      onAmountChanged(unit);
    }
  }
}
