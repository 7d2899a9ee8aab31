package unnamed;

import android.view.View;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.goals.GoalsDialogFragment;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.SaleBannerController;

/**
 * The HUD's side menu of buttons: it shows once the game is up, hides in town and under the main
 * menu, and refreshes the goals, offers and profile it shows; its goals button opens the goals.
 */
public class HudComponent extends LifecycleComponent {
    public final MapViewActivity activity;
    public View menuView;
    public RandomRewardWidget randomReward;

    public HudComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        this.menuView = this.activity.findViewById(ViewIds2.expanded_menu);
        SaleBannerController.getInstance().bind(this.activity.findViewById(ViewIds2.item_sale_button),
                (HCTimerTextView) this.activity.findViewById(ViewIds2.item_sale_timertextview));
        // The goals button opens the goals dialog.
        this.activity.findViewById(R.id.top_goal_container).setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.currentContextManager().play(GameSound.pickUpItem);
                HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new GoalsDialogFragment());
            }
        }));
    }

    @Override
    public void onCustomEvent(String action) {
        if ("LeftHudButtonsLifecycleComponent.finishStartup".equals(action)) {
            // The random timed reward's button, once the game is up with its reward
            if (this.randomReward == null) {
                this.randomReward = new RandomRewardWidget(this.activity.findViewById(ViewIds2.random_award_relativelayout), this.activity);
            }
            showMenus();
            refreshGoals();
            refreshOffers();
            refreshProfile();
        }
    }

    @Override
    public void onDestroy() {
        if (this.randomReward != null) {
            this.randomReward.unregister();
        }
    }

    public void showMenus() {
        if (this.menuView != null) {
            this.menuView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenus() {
        if (this.menuView != null) {
            this.menuView.setVisibility(View.GONE);
        }
    }

    public void onTownMode() {
        hideMenus();
    }

    public void onWorldMode() {
        showMenus();
    }

    public void setEnabled(boolean enabled) {
        if (this.menuView != null) {
            this.menuView.setEnabled(enabled);
        }
    }

    public void refreshGoals() {
        ServerCommands.getGoals(new EventCallback("onGoalsChanged"));
    }

    /** The gold sale is asked for anew; the HUD's sale button shows it with its countdown while it runs. */
    public void refreshOffers() {
        SaleBannerController.getInstance().start(this.activity);
    }

    public void refreshProfile() {
        this.activity.refreshHudPanels();
    }

    /**
     * Tells the listeners of the event once the server answered.
     */
    public static class EventCallback extends CommandCallback {
        public final String eventName;

        public EventCallback(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void onResponse(Object response) {
            EventManager.getInstance().sendEvent(this.eventName);
        }
    }
}
