/*
 * Shows a fixed number of defense commander slots in a RecyclerView, one cell per slot, each
 * holding either the commander placed there or an add view. The owner supplies entries through
 * setItems, each pairing a commander with a 1-based slot number, and cells look entries up by slot
 * rather than by list index. Clicks go to a SetDefenseCommanderListener. The skills button opens
 * the active-skills dialog through the stored FragmentManager and refresh listener, which are read
 * only when a click happens.
 */
package jp.talveren.warofnations.dialog.commander.defense;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.legendcommanderskills.ActivateDeactivateActiveSkillsDialogFragment;

import unnamed.LayoutIds;
import unnamed.ListViewHolder;
import unnamed.ViewHolderGroup;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.CommanderModel;
import unnamed.GameSound;

public class DefenseCommanderAdapter extends RecyclerView.Adapter {
   /**
    * Order of entries does not matter because lookups match on each entry's position; setItems
    * replaces the list without notifying, so the caller must call notifyDataSetChanged.
    */
   public List items = new ArrayList();
   public Context context;
   public final LayoutInflater inflater;
   /**
    * Fixed at construction and independent of how many entries exist, so slots without an entry
    * render as add cells.
    */
   public final int itemCount;
   public FragmentManager fragmentManager;
   public SetDefenseCommanderListener listener;
   public ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener skillsListener;

   public DefenseCommanderAdapter(Context context, int itemCount) {
      super();
      this.context = context;
      this.itemCount = itemCount;
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   /**
    * Takes the 1-based slot, not the adapter index, and returns null when no entry holds that
    * slot.
    */
   public final DefenseCommanderAdapter.DefenseCommanderEntry getItem(int position) {
      return DefenseCommanderAdapter.DefenseCommanderEntry.findByPosition(this.items, position);
   }

   public void bindItem(DefenseCommanderAdapter.DefenseCommanderViewHolder viewHolder, int pos) {
      // slots are numbered from 1
      viewHolder.bind(this.getItem(pos + 1), pos + 1);
   }

   @Override
   public DefenseCommanderAdapter.DefenseCommanderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new DefenseCommanderAdapter.DefenseCommanderViewHolder(this.inflater.inflate(LayoutIds.defense_commanders_cell, parent, false));
   }

   public void setFragmentManager(FragmentManager fragmentManager) {
      this.fragmentManager = fragmentManager;
   }

   public void setItems(List items) {
      this.items = items;
   }

   public void setListener(SetDefenseCommanderListener listener) {
      this.listener = listener;
   }

   public void setSkillsListener(ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener listener) {
      this.skillsListener = listener;
   }

   @Override
   public int getItemCount() {
      // Example: with itemCount 3 and entries for slots 1 and 3, cells 0 to 2 look up slots 1, 2
      // and 3, and the middle cell shows the add view.
      return this.itemCount;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
      this.bindItem((DefenseCommanderAdapter.DefenseCommanderViewHolder)viewHolder, pos);
   }

   /**
    * These static accessors let the view holder's click listeners read the adapter's fields at
    * click time, so setters called after binding still take effect.
    */
   public static FragmentManager getFragmentManager(DefenseCommanderAdapter adapter) {
      return adapter.fragmentManager;
   }

   public static ActivateDeactivateActiveSkillsDialogFragment.RefreshDefenseCommanderForActiveSkillsListener getSkillsListener(DefenseCommanderAdapter adapter) {
      return adapter.skillsListener;
   }

   public static SetDefenseCommanderListener getListener(DefenseCommanderAdapter adapter) {
      return adapter.listener;
   }

   /**
    * Implemented by the owning dialog; position is the 1-based slot of the clicked cell.
    */
   public interface SetDefenseCommanderListener {
      void onAddCommanderClicked(CommanderModel commander, int position);

      void onRemoveCommanderClicked(CommanderModel commander, int position);
   }

   public static class DefenseCommanderEntry {
      public CommanderModel commander;
      public int position;

      public DefenseCommanderEntry(CommanderModel commander, int position) {
         super();
         this.commander = commander;
         this.position = position;
      }

