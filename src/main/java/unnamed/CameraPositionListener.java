/*
 * Ties a map section to camera movement: onEvent with a MapViewActivity keeps a weak reference to
 * it and subscribes to "onCameraPositionChanging", and each such event then calls
 * keepBubbleOnScreen with that activity. deactivateSection unsubscribes and clears the reference.
 */
package unnamed;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;

public abstract class CameraPositionListener extends MapSection implements EventManager.OnEventReceivedListener {

    public WeakReference mapView;

    public CameraPositionListener(int priority, String name) {
        super(priority, name);
    }

    @Override
    public void onEvent(Object referenceLayer) {
        super.onEvent(referenceLayer);
        if (referenceLayer instanceof MapViewActivity) {
            // A weak reference lets the activity be collected while this section still exists;
            // get() then yields null, and that null reaches keepBubbleOnScreen.
            this.mapView = new WeakReference((MapViewActivity) referenceLayer);
        }

        // The subscription is added whatever the argument is, so a non-activity argument leaves
        // mapView unchanged and events skip the call while it is null.
        EventManager.getInstance().addListener(this, "onCameraPositionChanging");
    }

    @Override
    public void onEvent(String eventType, Bundle extras) {
        if ("onCameraPositionChanging".equals(eventType) && this.mapView != null) {
            MapViewActivity mapView = (MapViewActivity) this.mapView.get();
            this.keepBubbleOnScreen(mapView);
        }
    }

    @Override
    public void deactivateSection(Object referenceLayer) {
        super.deactivateSection(referenceLayer);
        EventManager.getInstance().removeListener(this, "onCameraPositionChanging");
        this.mapView = null;
    }

}
