/*
 * Lists the game worlds a player can pick, sorted so worlds with a nonzero player id come first
 * and the current world is at the top. Each row shows a name, a region flag or code, the player
 * level, and one of three states: current world, resume, or join. Resume and join clicks record
 * whether the target world is in the classic list, store a fresh JoinCallback on the adapter, and
 * send a switch or join command. The callback resets batch training filters, updates the
 * refreshing and initialized flags from the classic and delta world lists, and passes the parsed
 * result to the activity.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.JoinWorldResult;
import jp.talveren.warofnations.dialog.ChooseWorldForDeltaDialog;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class WorldListAdapter extends BaseAdapter {
   /**
    * A world's region string must match a key exactly; regions missing from this table are shown
    * as plain text instead of a flag.
    */
   public static final Map regionFlags = new HashMap() {
      {
         this.put("NA:EN", DrawableResources.flag_usa);
         this.put("NA:ES", DrawableResources.flag_spain);
         this.put("EU:EN", DrawableResources.flag_eu);
         this.put("EU:FR", DrawableResources.flag_france);
         this.put("EU:DE", DrawableResources.flag_germany);
         this.put("EU:RU", DrawableResources.flag_russia);
         this.put("EU:TR", DrawableResources.flag_turkey);
         this.put("EU:ES", DrawableResources.flag_spain);
         this.put("EU:IT", DrawableResources.flag_italy);
      }
   };
   /**
    * Holds the callback of the latest resume or join request; each such click replaces it.
    */
   public JoinCallback joinCallback;
   public final MapViewActivity activity;
   public final LayoutInflater inflater;
   public final List worlds;

   public WorldListAdapter(MapViewActivity activity, List worldList) {
      this.activity = activity;
      this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
      // The list is copied and sorted once, so the current world is read as of construction.
      this.worlds = this.sortWorlds(worldList);
   }

   public final List sortWorlds(List input) {
      List sorted = new ArrayList(input);
      WorldInfo currentWorld = HCApplication.getDataStore().worldInfo;
      // No current world is represented as id 0.
      final int currentWorldId = currentWorld != null ? currentWorld.id : 0;
      // Worlds with a player come first, the current world at the top; the rest by id
      Collections.sort(sorted, new Comparator() {
         private int compareSummaries(WorldSummary w1, WorldSummary w2) {
            // With current world 7, worlds {3 without player, 7 with player, 2 with player, 1
            // without player} sort as 7, 2, 1, 3: player worlds first, the current one leading,
            // then both groups by id.
            if (w1.playerId == 0L && w2.playerId == 0L) {
               return w1.id - w2.id;
            } else if (w1.playerId == 0L) {
               return 1;
            } else if (w2.playerId == 0L) {
               return -1;
            } else if (w1.id == currentWorldId) {
               return -1;
            } else if (w2.id == currentWorldId) {
               return 1;
            } else {
               return w1.id - w2.id;
            }
         }

         public int compare(Object first, Object second) {
            return this.compareSummaries((WorldSummary)first, (WorldSummary)second);
         }
      });
      return sorted;
   }

   public int getCount() {
      return this.worlds == null ? 0 : this.worlds.size();
   }

   public Object getItem(int position) {
      return this.worlds.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View cell, ViewGroup parent) {
      WorldListAdapter.ViewHolder views;
      // Recycled cells reuse the holder in their tag; a new cell is inflated and its seven views
      // are cached once.
      if (cell == null) {
         views = new WorldListAdapter.ViewHolder();
         cell = this.inflater.inflate(LayoutIds.choose_world_cell, parent, false);
         views.currentWorldText = cell.findViewById(ViewIds2.current_world_textview);
         views.joinButton = cell.findViewById(ViewIds2.join_button);
         views.levelText = cell.findViewById(ViewIds2.level_textview);
         views.nameText = cell.findViewById(ViewIds2.name_textview);
         views.regionImage = cell.findViewById(ViewIds2.region_image);
         views.regionText = cell.findViewById(ViewIds2.region_textview);
         views.resumeButton = cell.findViewById(ViewIds2.resume_button);
         cell.setTag(views);
      } else {
         views = (WorldListAdapter.ViewHolder)cell.getTag();
      }

      WorldSummary summary = (WorldSummary)this.worlds.get(position);
      WorldInfo currentWorld = HCApplication.getDataStore().worldInfo;
      int currentWorldId = currentWorld != null ? currentWorld.id : 0;
      // An unnamed world gets a formatted name built from its id modulo 1000, so id 2015 gives 15.
      String name = summary.name != null && !summary.name.isEmpty() ? summary.name : this.activity.getString(StringIds.string_945, summary.id % 1000);
      views.nameText.setText(name);
      // A known region shows its flag and hides the text; an unknown one does the opposite.
      if (regionFlags.containsKey(summary.worldRegion)) {
         views.regionText.setVisibility(View.GONE);
         views.regionImage.setVisibility(View.VISIBLE);
         views.regionImage.setImageResource((Integer)regionFlags.get(summary.worldRegion));
      } else {
         views.regionText.setVisibility(View.VISIBLE);
         views.regionImage.setVisibility(View.GONE);
         views.regionText.setText(summary.worldRegion);
      }

      Resources resources = this.activity.getResources();
      TimedState localGameDataMap = HCApplication.getDataStore().getTimedState();
      int textColor;
      // Three exclusive states: the current world is yellow with no buttons, a world with a player
      // level above zero is blue with a resume button, and any other is white with a join button.
      // Each branch sets all three state views' visibility, so a recycled cell keeps none from a
      // previous row.
      if (summary.id == currentWorldId) {
         textColor = resources.getColor(ColorIds2.yellow_primary);
         views.currentWorldText.setVisibility(View.VISIBLE);
         views.joinButton.setVisibility(View.GONE);
         views.resumeButton.setVisibility(View.GONE);
         views.levelText.setText(String.format(resources.getString(StringIds.string_363), summary.playerLevel));
      } else if (summary.playerLevel > 0) {
         textColor = resources.getColor(ColorIds2.light_blue_primary);
         views.currentWorldText.setVisibility(View.GONE);
         views.joinButton.setVisibility(View.GONE);
         views.resumeButton.setVisibility(View.VISIBLE);
         views.resumeButton.setOnClickListener(new WorldListAdapter.ResumeClickListener(summary));
         views.levelText.setText(String.format(resources.getString(StringIds.string_363), summary.playerLevel));
      } else {
         // For worlds in the delta list, the join button is disabled when the timed state is
         // active with now strictly between its start and end, when it is finished with no end
         // date, or when now is past its end date. It is enabled when the state is active and
         // unfinished.
         if (HCApplication.getDataStore().sharedGameProperty.deltaWorlds != null && ConfirmTransferWorldDialogFragment.isListedWorld(HCApplication.getDataStore().sharedGameProperty.deltaWorlds, summary.id)) {
            long currentTime = HCBaseApplication.currentResourceManager().getCurrentTime();
            if (localGameDataMap != null && localGameDataMap.isActive() && localGameDataMap.getEndDate() != null && localGameDataMap.getStartDate() != null && currentTime > localGameDataMap.getStartDate().getTime() && currentTime < localGameDataMap.getEndDate().getTime() || localGameDataMap.getEndDate() == null && localGameDataMap.isFinished() || localGameDataMap.getEndDate() != null && currentTime > localGameDataMap.getEndDate().getTime()) {
               ((TextView)views.joinButton).setText(this.activity.getResources().getString(StringIds.not_eligible));
               views.joinButton.setEnabled(false);
            } else if (localGameDataMap.isActive() && !localGameDataMap.isFinished()) {
               ((TextView)views.joinButton).setText(this.activity.getResources().getString(StringIds.string_342));
               views.joinButton.setEnabled(true);
            }
         } else {
            ((TextView)views.joinButton).setText(this.activity.getResources().getString(StringIds.string_342));
            views.joinButton.setEnabled(true);
         }

         textColor = resources.getColor(ColorIds2.white_primary);
         views.currentWorldText.setVisibility(View.GONE);
         views.joinButton.setVisibility(View.VISIBLE);
         views.resumeButton.setVisibility(View.GONE);
         // Clearing the level text makes the check below hide the level view.
         views.levelText.setText((CharSequence)null);
         // A fresh listener per bind captures this row's summary, so a recycled cell acts on the
         // world it now shows.
         views.joinButton.setOnClickListener(new WorldListAdapter.JoinClickListener(summary, views));
      }

      views.nameText.setTextColor(textColor);
      views.levelText.setTextColor(textColor);
      // Level visibility follows the text: the current and resume branches show it, the join
      // branch hides it.
      if (views.levelText.getText() != null && views.levelText.getText().length() > 0) {
         views.levelText.setVisibility(View.VISIBLE);
      } else {
         views.levelText.setVisibility(View.GONE);
      }

      return cell;
   }

   /**
    * Static accessors let the inner classes reach the activity and the stored callback;
    * setJoinCallback returns the value it stores.
    */
   public static MapViewActivity activityOf(WorldListAdapter worldList) {
      return worldList.activity;
   }

   public static JoinCallback joinCallbackOf(WorldListAdapter key) {
      return key.joinCallback;
   }

   public static JoinCallback setJoinCallback(WorldListAdapter viewHolder, JoinCallback adapter) {
      viewHolder.joinCallback = adapter;
      return adapter;
   }

   /**
    * Handles the server reply to a join or switch-world command for the one world summary it was
    * created with.
    */
   public final class JoinCallback extends CommandCallback {
      public final WorldSummary summary;

      public JoinCallback(WorldSummary summary) {
         this.summary = summary;
      }

      /**
       * Resets the batch training sort settings and empties four stored filter sets before the new
       * world loads. Each set is keyed by a fixed prefix plus a localized resource string, so the
       * keys depend on the app's language.
       */
      private void resetTrainingFilters() {
         HCBaseApplication.currentConnectionManager().setBatchTrainingSort(CommanderFilter.SORT_NONE);
         HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(CommanderFilter.SORT_NONE);
         HCBaseApplication.currentConnectionManager().setBatchTrainingSortLocal(999);
         HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(999);
         HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + WorldListAdapter.activityOf(WorldListAdapter.this).getResources().getString(StringIds.filtert_type_old), new HashSet());
         HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + WorldListAdapter.activityOf(WorldListAdapter.this).getResources().getString(StringIds.filtert_name), new HashSet());
         HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + WorldListAdapter.activityOf(WorldListAdapter.this).getResources().getString(StringIds.filtert_series), new HashSet());
         HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + WorldListAdapter.activityOf(WorldListAdapter.this).getResources().getString(StringIds.filtert_baselevel_old), new HashSet());
      }

      public void onResponse(Object returnValue) {
         CommandResponse response = (CommandResponse)returnValue;
         this.handleJoinResponse(response);
      }

      public void handleJoinResponse(CommandResponse response) {
         // Hides the loading indicator before validation, so it is cleared for invalid replies
         // too.
         LoadingIndicator.hide();
         // An invalid reply stops here and the activity is not told about the join.
         if (ResponseValidator.isValid(response, WorldListAdapter.activityOf(WorldListAdapter.this))) {
            this.resetTrainingFilters();
            // Joining a delta world first saves the current world's name and id as the previous
            // world.
            if (ConfirmTransferWorldDialogFragment.isListedWorld(HCApplication.getDataStore().sharedGameProperty.deltaWorlds, this.summary.id)) {
               HCBaseApplication.currentConnectionManager().setDeltaPreviousWorldName(HCApplication.getDataStore().worldInfo.worldName);
               HCBaseApplication.currentConnectionManager().setDeltaPreviousWorldId(HCApplication.getDataStore().worldInfo.id);
            }

            JoinWorldResult result = new JoinWorldResult(response.getReturnValue());
            int i;
            if (HCApplication.getDataStore().sharedGameProperty != null) {
               if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
                  try {
                     // The classic and delta lists are JSON arrays of world ids held as strings. A
                     // match sets the flag true and no match sets it false, so classic list "[12,
                     // 40]" and world 40 give refreshing true. A parse error is reported to
                     // Crashlytics and leaves the flag as it was.
                     JSONArray classicWorlds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                     i = 0;
                     boolean found = false;

                     while(i < classicWorlds.length()) {
                        if (classicWorlds.getInt(i) == result.worldId) {
                           found = true;
                           BaseAppConfig.refreshing = true;
                           break;
                        }

                        ++i;
                     }

                     if (!found) {
                        BaseAppConfig.refreshing = false;
                     }
                  } catch (JSONException e) {
                     FirebaseCrashlytics.getInstance().recordException(e);
                     e.printStackTrace();
                  }
               }

               // The same lookup against the delta list drives the initialized flag, which
               // onCreateView of the queue dialog and other screens read.
               if (HCApplication.getDataStore().sharedGameProperty.deltaWorlds != null) {
                  try {
                     JSONArray deltaWorlds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.deltaWorlds);
                     i = 0;
                     boolean found = false;

                     while(i < deltaWorlds.length()) {
                        if (deltaWorlds.getInt(i) == result.worldId) {
                           found = true;
                           BaseAppConfig.initialized = true;
                           break;
                        }

                        ++i;
                     }

                     if (!found) {
                        BaseAppConfig.initialized = false;
                     }
                  } catch (JSONException e) {
                     FirebaseCrashlytics.getInstance().recordException(e);

                     e.printStackTrace();
                  }
               }
            }

            // The activity receives the result only after both flags are updated for the joined
            // world.
            WorldListAdapter.activityOf(WorldListAdapter.this).onJoinedWorld(result);
         }

      }
   }

   /**
    * Switches to a world in which the player already has a level.
    */
   public final class ResumeClickListener implements View.OnClickListener {
      public final WorldSummary summary;

      public ResumeClickListener(WorldSummary summary) {
         this.summary = summary;
      }

      public void onClick(View v) {
         HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
         // The indicator shown here is hidden by handleJoinResponse when the reply arrives.
         LoadingIndicator.show(WorldListAdapter.activityOf(WorldListAdapter.this));
         if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
            try {
               JSONArray classicWorlds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
               // The classic flag is cleared and set again only if this world id is in the classic
               // list; if the list fails to parse, the flag keeps its previous value.
               HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(false);

               for(int i = 0; i < classicWorlds.length(); ++i) {
                  if (classicWorlds.getInt(i) == this.summary.id) {
                     HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(true);
                     break;
                  }
               }
            } catch (JSONException e1) {
               FirebaseCrashlytics.getInstance().recordException(e1);
               e1.printStackTrace();
            }
         }

         // The callback is stored on the adapter before sending, replacing any earlier one.
         WorldListAdapter.setJoinCallback(WorldListAdapter.this, new JoinCallback(this.summary));
         ServerCommands.switchWorld(this.summary.id, WorldListAdapter.joinCallbackOf(WorldListAdapter.this));
      }
   }

   /**
    * Joins a world the player has no level in, routing delta worlds through an extra check.
    */
   public final class JoinClickListener extends ButtonClickListener {
      public final WorldSummary summary;
      public final WorldListAdapter.ViewHolder holder;

      public JoinClickListener(WorldSummary summary, WorldListAdapter.ViewHolder holder) {
         this.summary = summary;
         this.holder = holder;
      }

      /**
       * Returns true only when the delta world chooser dialog is shown, false on every other path.
       */
      public boolean onButtonClick(View v) {
         if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
            try {
               JSONArray classicWorlds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
               HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(false);

               for(int i = 0; i < classicWorlds.length(); ++i) {
                  if (classicWorlds.getInt(i) == this.summary.id) {
                     HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(true);
                     break;
                  }
               }
            } catch (JSONException e1) {
               FirebaseCrashlytics.getInstance().recordException(e1);
               e1.printStackTrace();
            }
         }

         // A delta world is joined only when a primary world is set (holder value not null and not
         // -1) and the timed state is active. Without a primary world the chooser dialog opens
         // instead; with an inactive state nothing is sent.
         if (ConfirmTransferWorldDialogFragment.isListedWorld(HCApplication.getDataStore().sharedGameProperty.deltaWorlds, this.summary.id)) {
            TimedState localGameDataMap = HCApplication.getDataStore().getTimedState();
            if (HCApplication.getDataStore().primaryWorldHolder.getValue() != null && HCApplication.getDataStore().primaryWorldHolder.getValue().intValue() != -1) {
               if (localGameDataMap != null && localGameDataMap.isActive()) {
                  HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                  WorldListAdapter.setJoinCallback(WorldListAdapter.this, new JoinCallback(this.summary));
                  ServerCommands.joinWorld(this.summary.id, WorldListAdapter.joinCallbackOf(WorldListAdapter.this));
               }
            } else {
               HCDialogFragment.showDialogWithArgs(WorldListAdapter.activityOf(WorldListAdapter.this).getSupportFragmentManager(), new ChooseWorldForDeltaDialog(WorldListAdapter.activityOf(WorldListAdapter.this)), null);
               return true;
            }
         } else {
            // Worlds outside the delta list are joined directly.
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            WorldListAdapter.setJoinCallback(WorldListAdapter.this, new JoinCallback(this.summary));
            ServerCommands.joinWorld(this.summary.id, WorldListAdapter.joinCallbackOf(WorldListAdapter.this));
         }

         return false;
      }
   }

   /**
    * Caches one world row's views. The join and resume buttons are plain Views, and the join
    * button is cast to TextView when its label is set.
    */
   public class ViewHolder {
      public TextView currentWorldText;
      public View joinButton;
      public TextView levelText;
      public TextView nameText;
      public ImageView regionImage;
      public TextView regionText;
      public View resumeButton;
   }
}
