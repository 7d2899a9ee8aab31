/*
 * Fills the leaderboard header for one event with its icon, title, description and a countdown to
 * the event's end time. It then copies the shared default refresh interval onto the event. Both
 * column checks return false for any type, so this panel hides the total-power and star columns.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class EventDetailsPanel extends LeaderboardFragment {

    @Override
    public void bindEventHeader(View v) {
        // With no event bound, the header views keep their current contents.
        if (event != null) {
            HCAsyncImageView icon = v.findViewById(ViewIds2.icon_event);
            String basePath = ImagePaths.getEventImagePath(event.event.baseCacheKey);
            icon.loadImage(basePath);
            ((TextView) v.findViewById(ViewIds2.title_textview)).setText(event.event.title);
            HCTimerTextView timer = v.findViewById(ViewIds2.timer_textview);
            timer.setEndTime(event.wbsEvent.endTime.getTime());
            timer.setFixedFieldsNum(3);
            timer.startTimer(1000);
            ((TextView) v.findViewById(ViewIds2.description_textview)).setText(event.event.description);

            // Overwrites any refresh interval the event already has with the value from the shared
            // game properties.
            event.refreshInterval = HCApplication.getDataStore().sharedGameProperty.defaultRefreshInterval;
        }
    }

    @Override
    public boolean hasTotalPowerColumn(String eventType) {
        return false;
    }

    @Override
    public boolean hasStarColumn(String eventType) {
        return false;
    }
}
