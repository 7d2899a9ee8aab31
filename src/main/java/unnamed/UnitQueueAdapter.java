/*
 * Backs a list of unit-production queue slots for one building. setBuilding stores the building,
 * looks up its level and the Unit for each queued entry, then notifies the list; getCount shows
 * unitSlots + 1 rows. getView binds each row as a queued entry, a locked slot at or past
 * unitSlots, or an empty slot. The first queued entry gets a progress bar driven by a
 * java.util.Timer that ticks each second; when elapsed time passes the bar's max, the entry is
 * removed and setBuilding rebuilds the list. releaseViews stops that timer and unhooks listeners
 * from the holders getView created.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class UnitQueueAdapter extends BaseAdapter {
   /**
    * Read from the Timer thread in the task as well as on the UI thread.
    */
   public volatile PlayerBuilding building;
   public volatile BuildingLevel buildingLevel;
   public final Context context;
   public final LayoutInflater inflater;
   /**
    * bindTimerCell stops any earlier timer under the adapter lock before creating another, and
    * stopTimer sets this back to null, so one timer runs at a time.
    */
   public Timer refreshTimer;
   /**
    * Holds each ViewHolder created in getView so releaseViews can reach them; access is
    * synchronized on the list itself.
    */
   public final List queueViews = new ArrayList();
   public final View.OnClickListener clickListener;
   /**
    * Filled by setBuilding in queue order; entries whose unit lookup returns null add nothing.
    */
   public final List units = new ArrayList();

   public UnitQueueAdapter(Context context, View.OnClickListener clickListener) {
      this.context = context;
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.clickListener = clickListener;
   }

   /**
    * Each bind installs a new listener that captures the current building and this queue entry.
    */
   public final void bindCancelButton(PlayerUnitQueue queue, UnitQueueAdapter.ViewHolder holder) {
      holder.cancelButton.setOnClickListener(new UnitQueueClickListener(this.context, this.building, queue));
   }

   public final void bindCell(int position, PlayerUnitQueue queue, UnitQueueAdapter.ViewHolder holder) {
      this.bindCancelButton(queue, holder);
      this.bindSpeedUpButton(position, holder);
   }

   /**
    * Shows a 1-based slot number, so position 0 displays 1, and routes taps to the listener given
    * to the constructor.
    */
   public final void bindEmptyCell(int position, UnitQueueAdapter.ViewHolder holder) {
      holder.emptyCellLayout.setVisibility(View.VISIBLE);
      holder.cellLayout.setVisibility(View.GONE);
      holder.increaseSlotText.setVisibility(View.GONE);
      holder.emptySlotNumberText.setText(String.valueOf(position + 1));
      holder.emptyCellLayout.setOnClickListener(this.clickListener);
   }

   /**
    * Used for queued entries after the first: hides progress and countdown and sets a state label
    * and colour.
    */
   public final void bindIdleCell(UnitQueueAdapter.ViewHolder holder, Resources resources) {
      holder.progressBar.setVisibility(View.GONE);
      holder.timerText.setVisibility(View.GONE);
      holder.stateText.setTextColor(resources.getColor(ColorIds.light_blue_primary));
      holder.stateText.setText(resources.getString(StringIds.string_690));
   }

   /**
    * Hides both the empty and filled layouts and shows only the increase-slot text.
    */
   public final void bindLockedCell(UnitQueueAdapter.ViewHolder holder) {
      holder.emptyCellLayout.setVisibility(View.GONE);
      holder.cellLayout.setVisibility(View.GONE);
      holder.increaseSlotText.setVisibility(View.VISIBLE);
   }

   public final void bindQueuedCell(int position, UnitQueueAdapter.ViewHolder holder) {
      holder.emptyCellLayout.setVisibility(View.GONE);
      holder.cellLayout.setVisibility(View.VISIBLE);
      holder.increaseSlotText.setVisibility(View.GONE);
      this.bindUnitCell(position, holder);
   }

   // Only the first queue entry, which is in production, can be sped up.
   public final void bindSpeedUpButton(int position, UnitQueueAdapter.ViewHolder holder) {
      if (position == 0) {
         holder.speedUpButton.setEnabled(true);
         holder.speedUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               HCApplication.currentContextManager().play(GameSound.pickUpItem);
               Bundle bundle = new Bundle();
               bundle.putSerializable(QueuedItemInfo.class.getSimpleName(), UnitQueueAdapter.this.building);
               HCDialogFragment.showDialogWithArgs(((FragmentActivity)UnitQueueAdapter.this.context).getSupportFragmentManager(), new ProductDialogFragment(), bundle);
            }
         });
      } else {
         holder.speedUpButton.setEnabled(false);
      }

   }

   /**
    * progress and totalTime are seconds; the countdown ends at server time plus the remaining
    * seconds, e.g. 40 of 100 elapsed gives an end 60000 ms ahead. When progress has already
    * reached totalTime, the bar, tick timer and countdown are left as they were.
    */
   public final void bindTimerCell(UnitQueueAdapter.ViewHolder holder, int progress, int totalTime, Resources resources) {
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.timerText.setVisibility(View.VISIBLE);
      holder.stateText.setTextColor(resources.getColor(ColorIds.yellow_primary));
      holder.stateText.setText(resources.getString(StringIds.string_634));
      if (progress < totalTime) {
         holder.progressBar.setMax(totalTime);
         holder.progressBar.setProgress(progress);
         // The adapter lock pairs with the owner check in the timer task, so a finishing task
         // cannot stop the timer this newer bind starts.
         synchronized(this) {
            this.stopTimer();
            this.refreshTimer = new Timer();
            // First tick runs at once, then every 1000 ms on the Timer's own thread.
            this.refreshTimer.scheduleAtFixedRate(this.createTimerTask(holder, totalTime), 0L, 1000L);
         }
         holder.timerText.setEndTime(HCBaseApplication.currentResourceManager().getServerTimeMillis() + (long)(totalTime - progress) * 1000L);
         holder.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
         holder.timerText.startTimer(1000);
      }

   }

   /**
    * Does nothing while no units are known, leaving the cell as last bound; a position past the
    * units list is shown as empty.
    */
   public final void bindUnitCell(int position, UnitQueueAdapter.ViewHolder holder) {
      if (!this.units.isEmpty()) {
         if (position < this.units.size()) {
            Unit unit = (Unit)this.units.get(position);
            PlayerUnitQueue queue = this.getItem(position);
            holder.unitImage.loadImage(ImagePaths.getUnitImagePathForUnit(unit));
            TextView nameText = holder.nameText;
            StringBuilder builder = new StringBuilder();
            builder.append(unit.name);
            builder.append(" x");
            builder.append(queue.amount);
            nameText.setText(builder.toString());
            holder.nameText.setSelected(true);
            Resources resources = this.context.getResources();
            if (position == 0) {
               // Only position 0 gets the live timer, fed the building's elapsed seconds and its
               // total production time cast to int.
               this.bindTimerCell(holder, PlayerBuildings.getElapsedSeconds(this.building), (int)this.building.unitProductionTotalTime, resources);
            } else {
               this.bindIdleCell(holder, resources);
            }

            this.bindCell(position, queue, holder);
         } else {
            this.bindEmptyCell(position, holder);
         }
      }
   }

   // Updates the progress bar every tick; once production is done, drops the finished entry and refreshes the list.
   public final TimerTask createTimerTask(final UnitQueueAdapter.ViewHolder holder, final int totalTime) {
      return new TimerTask() {
         // Records the timer current when the task is built, the one bindTimerCell schedules it
         // on, so the later check can tell whether it has since been replaced.
         private final Timer owner = UnitQueueAdapter.this.refreshTimer;

         @Override
         public void run() {
            int progress = PlayerBuildings.getElapsedSeconds(UnitQueueAdapter.this.building);
            // Once the value passes the bar's max, production is treated as done. The first entry
            // is removed and the list is redrawn on the UI thread.
            if (progress <= holder.progressBar.getMax()) {
               holder.progressBar.setProgress(progress);
            } else {
               // Cancels this task, then the whole Timer unless a bind has already replaced it.
               // stopTimer also clears the field so that the next bind can start a new timer.
               this.cancel();
               synchronized(UnitQueueAdapter.this) {
                  if (UnitQueueAdapter.this.refreshTimer == this.owner) {
                     UnitQueueAdapter.this.stopTimer();
                  }
               }
               // The removal runs on the UI thread because setBuilding ends in
               // notifyDataSetChanged.
               UiThreadHelper.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     // Skips a missing or empty queue so remove(0) cannot throw.
                     if (UnitQueueAdapter.this.building.unitProduction != null && !UnitQueueAdapter.this.building.unitProduction.isEmpty()) {
                        UnitQueueAdapter.this.building.unitProduction.remove(0);
                        UnitQueueAdapter.this.setBuilding(UnitQueueAdapter.this.building);
                     }
                  }
               });

            }
         }
      };
   }

   /**
    * Uses the adapter lock, as the timer bind and task do; with no timer set, calling it does
    * nothing.
    */
   public final synchronized void stopTimer() {
      if (this.refreshTimer != null) {
         this.refreshTimer.cancel();
         this.refreshTimer.purge();
         this.refreshTimer = null;
      }

   }

   /**
    * One row more than the level's unitSlots, e.g. 3 slots give 4 rows, the last locked; with no
    * level yet there is a single row.
    */
   @Override
   public int getCount() {
      if (this.buildingLevel != null) {
         return this.buildingLevel.unitSlots + 1;
      }

      return 1;
   }

   /**
    * Returns null when no building or list is set, or the position is past the production list.
    */
   @Override
   public PlayerUnitQueue getItem(int position) {
      PlayerUnitQueue queue;
      if (this.building != null && this.building.unitProduction != null && position < this.building.unitProduction.size()) {
         queue = (PlayerUnitQueue)this.building.unitProduction.get(position);
      } else {
         queue = null;
      }

      return queue;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   /**
    * Reuses recycled views through the holder stored in the tag; only a newly inflated view gets a
    * new holder recorded in queueViews.
    */
   @Override
   public View getView(int position, View view, ViewGroup parent) {
      UnitQueueAdapter.ViewHolder holder;
      if (view == null) {
         holder = new UnitQueueAdapter.ViewHolder();
         synchronized(this.queueViews) {
            this.queueViews.add(holder);
         }

         view = this.inflater.inflate(LayoutIds.unit_queue_cell, parent, false);
         holder.emptyCellLayout = view.findViewById(ViewIds2.empty_cell_relativelayout);
         holder.cellLayout = view.findViewById(ViewIds2.cell_relativelayout);
         holder.increaseSlotText = view.findViewById(ViewIds2.increase_slot_textview);
         holder.emptySlotNumberText = view.findViewById(ViewIds2.empty_slot_number_textview);
         holder.unitImage = view.findViewById(ViewIds2.image_asyncimageview);
         holder.nameText = view.findViewById(ViewIds2.name_textview);
         holder.stateText = view.findViewById(ViewIds2.state_textview);
         holder.progressBar = view.findViewById(ViewIds2.timer_progressbar);
         holder.timerText = view.findViewById(ViewIds2.timer_timertextview);
         holder.cancelButton = view.findViewById(ViewIds.cancel_button);
         holder.speedUpButton = view.findViewById(ViewIds2.speed_up_button);
         view.setTag(holder);
      } else {
         holder = (UnitQueueAdapter.ViewHolder)view.getTag();
      }

      // Queued entries come first; otherwise positions at or past unitSlots are locked and the
      // rest empty, e.g. 2 entries and 3 slots give rows 0-1 queued, 2 empty, 3 locked.
      if (this.building != null && this.building.unitProduction != null && position < this.building.unitProduction.size()) {
         this.bindQueuedCell(position, holder);
      } else if (this.buildingLevel != null && position >= this.buildingLevel.unitSlots) {
         this.bindLockedCell(holder);
      } else {
         this.bindEmptyCell(position, holder);
      }

      HCApplication.currentSettings().handleView(this, position, view);
      return view;
   }

   /**
    * Stops the shared refresh timer first, then each holder's countdown and click listeners, and
    * forgets the holders.
    */
   public void releaseViews() {
      this.stopTimer();
      synchronized(this.queueViews) {
         for (UnitQueueAdapter.ViewHolder holder : (List<UnitQueueAdapter.ViewHolder>)this.queueViews) {
            if (holder.timerText != null) {
               holder.timerText.stopTimer();
            }

            if (holder.cancelButton != null) {
               holder.cancelButton.setOnClickListener((View.OnClickListener)null);
            }

            if (holder.speedUpButton != null) {
               holder.speedUpButton.setOnClickListener((View.OnClickListener)null);
            }

            if (holder.emptyCellLayout != null) {
               holder.emptyCellLayout.setOnClickListener((View.OnClickListener)null);
            }
         }

         this.queueViews.clear();
      }

   }

   /**
    * Needs a non-null building with a non-null unitProduction list, since both are dereferenced
    * here; units is rebuilt from scratch on each call.
    */
   public void setBuilding(PlayerBuilding building) {
      this.building = building;
      this.buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(this.building.buildingId, this.building.upgradeRank);
      this.units.clear();

      for (PlayerUnitQueue queue : (List<PlayerUnitQueue>)this.building.unitProduction) {
         Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(queue.unitId);
         if (unit != null) {
            this.units.add(unit);
         }
      }

      this.notifyDataSetChanged();
   }

   /**
    * Caches a row's views so getView looks them up only when a row is inflated.
    */
   public class ViewHolder {
      public View cancelButton;
      public RelativeLayout cellLayout;
      public RelativeLayout emptyCellLayout;
      public TextView emptySlotNumberText;
      public HCAsyncImageView unitImage;
      public TextView increaseSlotText;
      public TextView nameText;
      public View speedUpButton;
      public TextView stateText;
      public ProgressBar progressBar;
      public HCTimerTextView timerText;

      public ViewHolder() {
      }
   }
}
