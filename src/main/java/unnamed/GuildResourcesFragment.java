/*
 * Building tab that shows the guild material items in a two-row horizontal grid, along with an
 * instruction text. It listens for onPlayerGuildChanged from onStart until onStop. When such an
 * event carries guild resources, it refreshes the list on the UI thread. The item list is fetched
 * from the component registry once and then kept.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GuildResources;

public class GuildResourcesFragment extends BaseBuildingTabFragment implements EventManager.OnEventReceivedListener {
   public MaterialCombineAdapter adapter;
   public List materials;

   @Override
   public void onStart() {
      super.onStart();
      EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
   }

   @Override
   public int getLayoutId() {
      // This value is also the grid's span count in initContent.
      return 2;
   }

   @Override
   public void initContent(View view) {
      RecyclerView recyclerView = view.findViewById(ViewIds2.recycler_view);
      this.adapter = new MaterialCombineAdapter(this.getActivity(), this.building);
      // Horizontal, so the two spans are rows that scroll sideways.
      GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), this.getLayoutId(), GridLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);
      // A dimension resource read in pixels and truncated to int, used as the spacing between
      // cells.
      int spaceItemPx = (int)this.getResources().getDimension(DimenIds.pixel_3dp);
      recyclerView.addItemDecoration(new SpaceItemDecoration(spaceItemPx));
   }

   @Override
   public void refreshInstructions() {
      // Rebinds the whole list, because notifyDataSetChanged gives no item positions.
      this.adapter.setItems(this.getMaterials());
      this.adapter.notifyDataSetChanged();
      ViewUtils.setVisibility(this.instructionsLayout, View.VISIBLE);
      // INVISIBLE keeps topContainer's space while the instructions show.
      ViewUtils.setVisibility(this.topContainer, View.INVISIBLE);
      super.refreshInstructions();
   }

   @Override
   public void bindInstructions(TextView textView) {
      textView.setText(StringIds.material_building_combine_instructions);
   }

   public List getMaterials() {
      // Fetched once; every later refresh reuses this same list.
      if (this.materials == null) {
         this.materials = HCBaseApplication.currentComponentRegistry().getItems("guild_item", "material");
      }

      return this.materials;
   }

   @Override
   public void onEvent(String eventName, Bundle eventArgs) {
      super.onEvent(eventName, eventArgs);
      // Events with no args, or with no GuildResources entry, are ignored.
      if (eventName.equals("onPlayerGuildChanged") && eventArgs != null && eventArgs.containsKey(GuildResources.class.getSimpleName())) {
         // Posted through UiThreadHelper so the view work runs on the UI thread.
         UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
               GuildResourcesFragment.this.refreshInstructions();
            }
         });
      }

   }
}
