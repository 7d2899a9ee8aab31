/*
 * Drives a debug button and text overlay on a map screen. attach looks up both views and shows the
 * button only when the application reports debug enabled. bindClickListener wires a debounced
 * click that opens the debug menu. setVisible starts run, which shows the current scene's mode
 * name and re-posts itself every second until the overlay is detached or hidden, the activity is
 * finishing, or there is no scene.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class DebugOverlay implements View.OnClickListener, Runnable {
    public View debugButton;
    public TextView debugText;
    public boolean visible;
    public FragmentActivity activity;
    public MapView mapView;
    public boolean attached = false;

    public boolean isVisible() {
        return visible;
    }

    /**
     * setVisible, detach, bindClickListener and run use the views and activity stored here, so
     * attach has to come first.
     */
    public void attach(FragmentActivity inActivity, MapView mapView) {
        this.activity = inActivity;
        this.mapView = mapView;
        debugText = (TextView) inActivity.findViewById(ViewIds2.debug_textview);
        debugButton = inActivity.findViewById(ViewIds2.debug_button);
        attached = true;
        visible = false;

        if (HCBaseApplication.getInstance().isDebugEnabled()) {
            debugButton.setVisibility(View.VISIBLE);
            // This also clears attached again, so the overlay starts with the button shown, the
            // text hidden and the refresh loop stopped.
            setVisible(false);
        } else {
            debugButton.setVisibility(View.GONE);
            debugText.setVisibility(View.GONE);
        }
    }

    public void bindClickListener() {
        if (HCBaseApplication.getInstance().isDebugEnabled()) {
            debugButton.setOnClickListener(new DebouncedClickListener(this));
        }
    }

    public void detach() {
        attached = false;
        // Only the button's listener is cleared; the text view keeps whatever visibility it had.
        debugButton.setOnClickListener(null);
    }

    public void setVisible(boolean visibility) {
        this.visible = visibility;
        // attached follows visibility. run() stops re-posting once either is false.
        this.attached = visibility;
        if (visibility) {
            debugText.setVisibility(View.VISIBLE);
            run();
        } else {
            debugText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the debug button reacts; a click from any other view passed in is ignored.
        if (v == debugButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new DebugMenuFragment());
        }
    }

    @Override
    public void run() {
        // The loop ends once hidden or detached, if the activity is finishing, or if there is no scene.
        // Otherwise it keeps re-posting.
        if (!attached || !visible || activity.isFinishing()
                || mapView == null || mapView.getScene() == null) {
            return;
        }
        debugText.setText(((MapViewRenderer) mapView.getScene()).getModeName());
        // Refreshes the overlay text once per second
        HCBaseApplication.currentResourceManager().runDelayed(this, 1000L);
    }
}
