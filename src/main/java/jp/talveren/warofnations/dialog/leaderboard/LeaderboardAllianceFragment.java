/*
 * Shows the alliance leaderboard in pages and lets the user filter the loaded rows by guild name.
 * onStart resets paging and requests the first page, and the adapter's "more" button calls
 * loadMore, which requests the next page starting from the last real rank. Both requests land in
 * onCommandComplete, which merges the page into the shared entries list. When the player's own
 * guild ranks beyond the loaded range, it also appends a synthetic player row at the end. The
 * search button swaps the adapter's list for a filtered copy without changing entries.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.result.LeaderboardInfoResult;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class LeaderboardAllianceFragment extends Fragment implements GetMoreEntries, FullCommandCompleteListener<CommandResponse> {

	/**
	 * The last entry from the server, never the synthetic player row; null before any page loads
	 * or when the list is empty.
	 */
	private LeaderboardEntry lastEntry;
	/**
	 * The synthetic row appended after the last page, kept so the next response can remove it by
	 * identity before appending.
	 */
	private LeaderboardEntry playerEntry;

    LeaderboardAllianceAdapter adapter;
    private ListView listView;

    private RelativeLayout rootLayout;

    /**
     * A value of 0 marks a fresh first page, and onCommandComplete clears all loaded state only in
     * that case.
     */
    private int fromRank;
    final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();

    EditText searchBox;
    private View searchButton;

	@Override
	public void loadMore() {
		// With no lastEntry, fromRank keeps its previous value, so the request repeats the earlier
		// range.
		if (lastEntry != null) {
			fromRank = lastEntry.mRank;
		}
		CommandUtil.sendGetLeaderboardInfoCommand(2, fromRank, 0, this);
		WaitDialog.showEmbedded(getActivity(), rootLayout);
	}

	@Override
	public void onCommandComplete(CommandResponse response) {
		FragmentManager fm = getFragmentManager();
		if (CommandUtil.checkCommandResponse(response, fm)) {
			LeaderboardInfoResult result = new LeaderboardInfoResult(response.returnValue);
			if (result.mLeaderboardInfo != null) {
				// A first-page response discards everything, so restarting the tab does not
				// duplicate rows.
				if (fromRank == 0) {
					playerEntry = null;
					lastEntry = null;
					entries.clear();
				}
				// Compared by reference: the player row must come off the end before the new page
				// is appended, otherwise it would sit between two pages.
				if (!entries.isEmpty() && playerEntry == entries.get(entries.size() - 1)) {
					entries.remove(entries.size() - 1);
					playerEntry = null;
				}
				entries.addAll(result.mLeaderboardInfo.mLeaderboard);
				if (!entries.isEmpty()) {
					// lastEntry is taken before the player row is added, so the next loadMore pages
					// from the last real rank.
					lastEntry = entries.get(entries.size() - 1);
				} else {
					lastEntry = null;
				}
				// Example: ranks 1 to 50 are loaded and the player's rank is 120, so a row for
				// rank 120 is appended; the next page removes it and re-adds it only if 120 is
				// still past the new last rank.
				if (lastEntry != null &&
					result.mLeaderboardInfo.mPlayerRank > lastEntry.mRank) {
					playerEntry = new GuildLeaderboardEntry(result.mLeaderboardInfo.mPlayerRank,
															result.mLeaderboardInfo.mPlayerScore);
					entries.add(playerEntry);
				}
				// The adapter is null before onCreateView; entries still accumulate and are handed
				// over there.
				if (adapter != null)
				    adapter.setList(entries);
			}
		}
		// Runs whether or not the response passed the check, so the embedded wait indicator is
		// cleared in both cases.
		WaitDialog.dismissEmbedded(rootLayout);
	}

	@Override
	public void onCommandError(CommandResponse arg0, boolean showErrorMessage, String exception) {
		WaitDialog.dismissEmbedded(rootLayout);
		CommandUtil.onCommandError(getActivity(), showErrorMessage, exception);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation, and a kept view must be detached from its
		// old parent before it is returned again because a view can have only one parent.
		if(rootLayout == null)
			rootLayout = (RelativeLayout)inflater.inflate(R.layout.leaderboard_alliance_content, container, false);
		else if (rootLayout.getParent() != null)
			((ViewGroup)rootLayout.getParent()).removeView(rootLayout);

		listView = (ListView)rootLayout.findViewById(R.id.allianceLeaderboardList);
	    // A new adapter is created on each view creation but shares the same entries list, so
	    // pages already loaded survive.
	    adapter = new LeaderboardAllianceAdapter(getActivity(),this);
		listView.setAdapter(adapter);
		adapter.setList(entries);

		searchBox = (EditText)rootLayout.findViewById(R.id.searchBox);
		searchBox.setFilters(new InputFilter[] {new InputFilter() {

			@Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
				// Any inserted text that contains a newline is rejected whole by returning an
				// empty replacement, while null keeps the input unchanged.
				for (; start<end; ++start) {
					if (source.charAt(start) == '\n') {
						return "";
					}
                }
				return null;
            }
			
		}}	);
		searchButton = rootLayout.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {
            	List<LeaderboardEntry> matchingEntries = new ArrayList<LeaderboardEntry>();
            	// Both sides are lower-cased with the default locale, so the substring match is
            	// case-insensitive.
            	String searchText = searchBox.getText().toString().toLowerCase(java.util.Locale.getDefault());	            	
            	if (entries != null){
            		// Empty search text restores the full list.
            		if (searchText.length() == 0){
            			if(adapter != null){
                			adapter.setList(entries);
                		}    
            			return;
            		}else{		            			
 		            	for ( LeaderboardEntry entry: entries ){
		            		// Entries with no guild name never match a search.
		            		if ( entry != null && entry.mGuildName != null ){
	            				if (entry.mGuildName.toLowerCase(java.util.Locale.getDefault()).contains(searchText)){
	            					matchingEntries.add(entry);
	            				}
		            		}
		            	}
		            	if(adapter != null){
		            		// The filtered list is a separate copy, and the next page response
		            		// calls setList(entries), which replaces it.
		            		adapter.setList(matchingEntries);
		            	}
            		}            		  
            	}
            }
        });

	    return rootLayout;
	}

    @Override
    public void onStart() {
		super.onStart();
		// Resetting to 0 makes the reply rebuild the list from scratch.
		fromRank = 0;
		CommandUtil.sendGetLeaderboardInfoCommand(2, 0, 0, this);
		WaitDialog.showEmbedded(getActivity(), rootLayout);
	}

}
