/*
 * Base fragment that shows an event's leaderboards as tabs. onCreateView reads the event, league
 * ids and display flags from the arguments. For each leaderboard of type player, xplayer, guild,
 * xguild or world it builds a tab (header view, bottom-bar button and adapter) and selects the
 * first one built. onStart settles the subleague and asks the server for data. When the request
 * call returns false, the data already held in the event is shown at once; otherwise a spinner
 * shows, and refreshLeaderboards rebinds the selected tab on each "onWbsLeaderboardsChanged"
 * event. showTabDetails fills the list and broadcasts the tab's claim and reward status, while
 * subclasses decide which star and total power columns appear.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

public abstract class LeaderboardFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener
{
   /**
    * Maps an event type string to the fragment or panel class used for it; getEventClass falls
    * back to DefaultEventFragment for any type not listed here.
    */
   public static final HashMap<String, Class<?>> eventClassMap = new HashMap<String, Class<?>>() {
       {
           put("power", PowerEventFragment.class);
           put("battle_points", DefaultEventFragment.class);
           put("koh", DefaultEventFragment.class);
           put("attack_win", DefaultEventFragment.class);
           put("tower", TosLeaderboardFragment.class);
           put("lockbox", DefaultEventFragment.class);
           put("player_wars", DefaultEventFragment.class);
           put("arms_race", DefaultEventFragment.class);
           put("global_conquest", DefaultEventFragment.class);
           put("dungeon", EventDetailsPanel.class);
           put("campaign_wars", EventDetailsPanel.class);
           put("domination", DefaultEventFragment.class);
           put("alliance_metascore", DefaultEventFragment.class);
           put("story_dungeon", DefaultEventFragment.class);
           put("pvp", DefaultEventFragment.class);
           put("collection", LocalEventFragment.class);
       }
   };
   /**
    * Read from "leagueIdArg", or -1 when the fragment has no arguments; onStart compares it with
    * the player's own league.
    */
   public int leagueId;
   /**
    * Defaults to 1, but onCreateView overwrites it: getInt yields 0 when the key is missing, and
    * -1 is used when there are no arguments. onStart then replaces it with the player's subleague,
    * or raises any value of 0 or below to 1.
    */
   public int subleagueId = 1;
   public ViewGroup headerLayout;
   public TextView noDataText;
   public ViewGroup bottomButtonLayout;
   public ProgressBar progressBar;
   public ListView listView;
   public LocalEvent event;
   public View rootView;
   /**
    * The button of the tab now shown, or null before the first tab is built; refreshLeaderboards
    * stops after showTabDetails while it is null.
    */
   public View selectedButton;
   /**
    * Gets one entry per button created in createHeader; any other view, such as the prizes button,
    * has no tab here.
    */
   public final Map<View, LeaderboardTab> tabsByButton = new HashMap();
   public boolean showHeader = true;
   public boolean showPrizesButton = true;
   /**
    * Set only through the constructor; when true, the local player tab uses the current-round
    * adapter and updateRorRoundView acts.
    */
   public boolean currentRound;
   /**
    * Holds the description text of each leaderboard type, filled in onCreateView; selectTab shows
    * the entry that matches the clicked button's label.
    */
   public Map<String, String> prizeTextsByMetric = new HashMap();

   public LeaderboardFragment()
   {
   }

   public LeaderboardFragment(boolean currentRound) {
       this.currentRound = currentRound;
   }
   
   /**
    * Walks the event's leaderboard rewards for the metric and adds the rewards of each one's
    * group, in that order, to a single flat list. The list is empty when the event has none.
    * showTabDetails reads element rank - 1, so the order decides which reward goes with which
    * rank.
    */
   private List<RewardEntry> buildRewardList(LocalEvent localEvent, String metric)
   {
       List<RewardEntry> rewards = new ArrayList();
       List<LeaderboardReward> leaderboardRewards = localEvent.getRewardsFor(metric);
       if (leaderboardRewards != null) {
           for (LeaderboardReward lbReward : leaderboardRewards) {
               List<Reward> groupRewards = HCBaseApplication.getGameData().getRewardsForGroup(lbReward.rewardGroupId);
               for (Reward reward : groupRewards) {
                   RewardEntry re = new RewardEntry(reward);
                   rewards.add(re);
               }
           }
       }
       return rewards;
   }

   /**
    * Writes to description_textview if the parent has one, else to description; when neither view
    * exists it does nothing.
    */
   public final void setDescription(View parent, String description)
   {
       TextView descText = parent.findViewById(ViewIds2.description_textview);
       if (descText == null)
           descText = parent.findViewById(ViewIds2.description);
       if (descText != null)
           descText.setText(description);
   }

   
   /**
    * Swaps in the tab's header, rebinds the event header and moves the highlight to the new
    * button. It then picks the prize description by comparing the button's trimmed label with each
    * localized tab label. The first label that matches and has a non-null text sets the
    * description and returns.
    */
   public void selectTab(View button)
   {
       // Clears the previous header first; re-adding the same header view while it still has a
       // parent would throw.
       headerLayout.removeAllViews();
       // The button must have been registered by createHeader, since the tab's header view is used
       // at once.
       LeaderboardTab tab = tabsByButton.get(button);
       headerLayout.addView(LeaderboardTab.getHeaderView(tab));
       if (selectedButton != null)
           selectedButton.setBackgroundResource(DrawableResources.btn_tertiary_selector);
       bindEventHeader(rootView);
       // Current-round tabs of "ror" events also need the round state applied to the list.
       if (event.event.type.equals("ror") && tab.adapter instanceof LeaderboardAdapter6)
           updateRorRoundView();
       button.setBackgroundResource(DrawableResources.btn_primary_selector);
       selectedButton = button;
	   
       // Tab buttons are inflated as TextViews in createHeader, so the cast holds for them.
       TextView t = (TextView)button;
	   String tmpStr = t.getText().toString().trim();
	   
	   String needed_tmpStr = selectedButton.getContext().getResources().getString(StringIds.prizes_global_alliance);

	   // Matching is done by displayed text. The labels set in the create*Header methods and in
	   // onCreateView must stay equal to these strings, or no description is shown.
	   if (tmpStr.equals(needed_tmpStr))
	   {
	       if (prizeTextsByMetric != null && prizeTextsByMetric.get("xguild")!=null) {
	           setDescription(rootView, prizeTextsByMetric.get("xguild"));
	           return;
           }
	    }

	   tmpStr = t.getText().toString().trim();
	   
	   
        needed_tmpStr = selectedButton.getContext().getResources().getString(StringIds.prizes_local_alliance);
									
	   if (  tmpStr.equals(        needed_tmpStr   )    )
	   {
	       if (prizeTextsByMetric != null && prizeTextsByMetric.get("guild")!=null) {
	           setDescription(rootView, prizeTextsByMetric.get("guild"));
	           return;
           }
	    }

       if (t.getText().toString().trim().equals(selectedButton.getContext().getResources().getString(StringIds.prizes_local_player)))
	   {
	       if (prizeTextsByMetric != null && prizeTextsByMetric.get("player")!=null) {
	           setDescription(rootView, prizeTextsByMetric.get("player"));
	           return;
           }
	    }
       if (t.getText().toString().trim().equals(selectedButton.getContext().getResources().getString(StringIds.prizes_world_vs_world)))
	   {
	       if (prizeTextsByMetric != null && prizeTextsByMetric.get("world")!=null) {
	           setDescription(rootView, prizeTextsByMetric.get("world"));
	           return;
           }
	    }
	   // Last check, so it needs no return after setting the text.
	   if (t.getText().toString().trim().equals(selectedButton.getContext().getResources().getString(StringIds.prizes_global_player)))
	   {
	       if (prizeTextsByMetric != null && prizeTextsByMetric.get("xplayer")!=null) {
	           setDescription(rootView, prizeTextsByMetric.get("xplayer"));
	       }
	   }
   }

   /**
    * Builds the local player tab for the current round, using the LeaderboardAdapter6 adapter,
    * which getRoundLeaderboardInfo maps to round "cur".
    */
   public TextView createCurrentRorHeader(LayoutInflater inflater, Leaderboard lbDef) {
       LeaderboardAdapter4 adapter = createCurrentAdapter();
       TextView rorHeader = createHeader(inflater, LayoutIds.current_ror_leaderboard_header, lbDef, adapter);
       rorHeader.setText(rorHeader.getContext().getResources().getString(StringIds.prizes_local_player));
       return rorHeader;
   }

   public TextView createGlobalAllianceHeader(LayoutInflater inflater, Leaderboard localLeaderboard)
   {
       TextView headerButton = createHeader(inflater, LayoutIds.wbs_leaderboard_header_global_alliance, localLeaderboard, createGlobalAllianceAdapter());
       if (headerButton != null)
		   headerButton.setText( headerButton.getContext().getResources().getString(StringIds.prizes_global_alliance)   );
       return headerButton;
   }

   public TextView createGlobalPlayerHeader(LayoutInflater inflater, Leaderboard localLeaderboard)
   {
       // Looks up the event by eventId to choose the layout: "attack_win" events get their own
       // global player header layout.
       TextView headerButton = createHeader(inflater,
               HCApplication.getDataStore().chatModel.getLocalEvent(localLeaderboard.eventId).event.type.equalsIgnoreCase("attack_win") ? LayoutIds.wbs_leaderboard_header_global_player_attackwin
                       : LayoutIds.wbs_leaderboard_header_global_player, localLeaderboard, createGlobalPlayerAdapter());

       if (headerButton != null)
		   headerButton.setText( headerButton.getContext().getResources().getString(StringIds.prizes_global_player)   );
       return headerButton;
   }

   /**
    * Builds one tab: a detached header view, a select button in the bottom bar, and the adapter
    * and metric that go with it. The button is inflated with its parent but attachToRoot false, so
    * it gets the bar's layout params, and is then added explicitly.
    */
   public TextView createHeader(LayoutInflater inflater, int headerLayoutId, Leaderboard lbDef, LeaderboardAdapter4 leaderboardAdapter)
   {
       LeaderboardTab tab = new LeaderboardTab();
       LeaderboardTab.setHeaderView(tab, inflater.inflate(headerLayoutId, null));
       tab.adapter = leaderboardAdapter;
       tab.metric = lbDef.type;
       TextView headerButton = (TextView)inflater.inflate(LayoutIds.wbs_leaderboard_select_button, bottomButtonLayout, false);
       bottomButtonLayout.addView(headerButton);
       headerButton.setOnClickListener(this);
       // Registering here is what lets onClick, selectTab and showTabDetails find this tab from
       // the clicked button.
       tabsByButton.put(headerButton, tab);
       // Column visibility comes from the subclass's answer for this leaderboard type; GONE also
       // frees the column's space.
       ViewUtils.setVisibility(LeaderboardTab.getHeaderView(tab).findViewById(ViewIds2.star_header), hasStarColumn(lbDef.type) ? View.VISIBLE : View.GONE);
       TextView metricHeader = LeaderboardTab.getHeaderView(tab).findViewById(ViewIds2.metric_header);
       ViewUtils.setText(metricHeader, lbDef.metricName);
       ViewUtils.setVisibility(LeaderboardTab.getHeaderView(tab).findViewById(ViewIds2.total_power_header), hasTotalPowerColumn(lbDef.type) ? View.VISIBLE : View.GONE);
       TextView thirdColumn = LeaderboardTab.getHeaderView(tab).findViewById(ViewIds2.third_column);
       // With BaseAppConfig initialized and a third column in the layout, the column is relabeled
       // and the button hidden; INVISIBLE keeps its space in the bar.
       if (BaseAppConfig.initialized && thirdColumn != null) {
           thirdColumn.setText(StringIds.reward_world_player);
           headerButton.setVisibility(View.INVISIBLE);
       }
       // "ror" and "attack_win" events relabel the metric column, and passing 0 to
       // setBackgroundResource removes its background.
       if (event != null && event.event != null && event.event.type.equals("ror") && metricHeader != null) {
           ViewUtils.setTextResource(metricHeader, StringIds.item_holding);
           metricHeader.setBackgroundResource(0);
       }
       if (event != null && event.event != null && event.event.type.equals("attack_win") && metricHeader != null) {
           ViewUtils.setTextResource(metricHeader, StringIds.num_battle);
           metricHeader.setBackgroundResource(0);
       }
       return headerButton;
   }
   /**
    * Local alliance tab, whose button label is the one selectTab matches to the "guild" text.
    */
   public TextView createLocalAllianceHeader(LayoutInflater inflater, Leaderboard localLeaderboard)
   {
       TextView headerButton = createHeader(inflater, LayoutIds.wbs_leaderboard_header_local_alliance, localLeaderboard, createLocalAllianceAdapter());
       headerButton.setText( headerButton.getContext().getResources().getString(StringIds.prizes_local_alliance) );
       return headerButton;
   }
  
   /**
    * In current-round mode the tab comes from createCurrentRorHeader. Otherwise "ror" events use
    * the previous-round header layout and all others the standard local player layout. Either way
    * the label is then set to the local player string.
    */
   public TextView createLocalPlayerHeader(LayoutInflater inflater, Leaderboard localLeaderboard)
   {
       TextView headerButton;
       if (currentRound)
           headerButton = createCurrentRorHeader(inflater, localLeaderboard);
       else
           headerButton = createHeader(inflater, event.event.type.equals("ror") ? LayoutIds.previous_ror_leaderboard_header : LayoutIds.wbs_leaderboard_header_local_player, localLeaderboard,
                   createLocalPlayerAdapter());
       headerButton.setText( headerButton.getContext().getResources().getString(StringIds.prizes_local_player) );
       return headerButton;
   }

   
   /**
    * Does nothing without an event. Tower events request data by league and subleague; other
    * events request leaderboard info, passing whether a refresh is due. A false return shows the
    * data already held, and a true return shows the spinner until the data arrives.
    */
   public void checkAccessAndLoad()
   {
       if (event != null)
       {
           LeaderboardResponseHandler handler = new LeaderboardResponseHandler(getActivity(), event);
           if (event.event.type.equalsIgnoreCase("tower"))
           {
               int tempSubleagueId = subleagueId;
               int tempLeagueId = leagueId;
               if (event.isEnded())
               {
                   if (!ServerCommands.requestTosLeaderboardsForEvent(event, tempLeagueId, tempSubleagueId, 0, handler))
                   {
                       refreshLeaderboards();
                   }
                   else
                       showLoading();
               }
               else if (!ServerCommands.requestTosLeaderboardsForEvent(event, tempLeagueId, tempSubleagueId, 0, handler))
                   refreshLeaderboards();
               else
                   showLoading();
           }
           else if (!ServerCommands.requestLeaderboardInfoForEvent(this.event, isEventOpen(this.event), handler))
           {
               refreshLeaderboards();
           }
           else
           {
               showLoading();
           }
       }
   }
   /**
    * With no event it returns true; otherwise the event's own isRefreshDue decides.
    */
   public boolean isEventOpen(LocalEvent localEvent)
   {
       if (localEvent != null)
           return localEvent.isRefreshDue();
       else
           return true;
   } 
   /**
    * The adapter class marks the round: LeaderboardAdapter6 is read as "cur" by
    * getRoundLeaderboardInfo.
    */
   public LeaderboardAdapter4 createCurrentAdapter() {
       return new LeaderboardAdapter6(this, event);
   }

   /**
    * Each create*Adapter method sets its column flags using the same metric name the matching
    * leaderboard type carries in onCreateView.
    */
   public final GuildLeaderboardAdapter2 createGlobalAllianceAdapter()
   {
       GuildLeaderboardAdapter2 adapter = new GuildLeaderboardAdapter2(this, event);
       adapter.setShowStarCount(hasStarColumn("xguild"));
       adapter.setShowTotalPower(hasTotalPowerColumn("xguild"));
       return adapter;
   }

   public final PlayerLeaderboardAdapter createGlobalPlayerAdapter()
   {
       PlayerLeaderboardAdapter adapter = new PlayerLeaderboardAdapter(this, event);
       adapter.setShowStarCount(hasStarColumn("xplayer"));
       adapter.setShowTotalPower(hasTotalPowerColumn("xplayer"));
       return adapter;
   }

   /**
    * Looks up the event's info by the tab's metric, for example "guild".
    */
   public LeaderboardInfo getLeaderboardInfo(LeaderboardTab tab)
   {
       return event.getInfoForName(tab.metric);
   }

   /**
    * Derives the round key from the adapter class, checked in this order with the first match
    * used; any other adapter passes an empty round.
    */
   public LeaderboardInfo getRoundLeaderboardInfo(LeaderboardTab tab)
   {
       String lbRound;
       if (tab.adapter instanceof LeaderboardAdapter6)
           lbRound = "cur";
       else if (tab.adapter instanceof LeaderboardAdapter)
           lbRound = "prev";
       else if (tab.adapter instanceof PlayerLeaderboardAdapter2)
           lbRound = "final";
       else
           lbRound = "";
       return event.getFinalInfo(lbRound, tab.metric);
   }

   /**
    * Tabs are built by iterating this map's values, so its iteration order sets the order of the
    * tab buttons.
    */
   public Map<String, Leaderboard> getLeaderboards()
   {
       return event.getLeaderboardMap();
   }

   public final LocalAllianceLeaderboardAdapter createLocalAllianceAdapter()
   {
       LocalAllianceLeaderboardAdapter adapter = new LocalAllianceLeaderboardAdapter(this, event);
       adapter.setShowStarCount(hasStarColumn("guild"));
       adapter.setShowTotalPower(hasTotalPowerColumn("guild"));
       return adapter;
   }

   public final LeaderboardAdapter4 createLocalPlayerAdapter()
   {
       LeaderboardAdapter5 adapter = new PlayerLeaderboardAdapter2(this, event);
       adapter.setShowStarCount(hasStarColumn("player"));
       adapter.setShowTotalPower(hasTotalPowerColumn("player"));
       return adapter;
   }

   /**
    * Only "onWbsLeaderboardsChanged" is handled; the refresh is posted through UiThreadHelper so
    * the view changes run on the UI thread.
    */
   @Override
   public void onEvent(String name, Bundle data)
   {
       if (name.equals("onWbsLeaderboardsChanged"))
           UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
               @Override
               public void run()
               {
                   refreshLeaderboards();
               }
           });
   }

   /**
    * LeaderboardAdapter marks the previous round and maps to "prev" in getRoundLeaderboardInfo.
    */
   public LeaderboardAdapter4 createPreviousAdapter() {
       return new LeaderboardAdapter(this, event);
   }

   /**
    * Subclasses may return another layout, but it must hold every view id that onCreateView and
    * bindEventHeader look up.
    */
   public int getLayoutResId()
   {
       return LayoutIds.wbs_leaderboard;
   }

   /**
    * Built from the context alone, without the fragment or event that the other adapters get.
    */
   public final WorldLeaderboardAdapter createWorldAdapter()
   {
       WorldLeaderboardAdapter adapter = new WorldLeaderboardAdapter(getContext());
       adapter.setShowStarCount(hasStarColumn("world"));
       adapter.setShowTotalPower(hasTotalPowerColumn("world"));
       return adapter;
   }

   /**
    * Called per leaderboard type string, such as "player" or "xguild", from createHeader and the
    * adapter factories.
    */
   public abstract boolean hasStarColumn(String type);

   public abstract boolean hasTotalPowerColumn(String type);

   /**
    * INVISIBLE hides the tab buttons but keeps the bar's space in the layout.
    */
   public void hideBottomButtons()
   {
       bottomButtonLayout.setVisibility(View.INVISIBLE);
   }

   /**
    * Skipped before the view exists; otherwise both views must be present in the layout.
    */
   public void hideTimerAndPrizes()
   {
       if (rootView != null)
       {
           rootView.findViewById(ViewIds2.timer_textview).setVisibility(View.GONE);
           rootView.findViewById(ViewIds2.prizes_button).setVisibility(View.GONE);
       }
   }

   public boolean isHeaderShown()
   {
       return showHeader;
   }

   public boolean isPrizesButtonShown()
   {
       return showPrizesButton;
   }

   public void showList()
   {
       listView.setVisibility(View.VISIBLE);
       progressBar.setVisibility(View.GONE);
   }
   
   /**
    * The prizes button opens the prizes dialog with the event as an argument. Every other click
    * comes from a tab button, and clicking the tab already shown does nothing.
    */
   @Override
   public void onClick(View v)
   {
       if (v.getId() == ViewIds2.prizes_button) {
           HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
           Bundle args = new Bundle();
           args.putSerializable(LocalEvent.class.getName(), event);
           HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), new GlobalConquestPrizesDialog(), args);
           return;
       }
       if (v != selectedButton) {
           HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
           selectTab(v);
           showTabDetails(v);
       }
   }

   /**
    * The view is built only once and kept in rootView. Later calls return the same view without
    * reading arguments or building tabs again, and only reapply the "ror" bottom-bar hiding.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
       if (rootView == null)
       {
           rootView = inflater.inflate(getLayoutResId(), container, false);
           listView = rootView.findViewById(ViewIds2.leaderboard_listview);
           headerLayout = rootView.findViewById(ViewIds2.leaderboard_header);
           progressBar = rootView.findViewById(ViewIds2.progressBar);
           noDataText = rootView.findViewById(ViewIds2.no_data_textview);
           bottomButtonLayout = rootView.findViewById(ViewIds2.bottom_button_layout);
           Bundle args = getArguments();
           // The event is stored under the LocalEvent class name, the same key used for the prizes
           // dialog arguments.
           event = (args != null) ? (LocalEvent)args.getSerializable(LocalEvent.class.getName()) : null;
           leagueId = (args != null) ? args.getInt("leagueIdArg") : -1;
           subleagueId = (args != null) ? args.getInt("subleagueIdArg") : -1;
           showHeader = (args != null) ? args.getBoolean("showHeader", showHeader) : showHeader;
           showPrizesButton = (args != null) ? args.getBoolean("showPrizesButton", showPrizesButton) : showPrizesButton;
           // Without an event no tabs are built and only the no-data state is shown.
           if (event == null)
           {
               showNoData();
               return rootView;
           }
           // Leaderboard types outside the five handled cases create no tab and store no
           // description.
           for (Leaderboard leaderboard : getLeaderboards().values()) {
               TextView headerButton = null;
               switch (leaderboard.type) {
                   case "player": headerButton = createLocalPlayerHeader(inflater, leaderboard);
                       prizeTextsByMetric.put("player", leaderboard.description); break;
                   case "xplayer": headerButton = createGlobalPlayerHeader(inflater, leaderboard);
                       prizeTextsByMetric.put("xplayer", leaderboard.description);
                       if (headerButton != null) {
                           headerButton.setText(headerButton.getContext().getResources().getString(StringIds.prizes_global_player));
                       } break;
                   case "guild": headerButton = createLocalAllianceHeader(inflater, leaderboard);
                       prizeTextsByMetric.put("guild", leaderboard.description); break;
                   case "xguild": headerButton = createGlobalAllianceHeader(inflater, leaderboard);
                       prizeTextsByMetric.put("xguild", leaderboard.description); break;
                   case "world": headerButton = createHeader(inflater, LayoutIds.wbs_leaderboard_header_worlds, leaderboard, createWorldAdapter());
                       prizeTextsByMetric.put("world", leaderboard.description);
                       if (headerButton != null) headerButton.setText(headerButton.getContext().getResources().getString(StringIds.prizes_world_vs_world));
               }
               // If this is the first header added, select it
               if (selectedButton == null && headerButton != null) {
                   // Setting selectedButton before selectTab means selectTab resets and then
                   // re-highlights this same button, and later headers are no longer
                   // auto-selected. The list itself is filled later, by refreshLeaderboards.
                   selectedButton = headerButton;
                   selectTab(headerButton);
               }
           }
           // A shown header either wires or hides the prizes button and binds the event header,
           // or, for subclasses with a search bar, shows the description and search area instead
           // of the timer and prizes.
           if (isHeaderShown())
           {
               if (!usesSearchBar())
               {
                   View prizesButton = rootView.findViewById(ViewIds2.prizes_button);
                   if (isPrizesButtonShown())
                       prizesButton.setOnClickListener(this);
                   else
                       prizesButton.setVisibility(View.GONE);
                   bindEventHeader(rootView);
               }
               else
               {
                   rootView.findViewById(ViewIds2.description_and_searchbar).setVisibility(View.VISIBLE);
                   rootView.findViewById(ViewIds2.timer_and_prizes).setVisibility(View.GONE);
               }
           }
           else
               rootView.findViewById(ViewIds2.header_info).setVisibility(View.GONE);
           // Sets the layout's description view to the event's own description.
           TextView descriptionTextView = rootView.findViewById(ViewIds2.description);
           descriptionTextView.setText(event.event.description);
       }
       // Runs on every call, not only when the view is first built, so "ror" events always have
       // the tab buttons hidden.
       if (event != null && event.event.type.equals("ror"))
           hideBottomButtons();
       return rootView;
   }

   @Override
   public void onDestroy()
   {
       super.onDestroy();
       // Listener registration is added in both onStart and onResume and removed in both onStop
       // and onDestroy.
       EventManager.getInstance().removeListener(this, "onWbsLeaderboardsChanged");
   }

   @Override
   public void onResume()
   {
       super.onResume();
       EventManager.getInstance().addListener(this, "onWbsLeaderboardsChanged");
   }

   @Override
   public void onStart()
   {
       super.onStart();
       EventManager.getInstance().addListener(this, "onWbsLeaderboardsChanged");
       // Example: with leagueId 3 and the player in league 3, subleague 2, the subleague becomes
       // 2. With leagueId 4 and a subleague read as 0, it becomes 1.
       if (leagueId == HCApplication.getDataStore().player.leagueId) {
           subleagueId = HCApplication.getDataStore().player.subleagueId;
       } else if (subleagueId <= 0) {
           subleagueId = 1;
       }
       checkAccessAndLoad();
   }

   @Override
   public void onStop()
   {
       super.onStop();
       EventManager.getInstance().removeListener(this, "onWbsLeaderboardsChanged");
   }

   /**
    * Hides both the list and the spinner so only the no-data text shows.
    */
   public void showNoData()
   {
       listView.setVisibility(View.GONE);
       progressBar.setVisibility(View.GONE);
       noDataText.setVisibility(View.VISIBLE);
   }

   /**
    * Leaves noDataText as it is; showList likewise does not touch it.
    */
   public void showLoading()
   {
       listView.setVisibility(View.GONE);
       progressBar.setVisibility(View.VISIBLE);
   }

   /**
    * Loads the tab's entries into the list, works out the claim and reward status, and dispatches
    * them with the tab's metric and rewards.
    */
   public final void showTabDetails(View button)
   {
       LeaderboardTab tab = tabsByButton.get(button);
       // A null or unregistered button, such as refreshLeaderboards called before any tab exists,
       // gives the no-data state.
       if (tab == null)
       {
           showNoData();
           return;
       }
       LeaderboardAdapter4 adapter = tab.adapter;
       listView.setAdapter(adapter);
       LeaderboardInfo info = getLeaderboardInfo(tab);
       boolean isRor = false;
       // Non-"ror" events take entries straight from the metric's info. For "ror" events the
       // current-round tab accepts only info whose round is "cur", and other tabs only info whose
       // round is "final", ignoring case.
       if (!event.event.type.equals("ror"))
       {
           if (info != null)
           {
               adapter.replaceEntries(info.entries);
               adapter.setHasShowMore(info.entryAdded);
           }
           // isRor is true only for the current-round tab of a "ror" event, which later triggers
           // updateRorRoundView.
           isRor = false;
       }
       else if (tab.adapter instanceof LeaderboardAdapter6)
       {
           info = getRoundLeaderboardInfo(tab);
           if (info != null && info.round.equals("cur"))
               adapter.replaceEntries(info.entries);
           isRor = true;
       }
       else
       {
           info = getRoundLeaderboardInfo(tab);
           if (info != null && info.round.equalsIgnoreCase("final")) {
               adapter.replaceEntries(info.entries);
           }
           isRor = false;
       }
       EventManager em = EventManager.getInstance();
       Bundle args = em.obtainBundle();
       // May be null, and the status branches below depend on whether it is.
       PlayerLeaderboardRewards rewards = event.getPlayerRewards(tab.metric);
       String claimStatus = "";
       String rewardStatus = "";
       // Rewards are being calculated from the event's end time until postEventHours after it.
       // With postEventHours 2, that window ends 7,200,000 ms after the end date. With 0, it
       // ends 900,000 ms (15 minutes) after. Both bounds are exclusive.
       long roundedTime = HCBaseApplication.currentResourceManager().getServerTimeMillis();
       long startTime = event.wbsEvent.endTime.getTime();
       long calculationTime = TimeDisplayHelper.hoursToMillis(event.wbsEvent.postEventHours);
       long endTime = startTime + calculationTime;
       if (calculationTime == 0L) {
           endTime += 900000L;
       }
       // The world tab takes its status from the ranking entries rather than from the rewards
       // object.
       boolean isWorldEntry = tab.metric.equals("world");

       if (isWorldEntry)
       {
           if (info != null)
           {
               List<LeaderboardEntry> lbEntries = info.entries;
			   WorldInfo settingsWorldInfo = HCApplication.getDataStore().worldInfo;
		
               String worldName = "";
			   if (settingsWorldInfo != null) {
                   // An empty or missing world name falls back to a formatted string with the
                   // world id modulo 1000, for example id 1042 gives 42; entries are then matched
                   // on that name.
                   worldName = (settingsWorldInfo.worldName == null || settingsWorldInfo.worldName.isEmpty()) 
					   ? button.getContext().getResources().getString(StringIds.string_945, settingsWorldInfo.id % 1000) 
					   : settingsWorldInfo.worldName;
				}
				
			    // An empty entry list means no rewards. Otherwise entries are scanned until one
			    // carries this world's name, and each entry before it overwrites the status.
			    if (lbEntries.size() > 0)
			    {
			        for (int idx = 0 ; idx < lbEntries.size(); idx++)  {
                      LeaderboardEntry entry = lbEntries.get(idx);
			          // Entries for other worlds set calculating or no rewards depending on the
			          // window; if none matches, the last such status stays.
			          if (!entry.worldName.equals(worldName)) {
                          if (startTime < roundedTime && endTime > roundedTime)
                              claimStatus = button.getContext().getResources().getString(StringIds.calculating_reward);
                          else
                              claimStatus = button.getContext().getResources().getString(StringIds.no_rewards);
                          continue;
                      }

                      // On the first matching entry its rank picks the reward: rank 2 with three
                      // rewards uses element 1. A rank above the list size leaves the status from
                      // earlier entries. The scan ends here either way.
                      List<RewardEntry> worldRewards = buildRewardList(event, "world");
                      // Example: amount 5 gives a reward text starting with "x5" followed by two
                      // spaces and the reward's name.
                      if (worldRewards.size() >= entry.rank)
                      {
                          claimStatus = button.getContext().getResources().getString(StringIds.rewards_granted);
                          GoalReward reward = worldRewards.get(entry.rank - 1);
                          rewardStatus = "x" + reward.getAmount() + "  " + reward.getName();
                      }
                      break;
                    }
			    }
                else
			    {
                    // Reached only when the world's info has no entries at all.
                    claimStatus = button.getContext().getResources().getString(StringIds.no_rewards);
			    }
           }
       }
       else
       {     
		   // With no rewards object the status is calculating inside the window and no rewards
		   // outside it. With one, it is granted or claimable depending on isRewarded.
		   if (rewards == null)
           {
               if (startTime < roundedTime && endTime > roundedTime)
                    claimStatus = button.getContext().getResources().getString(StringIds.calculating_reward);
               else 								  
			        claimStatus = button.getContext().getResources().getString(StringIds.no_rewards);
           }
           else
           {
               if (rewards.isRewarded)
                  claimStatus = button.getContext().getResources().getString(StringIds.rewards_granted);
               else
                  claimStatus = listView.getContext().getResources().getString(StringIds.claim_reward);
           }
       }
       // Runs after the list is filled so the round state can still hide the list for a round not
       // yet started.
       if (isRor)
          updateRorRoundView();
       // -1 stands for no rewards object; listeners also get the rewards object itself, which may
       // be null.
       args.putInt("leaderboardIdArg", (rewards != null) ? rewards.leaderboardId : -1);
       args.putString("leaderboardTypeArg", tab.metric);
       args.putString("claimStatusArg", claimStatus);
       args.putString("rewardStatusArg", rewardStatus);
       args.putSerializable(PlayerLeaderboardRewards.class.getName(), rewards);
       // Listeners of "onEventLeaderboardStateChanged" receive the leaderboard id, type, claim
       // status and reward status under these keys.
       em.dispatchEvent("onEventLeaderboardStateChanged", args);
   } 

      /**
       * Fills the list first (no data when nothing is selected), then reselects the tab to rebind
       * the header and description. It then shows the list before the round check, which may hide
       * it again.
       */
      public void refreshLeaderboards()
      {
        showTabDetails(selectedButton);
        if (selectedButton == null)
            return;
        selectTab(selectedButton);
        showList();
        updateRorRoundView();
      } 

      /**
       * Acts only in current-round mode with round timers present.
       */
      public void updateRorRoundView()
      {
        if (currentRound && event.rorRound != null && event.rorRound.roundBasedLbTimers != null) {
            // Rounds 1 to 6 are checked in order, and rounds missing from the map or already ended
            // are skipped.
            for (int round = 1; round <= 6; ++round)
                if (event.rorRound.roundBasedLbTimers.roundTimes.containsKey(round)){
                  // The first round running now, with both bounds exclusive, shows the list. The
                  // first round not yet started hides it and shows the text with that round
                  // number, for example "2" when round 1 has ended. If every round has ended,
                  // nothing changes.
                  if (((RORRoundTime) event.rorRound.roundBasedLbTimers.roundTimes.get(round)).startTime.getTime() < HCBaseApplication.currentResourceManager().getServerTimeMillis() 
                    && ((RORRoundTime) event.rorRound.roundBasedLbTimers.roundTimes.get(round)).endTime.getTime() > HCBaseApplication.currentResourceManager().getServerTimeMillis())
                  { listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    return;
                  } else if (((RORRoundTime) event.rorRound.roundBasedLbTimers.roundTimes.get(round)).startTime.getTime() > HCBaseApplication.currentResourceManager().getServerTimeMillis())
                  { listView.setVisibility(View.GONE); 	
                    noDataText.setVisibility(View.VISIBLE); 
                    noDataText.setText(getString(StringIds.retrieving_coordinates, "" + round));
                    return;
                  }
                }
            }
      }  

      /**
       * Does nothing without an event; otherwise the parent must contain the title, timer and
       * description views.
       */
      public void bindEventHeader(View parent)
      {
        if (event == null) {
            return;
        } 
        // The icon is loaded only when the event has a non-empty cache key.
        String cacheKey = event.event.baseCacheKey;
        if (cacheKey != null && !cacheKey.isEmpty() && event.event.baseCacheKey != "") {
            HCAsyncImageView eventIcon = parent.findViewById(ViewIds2.icon_event);
            String imagePath = ImagePaths.getEventImagePath(event.event.baseCacheKey);
            eventIcon.loadImage(imagePath);
        }
        TextView title = parent.findViewById(ViewIds2.title_textview);
        title.setText(event.event.title);
        HCTimerTextView timerTextView = parent.findViewById(ViewIds2.timer_textview);
        // The timer counts down to the event's end time and ticks every 1000 ms.
        timerTextView.setEndTime(event.wbsEvent.endTime.getTime());
        timerTextView.setFixedFieldsNum(3);
        timerTextView.startTimer(1000);
        TextView descriptionTextView = parent.findViewById(ViewIds2.description_textview);
        descriptionTextView.setText(event.event.description);
      }

      /**
       * Subclasses return true to show the description and search bar in place of the timer and
       * prizes area.
       */
      public boolean usesSearchBar()
      {
        return false;
      } 

      /**
       * For example "tower" gives TosLeaderboardFragment, while a type absent from the map, such
       * as "ror", gives DefaultEventFragment.
       */
      public static Class<?> getEventClass(LocalEvent localEvent) {
        if (eventClassMap.containsKey(localEvent.event.type)) {
            return eventClassMap.get(localEvent.event.type);
        }
        return DefaultEventFragment.class;
      } 

      /**
       * Opens the guild details dialog for one guild entry when clicked.
       */
      public static class GuildEntryClickListener implements View.OnClickListener {
        public final GuildLeaderboardEntry entry;
        /**
         * A weak reference, so this listener does not keep the activity from being garbage
         * collected; clicks after the activity is gone do nothing.
         */
        public final WeakReference<FragmentActivity> activityRef;

        public GuildEntryClickListener(GuildLeaderboardEntry guildEntry, FragmentActivity activity) {
            activityRef = new WeakReference(activity);
            entry = guildEntry;
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putSerializable(GuildLeaderboardEntry.class.getName(), entry);
            if (activityRef.get() != null){
                HCDialogFragment.showDialogWithArgs((activityRef.get()).getSupportFragmentManager(), new GuildDetailsDialogFragment(), args);
            }
        }
      }

      /**
       * One per tab button: the header view shown in headerLayout, the metric that selects the
       * event's info and rewards, and the adapter for the list.
       */
      public static class LeaderboardTab {
        public View headerView;
        public String metric;
        public LeaderboardAdapter4 adapter;

		
		/**
		 * Returns the view it stores, so a call can set and use the header in one step.
		 */
		public static View setHeaderView(LeaderboardTab leaderboardTab, View v) {
            leaderboardTab.headerView = v;
            return v;
        }

        public static View getHeaderView(LeaderboardTab leaderboardTab) {
            return leaderboardTab.headerView;
        }
      }
}
