/*
 * Writes the stored player's VIP level into the HUD when the VipLifecycleComponent.setVipLevel
 * event arrives, and otherwise hides or toggles HUD views directly. Each view is looked up through
 * the activity, so a layout without it is passed over.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * The profile corner of the HUD: shows the player's VIP level once the login succeeded.
 */
public class ProfileHudComponent extends LifecycleComponent {
    public final MapViewActivity activity;

    public ProfileHudComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("VipLifecycleComponent.setVipLevel".equals(action)) {
            setVipLevel();
        }
    }

    public final void setVipLevel() {
        TextView vipLevel = this.activity.findViewById(ViewIds2.vip_level_textview);
        // Skipped when the view isn't in this layout or no player is stored yet, and the level
        // then stays as it was.
        if (vipLevel != null && HCApplication.getDataStore().player != null) {
            vipLevel.setText(String.valueOf(HCApplication.getDataStore().player.vipLevel));
        }
    }

    /**
     * The compact layout drops the VIP button beside the profile picture.
     */
    public void applyCompactLayout() {
        View vipButton = this.activity.findViewById(ViewIds2.hud_vip_button);
        if (vipButton != null) {
            vipButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns taps on the profile picture on or off.
     */
    public void setEnabled(boolean enabled) {
        View profile = this.activity.findViewById(ViewIds2.profile_hud_image);
        if (profile != null) {
            profile.setEnabled(enabled);
        }
    }
}