      /**
       * Linear scan returning the first match, so if two entries share a slot only the earlier one
       * is shown; an empty list or no match gives null.
       */
      public static DefenseCommanderAdapter.DefenseCommanderEntry findByPosition(List listOfEntries, int position) {
         for (DefenseCommanderEntry e: (List<DefenseCommanderEntry>) listOfEntries) {
            if (e.position == position){
               return e;
            }
         }
         return null;
      }
   }

   public class DefenseCommanderViewHolder extends RecyclerView.ViewHolder {
      public final View addCommanderView;
      public final View commanderDetailView;
      public final CustomTextView dismissButton;
      public final View itemView;
      public final CustomTextView skillsButton;

      public DefenseCommanderViewHolder(View itemView) {
         super(itemView);
         this.itemView = itemView;
         this.addCommanderView = itemView.findViewById(ViewIds2.add_commander_view);
         this.commanderDetailView = itemView.findViewById(ViewIds2.commander_detail_view);
         this.dismissButton = itemView.findViewById(ViewIds2.dismiss_button);
         this.skillsButton = itemView.findViewById(ViewIds2.skills_button);
      }

      /**
       * Toggles between the empty and filled layouts and sets the click handlers again on each
       * call, because a recycled cell may have shown a different slot.
       */
      public void bind(DefenseCommanderAdapter.DefenseCommanderEntry entry, int position) {
         CommanderModel commander = null;
         if (entry == null) {
            ViewUtils.setVisibility(commanderDetailView, View.GONE);
            ViewUtils.setVisibility(addCommanderView, View.VISIBLE);
         } else {
            final CommanderModel selected = entry.commander;
            ViewUtils.setVisibility(commanderDetailView, View.VISIBLE);
            ViewUtils.setVisibility(addCommanderView, View.GONE);
            // the cell's commander view holder is kept in the view tag
            ViewHolderGroup commanderViewholder;
            // Created once per cell view and reused; the tag is cast back to ListViewHolder, so
            // any other tag object would fail the cast.
            if (this.itemView.getTag() == null) {
               commanderViewholder = new ListViewHolder(itemView);
               this.itemView.setTag(commanderViewholder);
            } else {
               commanderViewholder = (ListViewHolder)this.itemView.getTag();
            }
            commanderViewholder.bindModel(selected, null);

            dismissButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  HCApplication.getSoundManager().playSound(GameSound.pickUpItem);

                  try {
                     // Any exception from the listener call, including one from no listener having
                     // been set, is printed and not rethrown.
                     DefenseCommanderAdapter.getListener(DefenseCommanderAdapter.this).onRemoveCommanderClicked(selected, position);
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }
               }
            });
            // Hidden in the else branch so a recycled cell does not keep the button of a commander
            // that had medals for augments.
            if (selected.hasMedalForAugments()) {
               skillsButton.setVisibility(View.VISIBLE);
               skillsButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     // Without a FragmentManager the click does nothing; the commander travels in
                     // the arguments keyed by its class's simple name.
                     if (DefenseCommanderAdapter.getFragmentManager(DefenseCommanderAdapter.this) != null) {
                        Bundle args = new Bundle();
                        args.putSerializable(CommanderModel.class.getSimpleName(), selected);

                        ActivateDeactivateActiveSkillsDialogFragment
                                activateDeactivateActiveSkillsDialogFragment
                                = new ActivateDeactivateActiveSkillsDialogFragment();
                        activateDeactivateActiveSkillsDialogFragment.setRefreshListener(
                                DefenseCommanderAdapter.getSkillsListener(DefenseCommanderAdapter.this));

                        HCDialogFragment.showDialogWithArgs(
                                DefenseCommanderAdapter.getFragmentManager(DefenseCommanderAdapter.this),
                                activateDeactivateActiveSkillsDialogFragment,
                                args);
                     }

                  }
               });
            } else {
               skillsButton.setVisibility(View.GONE);
            }
            commander = selected;
         }

         // The whole cell calls onAddCommanderClicked for both empty and filled slots, passing
         // null as the commander when the slot is empty.
         final CommanderModel clicked = commander;
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               HCApplication.getSoundManager().playSound(GameSound.pickUpItem);

               try {
                  DefenseCommanderAdapter.getListener(DefenseCommanderAdapter.this).onAddCommanderClicked(clicked, position);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         });
      }
   }
}
