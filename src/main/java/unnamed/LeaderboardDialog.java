/*
 * Shows the leaderboard of the event with id "ror" in a tab with buttons for the current and
 * previous rounds. onCreateView finds the views, gets the event from the chat model and loads the
 * current board. Each button then builds a new adapter and fills it from the event's final info
 * for "cur" or "prev". updateRoundTimer checks the current round's start and end against server
 * time. Inside the round the list shows; before the round the list hides and a countdown to the
 * start runs, and when it ends the list shows again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class LeaderboardDialog extends LeaderboardFragment {
	public LeaderboardAdapter5 adapter;

	public LocalEvent rorEvent;

	public View previousButton;
	public View currentButton;

	public ListView leaderboardList;
	public ProgressBar progressBar2;
	public TextView noDataText2;

	public TextView rankHeader;
	public TextView playerHeader;
	public TextView itemHoldingHeader;
	public TextView itemHeader;

	public HCTimerTextView endTimer;
	public View noDataLayout;

	public LeaderboardDialog() {
		super(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View leaderboard_layout = super.onCreateView(inflater, container, savedInstanceState);

		rankHeader = leaderboard_layout.findViewById(ViewIds2.rank_header);
		playerHeader = leaderboard_layout.findViewById(ViewIds2.player_header);
		itemHoldingHeader = leaderboard_layout.findViewById(ViewIds2.item_holding_header);
		itemHeader = leaderboard_layout.findViewById(ViewIds2.item_header);
		leaderboardList = leaderboard_layout.findViewById(ViewIds2.leaderboard_listview);
		progressBar2 = leaderboard_layout.findViewById(ViewIds2.progressBar);
		noDataText2 = leaderboard_layout.findViewById(ViewIds2.no_data_textview);
		currentButton = leaderboard_layout.findViewById(ViewIds2.current_leaderboard);
		previousButton = leaderboard_layout.findViewById(ViewIds2.previous_leaderboard);
		noDataLayout = leaderboard_layout.findViewById(ViewIds2.no_data_lyt);
		endTimer = leaderboard_layout.findViewById(ViewIds2.end_timer);
		leaderboard_layout.findViewById(ViewIds2.leaderboard_header).setVisibility(View.GONE);


		String eventIdIn = "ror";
		// The event can be null; the loaders and the timer check it, and loadPreviousBoard is
		// reached only through a click that has already checked it.
		LocalEvent event = HCApplication.getDataStore().chatModel.getEvent(eventIdIn);
		hideBottomButtons();

		rorEvent = event;

		// Runs before the listeners are set, so the first view is the current round.
		loadCurrentBoard();


		currentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
				loadCurrentBoard();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Round 1 has no previous round, so a click there disables the button instead of
				// loading.
				if (rorEvent != null && rorEvent.rorRound != null && rorEvent.rorRound.roundId > 1) {
					HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
					
					loadPreviousBoard();
				} else {
					previousButton.setEnabled(false);
				}
			}
		});

		// Disables the button up front in round 1 instead of waiting for a first click.
		if (rorEvent != null && rorEvent.rorRound != null && rorEvent.rorRound.roundId == 1) {
			previousButton.setEnabled(false);
		}

		// When the countdown to the round start ends, the list is revealed; it is not reloaded.
		endTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
			@Override
			public void onTimeUp() {
				noDataLayout.setVisibility(View.GONE);
				leaderboardList.setVisibility(View.VISIBLE);
			}
		});

		updateRoundTimer();

		return leaderboard_layout;
	}

	private void loadCurrentBoard() {
		// Each load builds a new adapter and clears its entries, so a missing or mismatched info
		// leaves the list empty instead of showing the other round's rows.
		adapter = (LeaderboardAdapter6) createCurrentAdapter();

		adapter.replaceEntries(null);
		leaderboardList.setAdapter(adapter);

		LeaderboardInfo info = rorEvent != null ? rorEvent.getFinalInfo("cur", "player") : null;

		// Entries are filled only when the info's round is "cur".
		if (info != null && info.round.equalsIgnoreCase("cur")) {
			adapter.replaceEntries(info.entries);
		}

		currentButton.setSelected(true);
		previousButton.setSelected(false);
		adapter.notifyDataSetChanged();
		// The current board hides the player column and shows the item column; loadPreviousBoard
		// does the reverse.
		playerHeader.setVisibility(View.GONE);
		itemHeader.setVisibility(View.VISIBLE);
		// Reapplies round timing, which can hide the list again before the round starts;
		// loadPreviousBoard forces the list visible and does not check timing.
		updateRoundTimer();
	}

	private void loadPreviousBoard() {
		adapter = (LeaderboardAdapter) createPreviousAdapter();
		adapter.replaceEntries(null);
		leaderboardList.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		leaderboardList.setAdapter(adapter);

		LeaderboardInfo info = rorEvent.getFinalInfo("prev", "player");


		if (info != null && info.round.equalsIgnoreCase("prev")) {
			adapter.replaceEntries(info.entries);
		}

		currentButton.setSelected(false);
		previousButton.setSelected(true);
		adapter.notifyDataSetChanged();
		playerHeader.setVisibility(View.VISIBLE);
		itemHeader.setVisibility(View.GONE);

	}

	private void updateRoundTimer() {
		if (rorEvent != null && rorEvent.rorRound != null && rorEvent.rorRound.roundBasedLbTimers != null) {
			// If the round times hold no entry for this index, visibility is left unchanged.
			int roundIndex = RoundTimeUtils.getCurrentRoundIndex(rorEvent);
			if (rorEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(roundIndex)) {
				// The comparisons are strict, so at exactly the start or end time, or after the
				// end, neither branch runs and visibility stays as it was.
				if (((RORRoundTime) rorEvent.rorRound.roundBasedLbTimers.roundTimes.get(roundIndex)).startTime.getTime() < HCBaseApplication.currentResourceManager().getServerTimeMillis()
						&& ((RORRoundTime) rorEvent.rorRound.roundBasedLbTimers.roundTimes.get(roundIndex)).endTime.getTime() > HCBaseApplication.currentResourceManager().getServerTimeMillis()) {
					leaderboardList.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				} else if (((RORRoundTime) rorEvent.rorRound.roundBasedLbTimers.roundTimes.get(roundIndex)).startTime.getTime() > HCBaseApplication.currentResourceManager().getServerTimeMillis()) {

					leaderboardList.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					// The round index is passed to the string resource as text.
					noDataText2.setText(getString(StringIds.retrieving_coordinates, "" + roundIndex));

					endTimer.setEndTime(((RORRoundTime) rorEvent.rorRound.roundBasedLbTimers.roundTimes.get(roundIndex)).startTime.getTime());
					endTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getCountdownFormatter());
					// Counts down to the round start, after which the listener set in onCreateView
					// shows the list.
					endTimer.startTimer(1000);
				}
			}

		}
	}

	@Override
	public int getLayoutResId() {
		return LayoutIds.ror_rounds_tab;
	}

	/**
	 * These overrides turn off the base fragment's star column, header and total power column for
	 * this tab.
	 */
	@Override
	public boolean hasStarColumn(String type) {
		return false;
	}

	@Override
	public boolean isHeaderShown() {
		return false;
	}

	@Override
	public boolean hasTotalPowerColumn(String type) {
		return false;
	}
}
