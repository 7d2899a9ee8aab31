/*
 * On the database thread, reloads each given general and returns the owner's stored specialist
 * list, and on success rebuilds that list for display. The list has wounded generals removed,
 * passes through the owner's base filter, then its level, boost and status sorters and a final
 * boost-comparator sort, and is then handed to the owner's adapter. Every step reads and writes
 * the list through the owner's static accessors, so the owner holds the state between steps.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.CustomTextView;

public class SpecialistFilterCallback extends DatabaseAgent.ResultTask<List> {
   /**
    * The object that started this task
    */
   private final WarroomTrainingData owner;
   private final List generals;
   private final CustomTextView emptyMessageView;

   public SpecialistFilterCallback(WarroomTrainingData owner, DatabaseAgent agent, List generals, CustomTextView emptyMessage) {
      agent.super();
      this.owner = owner;
      this.generals = generals;
      this.emptyMessageView = emptyMessage;
   }

   @Override
   public void onSuccess(List result) {
      applyResult(result);
   }

   @Override
   public List runOnDatabase(DatabaseAdapter adapter) {
      // Each element is cast to PlayerGeneral, so any other type throws.
      for (Object g:generals) {
         ((PlayerGeneral)g).reloadGeneral(adapter);
      }

      // Returns the owner's stored list, not the result of a new query.
      return WarroomTrainingData.getSpecialists(owner);
   }

   /**
    * Receives the result of runOnDatabase
    * @param result Resultant list from the database query
    */
   public void applyResult(List result) {
      WarroomTrainingData.setSpecialists(owner, GeneralSlotUtils.filterWounded(result));
      WarroomTrainingData.setSpecialists(owner, GeneralSlotUtils.filterWounded(WarroomTrainingData.getSpecialists(owner)));

      WarroomTrainingData.setSpecialists(owner, GeneralSlotUtils.filterWounded(WarroomTrainingData.getSpecialists(owner)));
      // Records whether any specialists remain after the wounded filter, before the base filter
      // can empty the list.
      boolean hadSpecialists = WarroomTrainingData.getSpecialists(owner).size() > 0;
      WarroomTrainingData.setSpecialists(owner, WarroomTrainingData.getBaseFilter(owner).apply(WarroomTrainingData.getSpecialists(owner)));

      // The message depends only on whether any specialists existed before the base filter, and is chosen
      // before sorting.
      if (hadSpecialists) {
         emptyMessageView.setText(WarroomTrainingData.getActivity(owner).getResources().getString(StringIds.no_specialists_filter_message));
      } else {
         emptyMessageView.setText(WarroomTrainingData.getActivity(owner).getResources().getString(StringIds.no_available_specialists_ofthistype_message));
      }

      // Each sorter gets the current list through setItems before its apply runs. The boost and
      // status sorters both receive the level-sorted list before either one is applied.
      WarroomTrainingData.getLevelSorter(owner).setItems(WarroomTrainingData.getSpecialists(owner));
      WarroomTrainingData.setSpecialists(owner, WarroomTrainingData.getLevelSorter(owner).apply(WarroomTrainingData.getSpecialists(owner)));

      WarroomTrainingData.getBoostSorter(owner).setItems(WarroomTrainingData.getSpecialists(owner));
      WarroomTrainingData.getStatusSorter(owner).setItems(WarroomTrainingData.getSpecialists(owner));
      WarroomTrainingData.setSpecialists(owner, WarroomTrainingData.getBoostSorter(owner).apply(WarroomTrainingData.getSpecialists(owner)));
      WarroomTrainingData.setSpecialists(owner, WarroomTrainingData.getStatusSorter(owner).apply(WarroomTrainingData.getSpecialists(owner)));

      // Collections.sort reorders the owner's list in place, so that list must be mutable; this
      // boost order is applied after every sorter.
      Collections.sort(WarroomTrainingData.getSpecialists(owner), GeneralSlotUtils.boostComparator);

      WarroomTrainingData.getSpecialistAdapter(owner).setItems(WarroomTrainingData.getSpecialists(owner));
      // notifyChanged follows setItems so the adapter redraws with the final list.
      WarroomTrainingData.getSpecialistAdapter(owner).notifyChanged();

      // Show not found message
      if (WarroomTrainingData.getSpecialists(owner) == null || WarroomTrainingData.getSpecialists(owner).size() == 0) {
         // A null or empty list shows the empty view, and any other list hides it with GONE so it
         // takes no space.
         WarroomTrainingData.getActivity(owner).findViewById(ViewIds2.empty_textview).setVisibility(View.VISIBLE);
      } else {
         WarroomTrainingData.getActivity(owner).findViewById(ViewIds2.empty_textview).setVisibility(View.GONE);
      }
      // The owner is told the data changed only after the adapter and the empty view are updated.
      WarroomTrainingData.onDataChanged(owner);
   }
}
