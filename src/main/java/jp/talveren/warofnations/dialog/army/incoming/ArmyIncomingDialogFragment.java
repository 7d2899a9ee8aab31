/*
 * Shows one incoming army, passed in the arguments bundle under IncomingArmy's simple class name:
 * its units in a grid, a progress bar and countdown until arrival, and buttons to move the map to
 * it or, for an allied source, send it home. onCreateView reads the army, fills the adapter from
 * local unit records, starts the countdown and wires both buttons to one debounced listener.
 * Return-home sends a server command behind a wait dialog; the callbacks close that dialog and, on
 * success, store the updated incoming army in the game model. arrivalTimer is shared state,
 * cancelled when the view is destroyed and when the countdown restarts.
 */
package jp.talveren.warofnations.dialog.army.incoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.result.IncomingUpdateResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.DebouncedClickListener2;
import unnamed.IncomingArmyDetailsBinder;

public class ArmyIncomingDialogFragment
	extends HCDialogFragment
	implements View.OnClickListener, FullCommandCompleteListener<CommandResponse>
{
	/**
	 * Max is the whole trip in seconds and progress the seconds already elapsed; arrivalTimer then
	 * adds one per second.
	 */
	ProgressBar progressBar;
	/**
	 * Non-null only while a countdown runs; cleared by its own task once the bar is full and by
	 * onDestroyView.
	 */
	Timer arrivalTimer;
	private ArmyIncomingAdapter adapter;
	private IncomingArmy incomingArmy;
	private View moveButton;
	private View returnHomeButton;
	private HCTimerTextView timerText;
	private GridView unitGrid;

	public void onClick(View view)
	{
		// Both buttons reach this method through the same debounced wrapper, so the clicked view
		// decides the action.
		if (view == this.moveButton)
		{
			HCApplication.sounds().play(Sound.PICK_UP_ITEM);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if ((activity != null) && (this.incomingArmy != null)) {
				activity.moveTo(this.incomingArmy);
			}
			// The dialog closes even when there is no activity or army to move to.
			dismiss();
		}
		else if (view == this.returnHomeButton)
		{
			HCApplication.sounds().play(Sound.PICK_UP_ITEM);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null)
			{
				// This dialog stays open for now; the command callbacks close the wait dialog and
				// decide whether to dismiss.
				CommandUtil.sendAllyArmyHomeCommand(this.incomingArmy.mSource.mId, this.incomingArmy.mArmyId, this);
				WaitDialog.show(activity);
			}
		}
	}

	public void onCommandComplete(CommandResponse response)
	{
		WaitDialog.dismiss();
		// The game model is updated only when checkCommandResponse accepts the response, but the
		// dialog closes either way.
		if (CommandUtil.checkCommandResponse(response, this.getFragmentManager()))
		{
			IncomingUpdateResult result = new IncomingUpdateResult(response.returnValue);
			HCApplication.gameModel().setIncomingArmy(result.mIncoming);
		}
		dismiss();
	}

	/**
	 * Unlike completion, an error leaves this dialog open.
	 */
	public void onCommandError(CommandResponse response, boolean recoverable, String message)
	{
		WaitDialog.dismiss();
		CommandUtil.onCommandError(getActivity(), recoverable, message);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(2130903050, container, false);
		this.moveButton = view.findViewById(2131296305);
		// One wrapper serves both buttons; the move button is additionally passed through
		// FilteredOnClickListener.
		DebouncedClickListener2 throttleWrapper = new DebouncedClickListener2(this);
		this.moveButton.setOnClickListener(new FilteredOnClickListener(throttleWrapper));
		this.returnHomeButton = view.findViewById(2131296303);
		// The return-home button starts hidden and is shown below only when the source is an ally.
		this.returnHomeButton.setVisibility(8);
		view.findViewById(2131296304).setVisibility(8);
		this.progressBar = ((ProgressBar) view.findViewById(2131296301));
		this.timerText = ((HCTimerTextView) view.findViewById(2131296302));
		this.unitGrid = ((GridView) view.findViewById(2131296299));
		this.adapter = new ArmyIncomingAdapter(getActivity());
		this.unitGrid.setAdapter(this.adapter);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			this.incomingArmy = ((IncomingArmy) bundle.getSerializable(IncomingArmy.class.getSimpleName()));
			if (this.incomingArmy != null)
			{
				startArrivalCountdown(this.incomingArmy);
				// With no unit types the adapter is never given a list and the grid stays empty.
				if (!this.incomingArmy.mUnitType.isEmpty())
				{
					List<Unit> unitList = new ArrayList<Unit>();
					for (Integer unitType : this.incomingArmy.mUnitType)
					{
						int unitId = unitType.intValue();
						Unit unit = HCApplication.database().getLocalUnit(unitId).getRawUnit();
						// Types without a local unit record are skipped, so the grid can have
						// fewer cells than mUnitType has entries.
						if (unit != null) {
							unitList.add(unit);
						}
					}
					// mUnitAmount serves as the adapter's id-to-amount table, keyed by the same
					// unit ids.
					this.adapter.setList(unitList, this.incomingArmy.mUnitAmount);
				}
				new IncomingArmyDetailsBinder(this, view).bind(this.incomingArmy);
				if ((this.incomingArmy.mSource != null) && (HCApplication.gameModel().isAlly(this.incomingArmy.mSource.mId)))
				{
					this.returnHomeButton.setOnClickListener(throttleWrapper);
					this.returnHomeButton.setVisibility(0);
				}
			}
		}
		return view;
	}

	public void onDestroyView()
	{
		// Cancelling here stops the task from updating the progress bar after the view is gone.
		if (this.arrivalTimer != null)
		{
			this.arrivalTimer.cancel();
			this.arrivalTimer.purge();
			this.arrivalTimer = null;
		}
		super.onDestroyView();
	}

	private void startArrivalCountdown(IncomingArmy army)
	{
		// Any earlier countdown is stopped first, so two timers never advance the same bar.
		if (this.arrivalTimer != null)
		{
			this.arrivalTimer.cancel();
			this.arrivalTimer.purge();
			this.arrivalTimer = null;
		}
		if (army.mArrivalTime != null)
		{
			int deltaTotalTimeToDestination = army.mArrivalTime.mDeltaTotalTimeToDestination;
			this.progressBar.setMax(deltaTotalTimeToDestination);
			long currentTime = HCApplication.time().getCurrentTimeInMillis();
			// Example: a 600 s trip ending 90 s from now gives timeLeft 90 and progress 510 of
			// 600; an end time already past clamps timeLeft to 0 and fills the bar.
			int timeLeft = (int) ((army.mArrivalTime.mEndTime - currentTime) / 1000L);
			if (timeLeft < 0) {
				timeLeft = 0;
			}
			int progress = deltaTotalTimeToDestination - timeLeft;
			this.progressBar.setProgress(progress);
			this.arrivalTimer = new Timer();
			// Advances the progress bar by one second per tick until it is full.
			this.arrivalTimer.schedule(new TimerTask()
			{
				public void run()
				{
					// This runs on the Timer's own thread, once per second after a one-second
					// delay.
					int j = ArmyIncomingDialogFragment.this.progressBar.getProgress();
					int i = ArmyIncomingDialogFragment.this.progressBar.getMax();
					if (j < i) {
						ArmyIncomingDialogFragment.this.progressBar.setProgress(j + 1);
					} else {
						// The field may already have been cleared by onDestroyView, hence the null
						// check before cancelling.
						Timer timer = ArmyIncomingDialogFragment.this.arrivalTimer;
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
						ArmyIncomingDialogFragment.this.arrivalTimer = null;
					}
				}
			}, 1000L, 1000L);
			// The text countdown runs separately inside HCTimerTextView from the absolute end
			// time, refreshing every 1000 ms, independent of the progress bar's timer.
			this.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
			this.timerText.setEndTime(army.mArrivalTime.mEndTime);
			this.timerText.start(1000);
		}
	}
}
