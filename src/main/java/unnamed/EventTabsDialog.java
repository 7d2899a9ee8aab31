/*
 * Builds a tabbed dialog with one leaderboard tab per current event. Events are filtered to known
 * types through EVENT_TYPE_INDEX and sorted by that index. Tower events are dropped while towers
 * are disabled, and ror events are dropped during certain round windows. onCreateView reads the
 * selected event id and the fromHud flag before addEventTabs runs, because tab selection depends
 * on them. When the dialog is opened from the HUD, the store and close buttons are hidden, a
 * change-world button is shown, and back presses are ignored while the session is active.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import androidx.core.content.ContextCompat;

public class EventTabsDialog extends TabFragment
        implements View.OnClickListener {
    /**
     * Maps each event type to its tab order; a value of -1 marks the type as excluded.
     */
    public static final HashMap EVENT_TYPE_INDEX;
    /**
     * Orders events by ascending type index.
     */
    public static final Comparator EVENT_COMPARATOR;
    /**
     * Keeps only events whose type has a non-negative index.
     */
    public static final Predicate KNOWN_TYPE_FILTER;
    public TextView storeButton;
    public TextView changeWorldButton;
    /**
     * Zero means no preselected tab; it comes from the arguments in onCreateView.
     */
    public int selectedEventId = 0;
    /**
     * Set from the arguments in onCreateView and read by both the button setup and handleBack.
     */
    public boolean fromHud = false;
    public View closeButton;

    public EventTabsDialog() {
        super(LayoutIds.tab_default_dialog_a_with_store, DimenIds.pixel_120dp);
    }

    static {
        EVENT_TYPE_INDEX = new HashMap() {
            {
                put("attack_win", 0);
                put("power", 1);
                put("battle_points", 2);
                put("lockbox", 4);
                put("player_wars", 5);
                put("arms_race", 6);
                put("pvp", 7);
                put("collection", 8);
                // Indices can be shared: ror sorts with battle_points at 2, and koh and tower
                // share 3.
                put("ror", 2);
                put("koh", 3);
                put("tower", 3);
                // These types are mapped to -1, so the filter drops them just as it drops unmapped
                // types.
                put("dungeon", -1);
                put("domination", -1);
                put("global_conquest", -1);
            }
        };

        EVENT_COMPARATOR = new Comparator() {

            private int compareEvents(LocalEvent event1, LocalEvent event2) {
                // Subtraction cannot overflow because every index lies between -1 and 8.
                // Collections.sort is stable, so events with equal indices keep their list order.
                return (EventTabsDialog.eventTypeIndex(event1.event.type) -
                        EventTabsDialog.eventTypeIndex(event2.event.type));
            }

            @Override
            public int compare(Object first, Object second) {
                return compareEvents((LocalEvent) first, (LocalEvent) second);
            }
        };

        KNOWN_TYPE_FILTER = new Predicate() {

            private boolean matchesKnownType(LocalEvent event) {
                return (EventTabsDialog.eventTypeIndex(event.event.type) >= 0);
            }

            @Override
            public boolean apply(Object event) {
                return matchesKnownType((LocalEvent) event);
            }
        };
    }

    public static int eventTypeIndex(String eventType) {
        return lookupEventTypeIndex(eventType);
    }

    public static int lookupEventTypeIndex(String eventType) {
        // A missing type gives null here, which becomes -1 and is treated like an excluded type.
        Integer result = (Integer) EVENT_TYPE_INDEX.get(eventType);
        if (result != null) {
            return result;
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the store button is handled; it plays a sound before opening the event store.
        if (v == storeButton) {

            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            StoreDialogs.showEventStore(getFragmentManager());
        }
    }

    private void addEventTabs() {
        // Without an attached activity, no tabs are built.
        if (getActivity() == null) {
            return;
        }
        List<Integer> eventIds = new ArrayList<>();
        List<LocalEvent> currentEvents = HCApplication.getDataStore().chatModel.getAll();
        // Copied into a new list because Guava's filtered collection is a live view and cannot be
        // sorted in place.
        List<LocalEvent> knownEvents = new ArrayList<>(Collections2.filter(currentEvents, KNOWN_TYPE_FILTER));

        Collections.sort(knownEvents, EVENT_COMPARATOR);
        for (LocalEvent wbsEvent : knownEvents) {
            // Tower events get no tab while towers are disabled.
            if (wbsEvent.event.type.equals("tower") && !WarRules.isTowerEnabled()) {
                continue;
            }
            Class<? extends LeaderboardFragment> eventClass = (Class<? extends LeaderboardFragment>) LeaderboardFragment.getEventClass(wbsEvent);
            Bundle args = new Bundle();
            args.putSerializable(LocalEvent.class.getName(), wbsEvent);
            // Every tab receives the whole event and the player's league id as arguments.
            args.putInt("leagueIdArg", HCApplication.getDataStore().player.leagueId);

            // For ror events, no tab is added while round 1 is running, or while round 1 exists
            // and round 2 has not yet started. Otherwise, including when round data is missing,
            // the tab is shown.
            if (wbsEvent.event.type.equalsIgnoreCase("ror")) {

                if (wbsEvent.rorRound != null && wbsEvent.rorRound.roundBasedLbTimers != null &&
                        (wbsEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(1) &&
                        ((RORRoundTime) wbsEvent.rorRound.roundBasedLbTimers.roundTimes.get(1)).startTime.getTime() < HCBaseApplication.currentResourceManager().getCurrentTime() &&
                        ((RORRoundTime) wbsEvent.rorRound.roundBasedLbTimers.roundTimes.get(1)).endTime.getTime() > HCBaseApplication.currentResourceManager().getCurrentTime())) {
                    // Round 1 is running: no tab.
                } else if (wbsEvent.rorRound != null && wbsEvent.rorRound.roundBasedLbTimers != null &&
                        wbsEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(1) &&
                        (wbsEvent.rorRound.roundBasedLbTimers.roundTimes.containsKey(2) &&
                        ((RORRoundTime) wbsEvent.rorRound.roundBasedLbTimers.roundTimes.get(2)).startTime.getTime() > HCBaseApplication.currentResourceManager().getCurrentTime())) {
                    // Round 2 has not started yet: no tab.
                } else {
                    addTabWithClassAndArgs(wbsEvent.event.title, eventClass, args);
                    // eventIds is added to only when a tab is added, so its index i is always tab
                    // i.
                    eventIds.add(wbsEvent.event.id);
                }
            } else {
                addTabWithClassAndArgs(wbsEvent.event.title, eventClass, args);
                //Store the event id to the tab.
                eventIds.add(wbsEvent.event.id);
            }
        }

        if (selectedEventId > 0) {
            //Find out the location of the tab.
            int tabIndex = eventIds.indexOf(selectedEventId);
            // A miss (-1) is skipped, and so is index 0, which is not set explicitly here.
            if (tabIndex > 0) {
                setCurrentTab(tabIndex);
            }
        }

        setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                TabWidget tabWidget = getTabHost().getTabWidget();
                int tabsCount = tabWidget.getTabCount();
                int currTabPos = getTabHost().getCurrentTab();
                for (int i = 0; i < tabsCount; i++) {
                    View view = tabWidget.getChildTabViewAt(i);
                    TextView textView = view.findViewById(ViewIds2.tab_button_tv);

                    // Only the tab whose label matches the warlords string is recolored: active
                    // colour when selected, orange gold otherwise.
                    if (textView != null && textView.getText().toString().toLowerCase().equalsIgnoreCase(textView.getContext().getString(StringIds.warlords))) {
                        int textColorResource = (i == currTabPos) ? ColorIds2.active_tab :
                                ColorIds2.orange_gold;
                        textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                                textColorResource));
                    }
                }
            }
        });

        // Refreshes the tabs after all of them have been added and the listener has been set.
        refreshTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle extraArgs = getArguments();
        if (extraArgs != null) {
            // A missing key returns 0, so no tab is preselected.
            selectedEventId = extraArgs.getInt("jp.talveren.warofnations.extras.selectedEvent");
            fromHud = extraArgs.getBoolean("jp.talveren.warofnations.extras.fromHud");
        }
        storeButton = rootView.findViewById(ViewIds2.store_button);

        // The store button is hidden, not removed, when there are no usable event items.
        if (StoreDialogs.hasUsableItems("event")) {
            storeButton.setText(getString(StringIds.event_store_name));
            storeButton.setOnClickListener(this);
        } else {
            storeButton.setVisibility(View.INVISIBLE);
        }

        changeWorldButton = rootView.findViewById(ViewIds2.change_world_button);
        closeButton = rootView.findViewById(ViewIds2.close_button);
        // Opening from the HUD overrides the store setup above and hides the store button even
        // when items exist.
        if (fromHud) {
            changeWorldButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            storeButton.setVisibility(View.INVISIBLE);
            changeWorldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HCDialogFragment.showDialog(getFragmentManager(), new ChooseWorldDialog());
                }
            });
        }
        setTitleRes(StringIds.string_489);
        // Runs after the arguments are read, because addEventTabs uses selectedEventId.
        addEventTabs();
        return rootView;
    }

    @Override
    public void handleBack() {
        SessionState state = HCApplication.getDataStore().getSessionState();
        // Back is ignored only when the dialog came from the HUD and the session state is active;
        // a null state falls through to the default handling.
        if ((state != null && state.isActive()) && fromHud) {
            return;
        }

        super.handleBack();
    }
}
