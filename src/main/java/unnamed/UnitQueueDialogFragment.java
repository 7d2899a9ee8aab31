/*
 * Shows one building's unit queue in a dialog and keeps it current from building change events
 * while its view exists. onCreateView reads the building from the arguments, builds the adapter
 * and registers for events. onDestroyView unregisters and drops the adapter, so later updates must
 * cope with a null adapter. The train button opens either the missile factory dialog or the unit
 * training dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.util.RewardPopups;

public class UnitQueueDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {
   public UnitQueueAdapter adapter;
   public int buildingId;
   public PlayerBuilding building;
   public final View.OnClickListener trainClickListener = new View.OnClickListener() {
      public void onClick(View v) {
         HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
         // A click after the fragment is detached only plays the sound.
         if (UnitQueueDialogFragment.this.getActivity() != null) {
            Bundle extra = new Bundle();
            extra.putSerializable(PlayerBuilding.class.getSimpleName(), UnitQueueDialogFragment.this.building);
            // Building type 22 closes this dialog and opens the missile factory dialog for its
            // town; other buildings open the training dialog, with the building passed under its
            // simple class name.
            if (UnitQueueDialogFragment.this.building != null && UnitQueueDialogFragment.this.building.buildingTypeId == 22) {
               UnitQueueDialogFragment.this.dismiss();
               MissileFactoryDialog.showMissileFactoryDialog(UnitQueueDialogFragment.this.getFragmentManager(), UnitQueueDialogFragment.this.building.townId, 1);
            } else {
               UnitTrainingDialogFragment trainDialog = new UnitTrainingDialogFragment();
               HCDialogFragment.showDialogWithArgs(UnitQueueDialogFragment.this.getActivity().getSupportFragmentManager(), trainDialog, extra);
            }

         }
      }
   };

   private void handleDemolished(DemolishedBuilding demolished) {
      // The demolished payload is not inspected; receiving it is enough to close the dialog.
      this.dismissDeferred();
   }

   private void refreshBuilding() {
      // Looks the building up again by the stored id. If it no longer exists, the dialog closes
      // only when the tutorial is disabled.
      PlayerBuilding localVal = PlayerBuildings.getInstance().findBuildingById(this.buildingId);
      if (localVal != null) {
         this.applyBuilding(localVal);
      } else if (HCApplication.currentSettings().isTutorialDisabled()) {
         this.dismissDeferred();
      }

   }

   public final void applyBuilding(PlayerBuilding theBuilding) {
      // Events for other buildings are ignored. The adapter update runs on the UI thread and is
      // skipped if the view was destroyed first.
      if (theBuilding.uniqueId == this.buildingId) {
         UiThreadHelper.runOnUiThread(this, new Runnable() {
            public void run() {
               if (UnitQueueDialogFragment.this.adapter != null) {
                  UnitQueueDialogFragment.this.adapter.setBuilding(theBuilding);
               }

            }
         });
      }

   }

   public void onEvent(String name, Bundle args) {
      if (name.equals("onPlayerBuildingsChanged")) {
         // Event bundles key their payloads by full class name, while the fragment arguments use
         // simple names.
         PlayerBuilding building = (PlayerBuilding)args.getSerializable(PlayerBuilding.class.getName());
         DemolishedBuilding demolished = (DemolishedBuilding)args.getSerializable(DemolishedBuilding.class.getName());

         // A changed building takes precedence over a demolition; a bundle with neither leads to a
         // lookup by id.
         if (building != null) {
            this.applyBuilding(building);
         } else if (demolished != null) {
            this.handleDemolished(demolished);
         } else {
            this.refreshBuilding();
         }
      }

   }

   public void onCloseClicked() {
      MapViewActivity activity = (MapViewActivity)this.getActivity();
      if (activity != null) {
         // The cast assumes a MapViewActivity host; the settings step is advanced with 1200 before
         // the normal close.
         HCApplication.currentSettings().advanceToStepWith(1200, activity.getBottomMenuFragment());
      }

      super.onCloseClicked();
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
      super.onCreateView(inflater, container, inState);
      View view = inflater.inflate(LayoutIds.unit_queue_dialog, container, false);
      ListView listview = view.findViewById(ViewIds2.unit_queue_listview);
      Bundle extras = this.getArguments();
      // Without a building argument no adapter is created and the list stays empty, yet the
      // listener is still registered.
      if (extras != null && extras.getSerializable(PlayerBuilding.class.getSimpleName()) != null) {
         this.building = (PlayerBuilding)extras.getSerializable(PlayerBuilding.class.getSimpleName());
         this.buildingId = this.building.uniqueId;
         this.adapter = new UnitQueueAdapter(this.getActivity(), this.trainClickListener);
         this.adapter.setBuilding(this.building);
         listview.setAdapter(this.adapter);
      }

      EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
      // The gold view is made invisible only when the config is initialized and the shared
      // property disables the gold store.
      if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
         view.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
      } else {
         view.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
      }

      return view;
   }

   public void onDestroyView() {
      // Undoes the registration made in onCreateView; clearing the adapter makes pending UI-thread
      // updates skip.
      EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
      if (this.adapter != null) {
         this.adapter.releaseViews();
      }
      this.adapter = null;
      super.onDestroyView();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle extra = this.getArguments();
      if (extra != null) {
         // Resource rewards passed in the arguments appear as popups once the view exists.
         ArrayList levelUpResources = (ArrayList)extra.getSerializable(RewardPopups.ResourceAmount.class.getSimpleName());
         if (levelUpResources != null) {
            RewardPopups.showRewardsFromDialog(this, levelUpResources);
         }
      }

   }

   public static UnitQueueAdapter adapterOf(UnitQueueDialogFragment queueAdapter) {
      return queueAdapter.adapter;
   }
}
