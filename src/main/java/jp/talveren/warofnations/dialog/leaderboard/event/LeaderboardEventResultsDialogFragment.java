/*
 * Builds the results dialog for a finished leaderboard event, showing the event title, an optional
 * league line and up to three winner cells. The layout variant comes from
 * LeaderboardEventManager.isWdEvent(), and the league details come from the same manager
 * singleton. The title and the winners come from the fragment arguments, where each winner is a
 * serialized LeaderboardEntry stored under the class simple name followed by "1", "2" or "3".
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.LeaderboardWinnerCell;

public class LeaderboardEventResultsDialogFragment extends HCDialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
        int layout = leaderboardEventManager.isWdEvent() ? R.layout.dialog_results_wd_container : R.layout.dialog_results_container;
        View rootView = inflater.inflate(layout, container, false);
        TextView eventNameText = rootView.findViewById(R.id.title);
        TextView eventLeagueText = rootView.findViewById(2131296678);
        View closeButton = rootView.findViewById(R.id.close_button);

        // All three cells are built before the arguments are read, so a cell whose entry is
        // missing stays in the layout unbound rather than being removed.
        final LeaderboardWinnerCell cell1 = new LeaderboardWinnerCell(this, rootView.findViewById(R.id.leaderboard_cell_one), null);
        final LeaderboardWinnerCell cell2 = new LeaderboardWinnerCell(this, rootView.findViewById(R.id.leaderboard_cell_two), null);
        final LeaderboardWinnerCell cell3 = new LeaderboardWinnerCell(this, rootView.findViewById(R.id.leaderboard_cell_three), null);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        // For league leaderboards the league name is shown and the small shield drawable is set to
        // the left of the title; otherwise the league line is set to GONE so it takes no space.
        if (leaderboardEventManager.isLeagueLeaderboard()) {
            eventLeagueText.setVisibility(View.VISIBLE);
            eventLeagueText.setText(leaderboardEventManager.getLeagueString(getResources()));
            eventNameText.setCompoundDrawablesWithIntrinsicBounds(leaderboardEventManager.getLeagueDrawableSmallShieldResourceId(), 0, 0, 0);
        } else {
            eventLeagueText.setVisibility(View.GONE);
        }

        // Without arguments the dialog still opens, with the title as inflated and all three
        // winner cells unbound.
        Bundle args = getArguments();
        if (args != null) {
            EventLeaderboard eventLeaderboard = ((EventLeaderboard) args.getSerializable(EventLeaderboard.class.getSimpleName()));
            if (eventLeaderboard != null) {
                eventNameText.setText(eventLeaderboard.mTitle);
            }

            // The key is the simple name "LeaderboardEntry" plus the place, so callers must store
            // the winners as "LeaderboardEntry1" through "LeaderboardEntry3".
            LeaderboardEntry winnerEntryOne = (LeaderboardEntry) args.getSerializable(LeaderboardEntry.class.getSimpleName() + "1");
            if (winnerEntryOne != null) {
                LeaderboardWinnerCell.bind(cell1, winnerEntryOne);
            }

            LeaderboardEntry winnerEntryTwo = (LeaderboardEntry) args.getSerializable(LeaderboardEntry.class.getSimpleName() + "2");
            if (winnerEntryTwo != null) {
                LeaderboardWinnerCell.bind(cell2, winnerEntryTwo);
            }

            LeaderboardEntry winnerEntryThree = (LeaderboardEntry) args.getSerializable(LeaderboardEntry.class.getSimpleName() + "3");
            if (winnerEntryThree != null) {
                LeaderboardWinnerCell.bind(cell3, winnerEntryThree);
            }
        }

        return rootView;
    }
}
