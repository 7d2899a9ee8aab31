/*
 * Hosts the leaderboard as a dialog of tabs and chooses which tabs to show from the state of the
 * event leaderboard. onCreateView reads the requested starting tab from the arguments and builds
 * the tabs as child fragments. When the event manager reports a current or post-event state, tab
 * creation waits behind a wait dialog for the manager's load callback. In every other state the
 * Player and Alliance tabs are added at once.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.ui.TabManager;

/**
 * This class is to display leaderboard
 */
public class LeaderboardDialogFragment extends HCDialogFragment {

	/**
	 * Argument key for the starting tab index; onCreateView falls back to PLAYER_TAB when it is
	 * absent.
	 */
	public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
	
	/**
	 * These indices follow the order in which tabs are added, so EVENT_TAB is valid only when the
	 * event tab is added third.
	 */
	public static final int PLAYER_TAB = 0;
	public static final int ALLIANCE_TAB = 1;
	public static final int EVENT_TAB = 2;
	
	TabManager tabManager;
	int startingTab = 0;


	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.leaderboard, container, false);

		// Must be assigned before setupTabs, which hands it to the TabManager.
		childFragmentManager = getChildFragmentManager();

		Bundle arguments = getArguments();
		if(arguments != null)
			startingTab = arguments.getInt(INTENT_EXTRA_STARTING_TAB, 0);
		else
			startingTab = 0;

		setupTabs(view);
		return view;
	}


	private void setupTabs(View view){
		tabManager = new TabManager(getActivity(), childFragmentManager, view);

		LeaderboardEventManager leManagerInst = LeaderboardEventManager.getInstance();
				
		Resources res = getResources();
		// The same listener receives the result of the event load, and in the CURR and POST cases
		// the tabs are added only there.
		switch ( leManagerInst.loadEventLeaderboard(commandListener,0) ){
			case CURR:
			case POST:
				WaitDialog.show( getActivity() );
				break;
			default:
				tabManager.addTab(res.getString(R.string.Player), LeaderboardPlayerFragment.class);
				tabManager.addTab(res.getString(R.string.Alliance), LeaderboardAllianceFragment.class);
				// No event tab exists on this path, so a request for it falls back to the player
				// tab.
				if ( startingTab == EVENT_TAB ) startingTab = PLAYER_TAB;
				tabManager.setCurrentTab(startingTab);
				tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
				break;
		}
	}

	private final CommandCompleteListener<CommandResponse> commandListener = new CommandCompleteListener<CommandResponse>() {
		@Override
		public void onCommandComplete(CommandResponse response) {
			MapViewActivity act = (MapViewActivity) getActivity();
			WaitDialog.dismiss();
			// A null activity means the fragment is no longer attached; if shouldShowLeaderboard
			// returns false, no tabs are added at all.
			if ( act != null && LeaderboardEventManager.getInstance().shouldShowLeaderboard() ){
                Resources res = getResources();
                tabManager.addTab( res.getString(R.string.Player), LeaderboardPlayerFragment.class );
                tabManager.addTab( res.getString(R.string.Alliance), LeaderboardAllianceFragment.class );
                // Example: with startingTab 2 and isWdEvent true, only two tabs exist, so the
                // starting tab becomes 0.
                if ( !LeaderboardEventManager.getInstance().isWdEvent()){
	                tabManager.addTab( res.getString(R.string.Event), LeaderboardEventFragment.class );
				}else if(startingTab == EVENT_TAB){						
					startingTab = PLAYER_TAB;
				}
                tabManager.setCurrentTab(startingTab);
                tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
			}
		}
	};

	/**
	 * Declared here but set in onCreateView before any tab work begins.
	 */
	private FragmentManager childFragmentManager;
}
