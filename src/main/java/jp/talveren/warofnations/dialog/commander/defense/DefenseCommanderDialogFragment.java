/*
 * Lists the defense commanders of one town and lets the player fill, replace or clear each slot. A
 * background task reads defense records from the game state, keeps those whose commander belongs
 * to this town and hands them to the adapter. An add click remembers the slot and opens a
 * commander picker whose choice is sent to the server; a remove click asks for confirmation first.
 * After a successful server update, and on each onPlayerCommandersChanged event while the dialog
 * is started, the list is reloaded from the game state.
 */
package jp.talveren.warofnations.dialog.commander.defense;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DefenseCommander;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.dialog.legendcommanderskills.ActivateDeactivateActiveSkillsDialogFragment;

import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ServerCommands;
import unnamed.LoadingIndicator;
import unnamed.StyleResources2;
import unnamed.ConfirmDialogFragment;
import unnamed.CommanderModel;
import unnamed.CommandCallback;
import unnamed.UiThreadHelper;
import unnamed.ResponseValidator;

public class DefenseCommanderDialogFragment extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener, CommanderSelectAdapter.OnCommanderSelectedListener, DefenseCommanderAdapter.SetDefenseCommanderListener, ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener {
   public DefenseCommanderAdapter commanderAdapter;
   /**
    * 1-based slot of the last add click, read later by onCommanderSelected so the picker's result
    * goes to the slot that opened it.
    */
   public int selectedPosition;
   /**
    * Town whose commanders are shown; 0 when the dialog was given no arguments.
    */
   public int townId;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources2.DialogTheme);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      View root = inflater.inflate(LayoutIds.defense_commanders_dialog, container, false);

      // The slot count from shared game properties fixes how many cells the adapter shows, however
      // many commanders are loaded.
      int maxItemCount = HCApplication.getGameState().sharedGameProperty.defenseCommanderSlotsCount;

      this.commanderAdapter = new DefenseCommanderAdapter(this.getActivity(), maxItemCount);
      this.commanderAdapter.setFragmentManager(this.getFragmentManager());

      RecyclerView recyclerView = root.findViewById(ViewIds2.commanders_list_listview);
      recyclerView.setHasFixedSize(true);
      // A single horizontal row, so slots scroll sideways.
      recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
      recyclerView.setAdapter(this.commanderAdapter);

      Bundle args = this.getArguments();
      this.townId = args != null ? args.getInt("playerTownId") : 0;
      // AsyncTask delivers its result on the main thread after this method returns, so the
      // listeners set below are in place before loaded entries are bound.
      this.loadCommanders();

      this.commanderAdapter.setListener(this);
      this.commanderAdapter.setSkillsListener(this);

      TextView title = root.findViewById(ViewIds2.title_textview);
      title.setSelected(true);
      return root;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Paired with removal in onStop, so event-driven reloads happen only while the dialog is
      // started.
      EventManager.getInstance().addListener(this, "onPlayerCommandersChanged");
   }

   @Override
   public void onStop() {
      super.onStop();
      EventManager.getInstance().removeListener(this, "onPlayerCommandersChanged");
   }

   @Override
   public void onAddCommanderClicked(CommanderModel commander, int postion) {
      this.selectedPosition = postion;
      HCApplication.currentSettings().advanceToStep(1800);
      Bundle args = new Bundle();
      args.putInt("town_id", this.townId);
      // The picker is told it came from this dialog and opens with filtering on; its choice
      // returns through onCommanderSelected.
      args.putBoolean("alertFilterDefense", true);
      args.putString("comingFrom", DefenseCommanderDialogFragment.class.getSimpleName());
      CommanderSelectDialogFragment dialogFragment = new CommanderSelectDialogFragment();
      dialogFragment.setOnCommanderSelectedListener(this);
      dialogFragment.filterEnabled = true;
      HCDialogFragment.showDialogWithArgs(this.getFragmentManager(), dialogFragment, args);
   }

   @Override
   public void onCommanderSelected(final CommanderModel commander) {
      LoadingIndicator.show(this.getActivity());
      // A null selection is sent as type -1. The indicator shown above is hidden in this
      // callback, so it also clears when the response fails validation.
      ServerCommands.updateDefenceCommander(this.townId, this.selectedPosition, commander != null ? commander.getPlayerCommanderId() : -1, false, new CommandCallback<CommandResponse>(){

         @Override
         public void onResult(CommandResponse response) {
            LoadingIndicator.hide();
            // The list is reloaded only when the response validates; otherwise the cells keep what
            // they showed.
            if (ResponseValidator.isSuccessful(response, DefenseCommanderDialogFragment.this.getActivity())) {
               DefenseCommanderDialogFragment.this.loadCommanders();
            }

         }
      });
   }

   @Override
   public void onDefenseCommanderRefreshed() {
      // Rebinds cells from the entries already held without reading game state again; skipped if
      // the view was never created.
      if (this.commanderAdapter != null) {
         this.commanderAdapter.notifyDataSetChanged();
      }

   }

   @Override
   public void onRemoveCommanderClicked(final CommanderModel commander, final int position) {
      Bundle dialogParameters = new Bundle();
      dialogParameters.putInt("dialogTitle", StringIds.string_defensepost_remove_title);
      dialogParameters.putInt("dialogMessage", StringIds.select_defense_commander_alert_desc);
      dialogParameters.putInt("confirmButtonText", StringIds.string_704);
      dialogParameters.putInt("cancelButtonText", StringIds.string_422);

      final ConfirmDialogFragment dlg = new ConfirmDialogFragment();
      // Shown on the activity's support FragmentManager, not the one handed to the adapter.
      HCDialogFragment.showDialogWithArgs(this.getActivity().getSupportFragmentManager(), dlg, dialogParameters);

      dlg.addDismissListener(new HCDialogFragment.OnDismissListener(){

         @Override
         public void onDismissed(HCDialogFragment hcDialogFragment) {
            // Runs on any dismissal, but the server is contacted only after confirmation; the slot
            // comes from the clicked cell, not from selectedPosition.
            if (dlg.isConfirmed()) {
               LoadingIndicator.show(DefenseCommanderDialogFragment.this.getContext());
               ServerCommands.updateDefenceCommander(DefenseCommanderDialogFragment.this.townId, position, commander != null ? commander.getPlayerCommanderId() : -1, true, new CommandCallback<CommandResponse>(){

                  @Override
                  public void onResult(CommandResponse response) {
                     LoadingIndicator.hide();
                     if (ResponseValidator.isSuccessful(response, DefenseCommanderDialogFragment.this.getActivity())) {
                        DefenseCommanderDialogFragment.this.loadCommanders();
                     }
                  }
               });
            }
         }
      });
   }

   @Override
   public void onEvent(String event, Bundle payload) {
      if (event.equals("onPlayerCommandersChanged")) {
         // The reload is posted to the UI thread, where AsyncTask.execute must be called.
         UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
               DefenseCommanderDialogFragment.this.loadCommanders();
            }
         });
      }

   }

   @Override
   public void onClick(View view) {

   }

   /**
    * Static accessors let DefenseLoadTask reach the dialog's town id and update methods.
    */
   public static int getTownId(DefenseCommanderDialogFragment dialog) {
      return dialog.townId;
   }

   public static void updateCommanders(DefenseCommanderDialogFragment dialog, List listOfTownCommanders) {
      dialog.setCommanders(listOfTownCommanders);
   }

   public static void reloadCommanders(DefenseCommanderDialogFragment dialog) {
      dialog.loadCommanders();
   }

   public final void loadCommanders() {
      (new DefenseLoadTask()).execute(new Void[0]);
   }

   /**
    * Needs the adapter created in onCreateView; replaces its entries and rebinds every cell.
    */
   public final void setCommanders(List listOfItems) {
      this.commanderAdapter.setItems(listOfItems);
      this.commanderAdapter.notifyDataSetChanged();
   }

   public class DefenseLoadTask extends AsyncTask {
      public DefenseLoadTask(){}

      /**
       * Runs on the background thread, reading all defense records and reducing them to this
       * town's entries.
       */
      public List fetchCommanders(Void... voids) {
         List allcommanders = HCApplication.getGameState().getDefenseCommanders();
         return this.filterCommanders(allcommanders);
      }

      /**
       * Runs on the main thread with the filtered list, then hides the loading indicator.
       */
      public void applyResult(List town_commanders) {
         super.onPostExecute(town_commanders);
         DefenseCommanderDialogFragment.updateCommanders(DefenseCommanderDialogFragment.this, town_commanders);
         LoadingIndicator.hide();
      }

      /**
       * Keeps only entries whose commander is known to commanderManager and whose getTownId()
       * equals this dialog's townId. Each kept entry carries the slot position from the defense
       * commander record.
       */
      public final List filterCommanders(List allcommanders) {
         List town_commanders = new ArrayList();
         Iterator iterator = allcommanders.iterator();
         while(iterator.hasNext()) {
            DefenseCommander defense_commander = (DefenseCommander)iterator.next();
            int defensecomm_id = defense_commander.commanderId;
            CommanderModel commander = HCApplication.getGameState().unitManager.getCommander(defensecomm_id);
            if (commander != null && commander.getTownId() == DefenseCommanderDialogFragment.getTownId(DefenseCommanderDialogFragment.this)) {
               // The slot id stored here is what the adapter matches against the cell index plus
               // one when binding.
               DefenseCommanderAdapter.DefenseCommanderEntry entry = new DefenseCommanderAdapter.DefenseCommanderEntry(commander, defense_commander.slotId);
               town_commanders.add(entry);
            }
         }
         return town_commanders;
      }
      /**
       * These raw AsyncTask overrides only cast and delegate to the typed methods above.
       */
      @Override
      public Object doInBackground(Object[] voids) {
         return fetchCommanders((Void[])voids);
      }
      @Override
      public void onPostExecute(Object o) {
         applyResult((List) o);
      }
   }
}
