package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.ui.TabManager;

/**
 * The main menu's news: the world's events (the running and coming ones, then the ended ones:
 * EventListFragment; the world buffs cell opens it on the first), the worlds' buffs
 * (WorldBuffsFragment), the world's event calendar and the game news list (the game news cell's
 * starting_tab). The menu counts the starting tab among the news tabs the world shows; the game
 * news is the last of this dialog's tabs.
 */
public class NewsDialogFragment extends TabFragment {

    public NewsDialogFragment() {
        super(LayoutIds.tab_default_dialog_a_footer1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(StringIds.game_news);
        SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        addTabWithClassAndArgs(getString(R.string.world_events_running_tab), EventListFragment.class, eventsArgs(true));
        addTabWithClassAndArgs(getString(R.string.world_events_past_tab), EventListFragment.class, eventsArgs(false));
        addTabWithClass(getString(StringIds.string_1115), WorldBuffsFragment.class);
        int newsTab = 3;
        // Classic and delta worlds have calendars of their own; a delta world may have none.
        String calendarUrl = BaseAppConfig.refreshing ? properties.eventCalendarUrlClassic
                : BaseAppConfig.initialized ? properties.eventCalendarUrlDelta : properties.eventCalendarUrl;
        if (!(BaseAppConfig.initialized && properties.shouldDisableDeltaEventCalendar)) {
            Bundle calendar = new Bundle();
            calendar.putString("url", calendarUrl);
            addTabWithClassAndArgs(getString(R.string.event_calendar), WbsEventCalendarFragment.class, calendar);
            newsTab++;
        }
        addTabWithClass(getString(StringIds.game_news), GameNewsFragment.class);

        Bundle args = getArguments();
        int startingTab = args != null ? args.getInt("starting_tab", 0) : 0;
        setCurrentTab(Math.min(startingTab, newsTab));
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
        return view;
    }

    private static Bundle eventsArgs(boolean activeTab) {
        Bundle args = new Bundle();
        args.putBoolean("activeTab", activeTab);
        return args;
    }
}
