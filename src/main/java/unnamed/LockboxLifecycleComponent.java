package unnamed;

import android.view.View;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * The HUD's lockbox button: once the game is up the player's lockbox event is asked for, and the
 * button shows when the server answers one.
 */
public class LockboxLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity activity;

    public LockboxLifecycleComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("LockboxLifesycleComponent.finishStartup".equals(action)) {
            ServerCommands.getPlayerLockboxEvent(new CommandCallback() {
                @Override
                public void onResponse(Object response) {
                    View lockboxButton = activity.findViewById(ViewIds2.lockbox_button);
                    if (lockboxButton != null) {
                        boolean hasEvent = ((CommandResponse) response).getReturnValue() != null;
                        lockboxButton.setVisibility(hasEvent ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }
}
