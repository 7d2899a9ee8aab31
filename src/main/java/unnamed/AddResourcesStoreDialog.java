/*
 * Store dialog whose tabs come from a map of store group names to requirement items, passed in the
 * arguments under "addResourcesStoreTabMap". buildResourceMap builds such a map from a requirement
 * list. onCreateView reads the map back, turns its keys into the store groups and sets the display
 * flags. showItem then uses the selected group's item, if there is one, to fill a progress bar of
 * the current quantity against the required one. A group mapped to null still gets a tab but shows
 * no progress bar.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.RequirementUtils;

public class AddResourcesStoreDialog extends StoreDialog implements EventManager.OnEventReceivedListener {
   /**
    * Keys are group names such as "resource_oil" or "resource_items"; values are RequirementItem
    * objects or null.
    */
   public Map tabMap;
   public ProgressBar progressBar;
   public TextView progressText;
   public HCAsyncImageView progressIcon;
   public View progressLayout;

   public AddResourcesStoreDialog() {
      this.tabMap = new HashMap();
   }

   @Override
   public void showItem(String group) {
      super.showItem(group);
      // A null item means either the group has no entry or it is the shared resource-items tab,
      // and both cases hide the progress layout.
      RequirementItem reqItem = (RequirementItem) this.tabMap.get(group);
      if (reqItem != null) {
         // For example, a dependency quantity of 500 and a cost of 120 give a bar with max 500 at
         // progress 120, and the text is built from 120 and 500.
         int resourceTotal = (int) reqItem.dependencies.quantity;
         int resourceCurrent = (int) reqItem.getModelInfo().getCost();
         this.progressBar.setMax(resourceTotal);
         this.progressBar.setProgress(resourceCurrent);
         this.progressIcon.loadImage(reqItem.getImagePath());
         ChatTextFormatter.setColoredQuantities(this.progressText, resourceCurrent, resourceTotal);
         this.progressLayout.setVisibility(View.VISIBLE);
      } else {
         this.progressLayout.setVisibility(View.GONE);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = super.onCreateView(inflater, container, savedInstanceState);
      Bundle extras = this.getArguments();
      if (extras != null) {
         this.tabMap = (Map) extras.getSerializable("addResourcesStoreTabMap");
         if (this.tabMap != null) {
            // The tab order follows HashMap iteration order, not the order in which the entries
            // were added.
            String[] groups = new String[this.tabMap.size()];
            this.tabMap.keySet().toArray(groups);
            extras.putStringArray("BaseStoreDialogFragment.storeGroups", groups);
            extras.putBoolean("BaseStoreDialogFragment.showAwardedQuantity", true);
            extras.putInt("BaseStoreDialogFragment.showOwnedQuantity", 2);
            extras.putBoolean("BaseStoreDialogFragment.showConsumeButton", true);
            extras.putBoolean("StoreDialogFragment.disableInventoryButton", true);
         }
      }

      // The progress views are looked up inside progressLayout, and showItem needs them, so
      // showItem must run after this.
      this.progressLayout = v.findViewById(ViewIds2.progressbar_layout);
      this.progressIcon = this.progressLayout.findViewById(ViewIds2.progressbar_icon);
      this.progressText = this.progressLayout.findViewById(ViewIds2.progressbar_text);
      this.progressBar = this.progressLayout.findViewById(ViewIds2.progressbar);
      return v;
   }

   /**
    * Builds one tab per distinct key among the items that RequirementUtils.filterUnmet returns; a
    * later item with the same key replaces an earlier one.
    */
   public static HashMap buildResourceMap(List items) {
      HashMap map = new HashMap();
      Iterator iterator = ((List) RequirementUtils.filterUnmet(items)).iterator();

      while (iterator.hasNext()) {
         RequirementItem item = (RequirementItem) iterator.next();
         switch (item.dependencies.dependencyType) {
         case "resource":
            // For example, a resource type named "Oil" gives the key "resource_oil"; lowercasing
            // uses the default locale.
            map.put(String.format("resource_%1$s", HCBaseApplication.currentComponentRegistry().getResourceType(item.dependencies.dependencyId).name.toLowerCase(Locale.getDefault())), item);
            break;
         case "item":
            // resource items share one tab
            if (HCBaseApplication.currentComponentRegistry().getResourceItemIds().contains(item.dependencies.dependencyId)) {
               // Stored with a null value so the tab exists but showItem hides its progress bar.
               map.put("resource_items", (Object) null);
            }
            break;
         default:
            // Any other dependency type gets no tab.
            break;
         }
      }

      return map;
   }
}
