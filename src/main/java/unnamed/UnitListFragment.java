/*
 * Shows a horizontal list of troop stacks for the town at the hex given in the fragment arguments.
 * The unit-type argument selects the source: 0 for reserves, 1 for allied armies that have already
 * arrived, and any other value for both merged per unit id. onCreateView resolves the town,
 * fetches the units, and either installs a ReservesAdapter or shows an empty message. refresh
 * re-fetches with the stored type and town, sorts by UnitTypes.ORDER and hands the result to the
 * adapter. Unit definitions come from the component registry and town data from the application
 * data store.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.map.HexCoord;

public class UnitListFragment extends Fragment {
   /**
    * Stays null until onCreateView finds at least one unit. refresh calls notifyDataSetChanged on
    * it directly, so refresh must only run after an adapter exists.
    */
   public ReservesAdapter adapter;
   public int townId;
   public int unitType;

   private void sortUnits(List units) {
      // Sorting and handing the list over happen only once an adapter exists; otherwise the list
      // is left untouched.
      if (this.adapter != null) {
         Collections.sort(units, new Comparator() {
            public int compareUnits(PlayerUnit first, PlayerUnit second) {
               Unit firstUnit = HCBaseApplication.currentComponentRegistry().getUnit(first.unitId);
               Unit secondUnit = HCBaseApplication.currentComponentRegistry().getUnit(second.unitId);
               // Looks up each stack's unit definition by id and compares the definitions with
               // UnitTypes.ORDER.
               return UnitTypes.ORDER.compare(firstUnit, secondUnit);
            }

            @Override
            public int compare(Object first, Object second) {
               return this.compareUnits((PlayerUnit)first, (PlayerUnit)second);
            }
         });
         this.adapter.setData(units);
      }

   }

   /**
    * Sums amounts per unit id into totals and stores a new PlayerUnit each time, so the input
    * objects are not changed. For example, reserves with 10 of id 3 plus incoming 5 of id 3 give
    * one entry of 15.
    */
   public final HashMap mergeUnits(HashMap totals, List units) {
      for(PlayerUnit unit : (List<PlayerUnit>)units) {
         int amount = unit.amount;
         if (totals.containsKey(unit.unitId)) {
            amount += ((PlayerUnit)totals.get(unit.unitId)).amount;
         }

         totals.put(unit.unitId, new PlayerUnit(unit.unitId, amount));
      }

      return totals;
   }

   /**
    * Keeps only stacks whose unit definition is not hidden and whose amount is positive.
    */
   public final List filterVisible(List units) {
      ArrayList visible = new ArrayList();

      for(PlayerUnit unit : (List<PlayerUnit>)units) {
         Unit unitData = HCBaseApplication.currentComponentRegistry().getUnit(unit.unitId);
         if (!UnitTypes.isHiddenUnit(unitData) && unit.amount > 0) {
            visible.add(unit);
         }
      }

      return visible;
   }

   public final List getAllUnits(int townId) {
      HashMap totals = new HashMap();
      // Reserves are filtered for hidden units, while incoming units are filtered only for
      // positive amounts, and the two are merged as they come.
      totals = this.mergeUnits(totals, this.getReserveUnits(townId));
      totals = this.mergeUnits(totals, this.getIncomingUnits(townId));
      // Values come out in HashMap order, so callers sort afterwards.
      return new ArrayList(totals.values());
   }

   public final List getIncomingUnits(int townId) {
      ArrayList incomingUnits = new ArrayList();
      Incoming incoming = HCApplication.getDataStore().incomingArmy;
      if (incoming != null) {
         List allies = incoming.allies;
         if (allies != null) {
            for(IncomingArmy army : (List<IncomingArmy>)allies) {
               boolean arrived;
               // An allied army counts toward the town only once its arrival time has passed on
               // the resource manager's clock.
               if (army.arrivalTime.arrivalMillis <= HCBaseApplication.currentResourceManager().getCurrentTimeMillis()) {
                  arrived = true;
               } else {
                  arrived = false;
               }

               if (army.destinationTown.townId == townId && arrived) {
                  for(Integer unitTypeId : (List<Integer>)army.unitTypes) {
                     int unitId = unitTypeId;
                     int amount = army.unitAmounts.get(unitId);
                     if (amount > 0) {
                        incomingUnits.add(new PlayerUnit(unitId, amount));
                     }
                  }
               }
            }
         }
      }

      return incomingUnits;
   }

   public final List getReserveUnits(int townId) {
      PlayerTownReserves reserves = HCApplication.getDataStore().findTownReserves(townId);
      // A missing reserves entry or unit list yields an empty list rather than null.
      return reserves != null && reserves.units != null ? this.filterVisible(reserves.units) : new ArrayList();
   }

   public final List getUnitsByType(int type, int townId) {
      new ArrayList();
      // Type 0 reads reserves, type 1 reads arrived incoming armies, and any other type reads the
      // merged total.
      return type != 0 ? (type != 1 ? this.getAllUnits(townId) : this.getIncomingUnits(townId)) : this.getReserveUnits(townId);
   }

   public void refresh() {
      List units = this.getUnitsByType(this.unitType, this.townId);
      this.sortUnits(units);
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      boolean reservesOnly = false;
      View view = inflater.inflate(LayoutIds.default_horizontal_list, container, false);
      // Without arguments, or when no town is found at the hex, the inflated layout is returned
      // with nothing bound.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.unitType = arguments.getInt("argument_units");
         int hexX = arguments.getInt("hexX");
         int hexY = arguments.getInt("hexY");
         HexCoord coord = new HexCoord(hexX, hexY);
         PlayerTown town = HCApplication.getDataStore().findTownAt(coord);
         if (town != null) {
            this.townId = town.townId;
            List units = this.getUnitsByType(this.unitType, this.townId);
            HorizontalListView listView = view.findViewById(ViewIds2.list);
            if (units.size() > 0) {
               // The adapter's third flag is true only for the reserves view (type 0).
               if (this.unitType == 0) {
                  reservesOnly = true;
               }

               this.adapter = new ReservesAdapter(this.getActivity(), this.townId, reservesOnly);
               this.adapter.setUnitDismissListener(this);
               // sortUnits needs the adapter created first, because it hands the sorted list to
               // the adapter.
               this.sortUnits(units);
               listView.setAdapter(this.adapter);
            } else {
               listView.setVisibility(View.GONE);
               TextView emptyView = view.findViewById(ViewIds2.empty);
               int messageId = StringIds.string_434;
               // Type 1 shows its own empty message, while reserves and merged lists share the
               // other one.
               if (this.unitType == 1) {
                  messageId = StringIds.string_424;
               }

               emptyView.setText(messageId);
               emptyView.setVisibility(View.VISIBLE);
            }
         }
      }

      return view;
   }
}
