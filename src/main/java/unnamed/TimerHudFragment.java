/*
 * Base fragment for a HUD button with an icon and a countdown timer. Subclasses list the event
 * names to follow and redraw in refreshView, which runs on every received event, on resume and in
 * registerListeners. The view starts hidden. registerListeners subscribes to the listed events and
 * onStop unsubscribes them, so registerListeners must be called again after a stop to keep
 * receiving events.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.ui.HCTimerTextView;

public abstract class TimerHudFragment
extends Fragment
implements EventManager.OnEventReceivedListener {
    public ImageView iconView;
    public View rootView;
    public HCTimerTextView timerView;

    /**
     * Should return the same names on every call, since onStop removes listeners by the names it
     * returns then.
     */
    public abstract String[] getEventNames();

    public abstract void refreshView();

    public void hideView() {
        this.rootView.setVisibility(View.GONE);
    }

    public void registerListeners() {
        // Refreshes before subscribing, so the view is current even if no event arrives.
        this.refreshView();
        for (String eventName : this.getEventNames()) {
            EventManager.getInstance().addListener(this, eventName);
        }
    }

    public void showView() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // The name and bundle are ignored; any subscribed event triggers a redraw.
        this.refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(LayoutIds.timer_hud_button, viewGroup, false);
        this.iconView = this.rootView.findViewById(ViewIds2.hud_imageview);
        this.timerView = this.rootView.findViewById(ViewIds2.hud_timer);
        this.timerView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        // Starts hidden; subclasses reveal it through showView.
        this.hideView();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshView();
    }

    @Override
    public void onStop() {
        for (String eventName : this.getEventNames()) {
            EventManager.getInstance().removeListener(this, eventName);
        }
        super.onStop();
    }
}
