package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.ui.TabManager;

/**
 * The world's events, opened by the main menu's World Buffs cell: a tab of the running and coming
 * events and one of the ended ones (EventListFragment), and the event calendar (the login's
 * event_calendar_url) unless the server turns it off.
 */
public class NewsDialogFragment extends TabFragment {

    public NewsDialogFragment() {
        super(LayoutIds.tab_default_dialog_a_footer1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(StringIds.string_1115);
        addTabWithClassAndArgs(getString(R.string.world_events_running_tab), EventListFragment.class, eventsArgs(true));
        addTabWithClassAndArgs(getString(R.string.world_events_past_tab), EventListFragment.class, eventsArgs(false));
        SharedGameProperty properties = HCApplication.getDataStore().sharedGameProperty;
        if (!TextUtils.isEmpty(properties.eventCalendarUrl)
                && (!BaseAppConfig.initialized || !properties.shouldDisableDeltaEventCalendar)) {
            Bundle calendar = new Bundle();
            calendar.putString("url", properties.eventCalendarUrl);
            addTabWithClassAndArgs(getString(R.string.world_events_calendar_tab), WbsEventCalendarFragment.class, calendar);
        }
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
        return view;
    }

    private static Bundle eventsArgs(boolean activeTab) {
        Bundle args = new Bundle();
        args.putBoolean("activeTab", activeTab);
        return args;
    }
}
