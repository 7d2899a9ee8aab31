/*
 * Feeds a list of unit-training slots for one building. Each row is a queued batch, an open slot
 * that opens the training dialog, or a placeholder for the slot the building's rank does not yet
 * unlock. setBuilding stores the building, resolves the queued unit ids to local unit definitions
 * and triggers a rebind, and getView routes each row to one of three binders. Only the head of the
 * queue is animated, by one shared Timer that ticks its progress bar each second and, once
 * production time has passed, drops the head entry locally and rebinds. The owning dialog calls
 * clear when its view goes away, to stop that timer and detach row listeners.
 */
package jp.talveren.warofnations.dialog.factory.unitQueue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.QueueRowHolder;

public class UnitQueueAdapter extends BaseAdapter {

    /**
     * Single shared timer driving the head row's progress. It is replaced whenever the head row is
     * bound with time remaining, and is guarded by the adapter's monitor because the timer task
     * can cancel it from its own thread.
     */
    private Timer timer;

    final Context context;
    /**
     * Volatile because the timer task reads it on the timer thread while setBuilding replaces it.
     */
    volatile PlayerBuilding building;

    private final LayoutInflater inflater;
    /**
     * Every holder created for a new row view, kept so clear can stop their countdowns and drop
     * their listeners; guarded by its own monitor.
     */
    final List<QueueRowHolder> holders = new ArrayList<QueueRowHolder>();
    /**
     * Local unit definitions for the queue entries, in order. Entries whose id has no local
     * definition are skipped, so this list can be shorter than the queue.
     */
    final List<LocalUnit> units = new ArrayList<LocalUnit>();

    UnitQueueAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stops the timer, stops each row's countdown and unsets the click listeners so the rows no
     * longer call back into this adapter, then forgets the holders.
     */
    public void clear() {
        cancelTimer();
        synchronized (holders) {
            for (QueueRowHolder objs : holders) {
                if (objs.timerText != null) {
                    objs.timerText.stop();
                }
                if (objs.cancelButton != null) {
                    objs.cancelButton.setOnClickListener(null);
                }
                if (objs.speedUpButton != null) {
                    objs.speedUpButton.setOnClickListener(null);
                }
                if (objs.emptySlotLayout != null) {
                    objs.emptySlotLayout.setOnClickListener(null);
                }
            }
            holders.clear();
        }
    }

    @Override
    public int getCount() {
        // One row per unlocked slot plus one placeholder row, capped at 10: rank 3 gives 4 rows
        // and rank 12 gives 10. With no building there is a single row.
        return building != null ? Math.min(building.mUpgradeRank + 1, 10) : 1;
    }

