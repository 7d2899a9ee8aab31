package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

/**
 * Keeps a dialog's gold view (gold_view) showing the player's hard currency: bound to the dialog's
 * views, it follows onHardCurrencyChanged between start and stop.
 */
public class LifecycleHelper implements EventManager.OnEventReceivedListener {
    public View rootView;
    public WeakReference<Activity> activityRef;
    public TextView goldView;
    /** The amount on screen; -1 until shown (or after a reset). */
    public long shownGold = -1;

    public void bind(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activityRef = new WeakReference<>(activity);
    }

    /** Finds the gold view; a layout whose gold_view is no text view shows nothing. */
    public void setUp() {
        View view = rootView == null ? null : rootView.findViewById(ViewIds2.gold_view);
        goldView = view instanceof TextView ? (TextView) view : null;
    }

    /** Shows the player's gold when it differs from the amount on screen. */
    public void update() {
        long gold = HCApplication.getDataStore().getHardCurrency();
        if (goldView != null && gold != shownGold) {
            goldView.setText(NumberUtils.formatGroupedLong(gold));
            shownGold = gold;
        }
    }

    public void start() {
        EventManager.getInstance().addListener(this, "onHardCurrencyChanged");
        update();
    }

    public void stop() {
        EventManager.getInstance().removeListener(this, "onHardCurrencyChanged");
    }

    /** The next update draws again. */
    public void reset() {
        shownGold = -1;
    }

    public void release() {
        stop();
        goldView = null;
        rootView = null;
        activityRef = null;
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }
}
