/*
 * Shows the helicarrier's unit groups in a two-column grid, with an empty-state text when there
 * are none. onCreateView builds the list and fills it once. After that, updateList runs from
 * refreshState or, while the fragment is started, from a "helicarrierTroopsChanged" event posted
 * to the UI thread. Each update re-reads the groups from the data store, sorts them with
 * EventComparator and resets the adapter's items.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

public class HelicarrierTroopsFragment extends HelicarrierFragment implements EventManager.OnEventReceivedListener {
   public HelicarrierTroopAdapter2 adapter;
   public TextView emptyView;

   /**
    * Static entry point used by the anonymous Runnable in onEvent.
    */
   public static void refresh(HelicarrierTroopsFragment fragment) {
      fragment.updateList();
   }

   @Override
   public void refreshState() {
      this.updateList();
   }

   public final void updateList() {
      List troops = HCApplication.getDataStore().helicarrierModel.getUnitGroups();
      boolean empty = HCApplication.getDataStore().helicarrierModel.getUnitGroups().isEmpty();
      this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
      Collections.sort(troops, new EventComparator());
      this.adapter.setItems(troops);
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public void onEvent(String event, Bundle data) {
      // super.onEvent still receives every event, including "helicarrierChanged", which this
      // method does not handle itself.
      super.onEvent(event, data);
      if (event.equals("helicarrierTroopsChanged")) {
         // The refresh touches views and the adapter, so it is handed to UiThreadHelper instead of
         // running on the thread that delivered the event.
         UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
               HelicarrierTroopsFragment.refresh(HelicarrierTroopsFragment.this);
            }
         });
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutIds.default_recycler_view, container, false);
      RecyclerView recyclerView = view.findViewById(ViewIds2.list);
      recyclerView.setBackgroundResource(DrawableResources.panel_universal_dark);
      this.emptyView = view.findViewById(ViewIds2.empty);
      this.emptyView.setText(this.getString(StringIds.helicarrier_empty_text));
      boolean empty = HCApplication.getDataStore().helicarrierModel.getUnitGroups().isEmpty();
      this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
      // Converts the 4dp dimension to whole pixels and uses it for all four sides.
      int padding = Math.round(this.getResources().getDimension(DimenIds.pixel_4dp));
      recyclerView.setPadding(padding, padding, padding, padding);
      recyclerView.setLayoutManager(new CenteringGridLayoutManager(recyclerView, 2, RecyclerView.VERTICAL, false, false));
      this.adapter = new HelicarrierTroopAdapter2();
      recyclerView.setAdapter(this.adapter);
      this.updateList();
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Listeners are added here and removed in onStop, so events refresh the list only while the
      // fragment is started.
      EventManager.getInstance().addListener(this, "helicarrierTroopsChanged");
      EventManager.getInstance().addListener(this, "helicarrierChanged");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "helicarrierTroopsChanged");
      EventManager.getInstance().removeListener(this, "helicarrierChanged");
   }
}
