/*
 * Shows a compact tech list whose ids come from the guild model in the data store, with
 * InfluenceRewardDialog and TownMapInvalidDialog as its dependency and info dialogs. While
 * started, it listens for guild-change and guild-map-invalid events and reloads the list on the UI
 * thread when either arrives.
 */
package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

public class GuildMapFragment extends TechListFragment implements EventManager.OnEventReceivedListener {
   @Override
   public TechIdSet getTechSource() {
      return HCApplication.getDataStore().guildModel.getTechIds();
   }

   @Override
   public ResearchDetailsFragment getDepsDialog() {
      return new InfluenceRewardDialog();
   }

   @Override
   public ArmyListFragment getInfoDialog() {
      return new TownMapInvalidDialog();
   }

   @Override
   public boolean isCompact() {
      return true;
   }

   @Override
   public void onEvent(String event, Bundle extras) {
      // The hash only narrows the event, and the equals tests decide. A matched first case falls
      // through into the second, whose equals test then fails, so each event triggers one refresh.
      switch(event.hashCode()) {
      case 987299209:
         if (event.equals("onPlayerGuildChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
               @Override
               public void run() {
                  GuildMapFragment.this.refreshTechs();
               }
            });
         }
      default:
      case 1772952917:
         if (event.equals("onGuildTownMapDataInvalid")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
               @Override
               public void run() {
                  GuildMapFragment.this.refreshTechs();
               }
            });
         }

      }
   }

   @Override
   public void onStart() {
      super.onStart();
      EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
      EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
   }

   @Override
   public void onStop() {
      // Listeners are removed before super.onStop, mirroring onStart, which adds them after
      // super.onStart.
      EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
      EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
      super.onStop();
   }
}