    @Override
    public PlayerUnitQueue getItem(int i) {
        if (building != null && building.mUnitProduction != null && i < building.mUnitProduction.size()) {
            return building.mUnitProduction.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueueRowHolder holder;
        // A new view gets a fresh holder wired to its child views and stored as the tag; a
        // recycled view reuses its tag.
        if (convertView == null) {
            /* construct holder */
            holder = new QueueRowHolder(this, null);
            synchronized (holders) {
                holders.add(holder);
            }

            /* construct view */
            convertView = inflater.inflate(R.layout.hc_dialog_univeristy_obj, parent, false);
            holder.emptySlotLayout = (RelativeLayout) convertView.findViewById(R.id.dialog_university_bg_empty_slot);
            holder.queueRowLayout = (RelativeLayout) convertView.findViewById(R.id.dialog_university_bg_queue_row);
            holder.placeholderText = (TextView) convertView.findViewById(R.id.placeholder_upgrade_text);
            holder.slotNumberText = (TextView) convertView.findViewById(R.id.univeristy_slot_number_text);
            holder.unitIconView = (HCAsyncImageView) convertView.findViewById(R.id.univeristy_unit_icon_img);
            holder.unitNameText = (TextView) convertView.findViewById(R.id.univeristy_unit_name_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.dialog_queue_status_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.dialog_queue_progress_bar);
            holder.timerText = (HCTimerTextView) convertView.findViewById(R.id.dialog_queue_timer_text);
            holder.cancelButton = convertView.findViewById(R.id.dialog_queue_cancel_btn);
            holder.speedUpButton = convertView.findViewById(R.id.dialog_queue_speedup_btn);

            convertView.setTag(holder);
        } else {
            holder = (QueueRowHolder) convertView.getTag();
        }

        /* bind data to row */
        if (building != null && building.mUnitProduction != null && position < building.mUnitProduction.size()) {
            // Row index inside the queue shows the queued batch. For rank 3 with two queued
            // batches, rows 0 and 1 land here.
            showQueueRow(position, holder);
        } else if (building != null && position >= building.mUpgradeRank) {
            // A row at or past the rank is the extra placeholder row, row 3 in the example above.
            showPlaceholderText(holder);
        } else {
            // The remaining rows are open slots, such as row 2 in that example, and so is the only
            // row shown when no building is set.
            bindEmptySlot(position, holder);
        }

        HCApplication.tutorial().handleView(this, position, convertView);

        return convertView;
    }

    /**
     * The building's production list must be non-null, since it is iterated directly;
     * notifyDataSetChanged then tells the list to rebind its rows.
     */
    public void setBuilding(PlayerBuilding building) {
        this.building = building;
        units.clear();
        for (PlayerUnitQueue unit : building.mUnitProduction) {
            LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.mUnitId);
            if (localUnit != null) {
                units.add(localUnit);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Synchronized so the UI thread and the timer task never cancel or replace the timer at the
     * same time. purge drops cancelled tasks, and the field is nulled so a later bind starts a
     * fresh timer.
     */
    final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Builds the one-second tick for the head row. Each run reads the elapsed seconds from the
     * current building instead of counting ticks.
     */
    private TimerTask createProgressTask(final QueueRowHolder holder, final int totalTime) {
        return new TimerTask() {

            // Captured at creation, after showTrainingProgress has already stored the new Timer,
            // so the task can tell whether the shared timer is still the one running it.
            private final Timer owner = timer;

            @Override
            public void run() {
                int secondsPassed = PlayerBuildingsModel.getUnitProductionSecondsPassed(building);

                // Checks if the progress time is accomplished
                if (secondsPassed <= holder.progressBar.getMax()) {
                    // Still within production time, so the bar moves to the elapsed seconds, for
                    // example 45 of a 120 maximum.
                    holder.progressBar.setProgress(secondsPassed);
                } else {
                    // Past the bar's maximum, the task stops itself. It cancels the shared timer
                    // only if no newer timer has replaced its own, so a timer started by a later
                    // bind keeps running.
                    cancel();
                    synchronized (UnitQueueAdapter.this) {
                        if (timer == owner) {
                            cancelTimer();
                        }
                    }

                    // Production time has elapsed: remove the unit in the first slot.
                    // Only the local queue copy is trimmed. The trim and the list refresh are
                    // posted to the UI thread, and context must be an Activity.
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The queue may already be empty by the time this runs. Otherwise
                            // setBuilding rebuilds the unit list and rebinds, so the next batch
                            // moves into row 0 and starts its own timer.
                            if (building.mUnitProduction != null && !building.mUnitProduction.isEmpty()) {
                                building.mUnitProduction.remove(0);
                                setBuilding(building);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Wires the action buttons of a queued row: cancel on every queued row, speed-up only on the
     * head.
     */
    private void bindQueueRow(int position, final PlayerUnitQueue item, QueueRowHolder holder) {
        setCancelClickListener(item, holder);

        updateSpeedUpButton(position, holder);
    }

    private void setCancelClickListener(final PlayerUnitQueue item, QueueRowHolder holder) {
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            private FullCommandCompleteListener<CommandResponse> listener;

            @Override
            public void onClick(View v) {
                HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                // The wait dialog covers the screen until the cancel command returns; both the
                // success path and the error path dismiss it.
                WaitDialog.show(context);
                listener = new FullCommandCompleteListener<CommandResponse>() {

                    @Override
                    public void onCommandComplete(CommandResponse response) {
                        handleCancelResponse(response);
                    }

                    @Override
                    public void onCommandError(CommandResponse response, boolean isCustomError, String customErrorMessage) {
                        handleCancelError(response, isCustomError, customErrorMessage);
                    }

                    private void handleCancelResponse(CommandResponse response) {
                        // Only a response that passes the check is applied: the returned building
                        // updates the game model and rebinds this list.
                        if (CommandUtil.checkCommandResponse(response, ((MapViewActivity) context).getSupportFragmentManager())) {
                            BuildingResult result = new BuildingResult(response.returnValue);
                            HCApplication.gameModel().updateModelWith(result);
                            setBuilding(result.mPlayerBuilding);
                        }
                        WaitDialog.dismiss();
                    }

                    private void handleCancelError(CommandResponse response, boolean isCustomError, String customErrorMessage) {
                        WaitDialog.dismiss();
                        // Here the context must be a FragmentActivity, while the success path
                        // needs a MapViewActivity.
                        CommandUtil.onCommandError((FragmentActivity) context, isCustomError, customErrorMessage);
                    }
                };
                // The batch is identified by the building's unique id together with the queue
                // entry's id.
                CommandUtil.sendCancelTrainUnitsCommand(building.mUniqueId, item.mId, listener);
            }
        });
    }

    /**
     * Fills a queued row from the unit definition and the queue entry at the same index. The head
     * row shows live progress and every other row shows idle.
     */
    private void bindUnitSlot(int position, QueueRowHolder holder) {
        // With no resolved units the row's views are left as they already were.
        if (units.isEmpty()) {
            return;
        } else if (position >= units.size()) {
            // A queue entry beyond the resolved units is shown as an open slot.
            bindEmptySlot(position, holder);
            return;
        }

        LocalUnit unit = units.get(position);
        PlayerUnitQueue queue = getItem(position);
        holder.unitIconView.loadPath(unit.getAssetPath());
        // The name is followed by the batch size, so a batch of 25 reads as the name plus " x25".
        holder.unitNameText.setText(unit.getName() + " x" + queue.mAmount);
        holder.unitNameText.setSelected(true);

        Resources r = context.getResources();
        int secondsPassed = 0;
        int totalTime = (int) building.mUnitProductionTotalTime;
        // Only the head of the queue is in production.
        if (position == 0) {
            secondsPassed = PlayerBuildingsModel.getUnitProductionSecondsPassed(building);
            showTrainingProgress(holder, secondsPassed, totalTime, r);
        } else {
            showIdleState(holder, r);
        }
        bindQueueRow(position, queue, holder);
    }

    /**
     * Shows the open-slot layout numbered from 1, so row 2 reads 3, and makes it open the training
     * dialog.
     */
    private void bindEmptySlot(int position, QueueRowHolder holder) {
        holder.emptySlotLayout.setVisibility(View.VISIBLE);
        holder.queueRowLayout.setVisibility(View.GONE);
        holder.placeholderText.setVisibility(View.GONE);

        holder.slotNumberText.setText(String.valueOf(position + 1));
        holder.emptySlotLayout.setOnClickListener(emptySlotClickListener);
    }

    private void showPlaceholderText(QueueRowHolder holder) {
        holder.emptySlotLayout.setVisibility(View.GONE);
        holder.queueRowLayout.setVisibility(View.GONE);
        holder.placeholderText.setVisibility(View.VISIBLE);
    }

    /**
     * Queued but not yet in production: no bar, no countdown, and a red idle status.
     */
    private void showIdleState(QueueRowHolder holder, Resources r) {
        holder.progressBar.setVisibility(View.GONE);
        holder.timerText.setVisibility(View.GONE);
        holder.statusText.setTextColor(r.getColor(R.color.text_red));
        holder.statusText.setText(r.getString(R.string.dialog_queue_status_idle));
    }

    /**
     * Shows the green training status. While time remains it also sets the bar, restarts the
     * shared timer and starts the countdown.
     */
    private void showTrainingProgress(QueueRowHolder holder, int secondsPassed, int totalTime, Resources r) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.timerText.setVisibility(View.VISIBLE);
        holder.statusText.setTextColor(r.getColor(R.color.text_green));
        holder.statusText.setText(r.getString(R.string.dialog_queue_status_training));

        // When elapsed time has already reached the total, the bar and countdown are left as they
        // were and no timer starts.
        if (secondsPassed < totalTime) {
            holder.progressBar.setMax(totalTime);
            holder.progressBar.setProgress(secondsPassed);

            // Runs the timer
            synchronized (this) {
                // Any earlier timer is cancelled first so only one task ticks at a time. The new
                // Timer must be stored before createProgressTask runs, because the task captures
                // it.
                cancelTimer();
                timer = new Timer();
                // A zero delay makes the first tick immediate; later ticks follow every 1000 ms.
                timer.scheduleAtFixedRate(createProgressTask(holder, totalTime), 0, 1000);
            }

            // The end time is now plus the remaining seconds in milliseconds: for a 120-second
            // batch that is 30 seconds in, it is now plus 90000.
            holder.timerText.setEndTime(HCApplication.time().getCurrentTimeInMillis() + ((totalTime - secondsPassed) * 1000L));
            holder.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            holder.timerText.start(1000);
        }
    }

    /**
     * The speed-up dialog gets the whole building and the unit-training action type. Rows other
     * than the head get a disabled button.
     */
    private void updateSpeedUpButton(int position, QueueRowHolder holder) {
        if (position == 0) {
            holder.speedUpButton.setEnabled(true);
            holder.speedUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                    Bundle b = new Bundle();
                    b.putString("actionType", "unittrain");
                    b.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                    HCDialogFragment.showDialogWithArgs(((FragmentActivity) context).getSupportFragmentManager(),
                            new SpeedUpDialogFragment(), b);
                }
            });
        } else {
            holder.speedUpButton.setEnabled(false);
        }
    }

    private void showQueueRow(int position, QueueRowHolder holder) {
        holder.emptySlotLayout.setVisibility(View.GONE);
        holder.queueRowLayout.setVisibility(View.VISIBLE);
        holder.placeholderText.setVisibility(View.GONE);

        bindUnitSlot(position, holder);
    }

    /**
     * Shared by every open-slot row, it opens the training dialog for the current building. The
     * context must be a MapViewActivity.
     */
    private final View.OnClickListener emptySlotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            final MapViewActivity current = (MapViewActivity) context;
            if (current != null) {
                Bundle b = new Bundle();
                b.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                HCDialogFragment.showDialogWithArgs(current.getSupportFragmentManager(), new UnitTrainingDialogFragment(), b);
            }
        }
    };
}
