package jp.talveren.warofnations.activities.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.levelUp.LevelUpDialogFragment;

import unnamed.GameSound;
import unnamed.GuildDialogFragment;
import unnamed.GuildIntroDialogFragment;
import unnamed.LockboxOpenDialog;
import unnamed.MapDialogFragment;
import unnamed.PointsHelper;
import unnamed.ProfileDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.ViewIds2;

/**
 * The map's HUD: the player's level, experience and power, the menu badge, which buttons show in
 * world and town mode, and a once-a-second refresh while the activity runs.
 */
public class HudManager {
    public static final long TIMER_INTERVAL_MILLIS = 1000L;

    public MapViewActivity activity;
    public View rootView;
    public TextView levelText;
    public TextView experienceText;
    public TextView powerText;
    public int badgeCount;
    public boolean enabled = true;
    /**
     * Set by pauseUpdates; while set the timer refreshes nothing, until the timers start again.
     */
    public boolean updatesPaused;
    public boolean timersRunning;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (timersRunning) {
                refreshTimers();
                handler.postDelayed(this, TIMER_INTERVAL_MILLIS);
            }
        }
    };

    public void attach(MapViewActivity activity) {
        this.activity = activity;
        this.rootView = activity.findViewById(ViewIds2.hud_relativelayout);
        this.levelText = activity.findViewById(ViewIds2.hud_level_textview);
        this.experienceText = activity.findViewById(ViewIds2.hud_level_progress_textview);
        this.powerText = activity.findViewById(ViewIds2.hud_power_textview);
        activity.findViewById(ViewIds2.main_menu_imagebutton).setOnClickListener(v -> activity.showHudFragment());
        // The map button opens the map menu: the radar, go-to-location and the bookmarks.
        activity.findViewById(ViewIds2.map_imagebutton).setOnClickListener(v -> HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new MapDialogFragment()));
        // The profile picture, Base (the profile's bases tab), Alliance, VIP and Lockbox open what the
        // main menu's profile and alliance cells, the boosts tab's VIP info and the inventory's
        // lockbox open.
        activity.findViewById(ViewIds2.profile_hud_image).setOnClickListener(v -> showProfile(0));
        activity.findViewById(ViewIds2.base_imagebutton).setOnClickListener(v -> showProfile(2));
        activity.findViewById(ViewIds2.alliance_group).setOnClickListener(v -> show(HCApplication.getDataStore().getGuild() != null ? new GuildDialogFragment() : new GuildIntroDialogFragment()));
        activity.findViewById(ViewIds2.hud_vip_button).setOnClickListener(v -> PointsHelper.showPointsDialog(activity));
        activity.findViewById(ViewIds2.lockbox_button).setOnClickListener(v -> show(new LockboxOpenDialog()));
        // Reports, and New Reports in its place while reports are unread (CongratulationsPopup shows
        // one of the two), open the reports, as the main menu's Reports cell does.
        activity.findViewById(ViewIds2.game_news_button).setOnClickListener(v -> show(new ReportsDialogFragment()));
        activity.findViewById(ViewIds2.pvp_event_button).setOnClickListener(v -> show(new ReportsDialogFragment()));
        refreshPanels();
    }

    public final void show(HCDialogFragment dialog) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        HCDialogFragment.showDialog(this.activity.getSupportFragmentManager(), dialog);
    }

    /** The profile on its tab: 0 personal, 2 the bases (the order ProfileDialogFragment adds them in). */
    public final void showProfile(int tab) {
        Bundle args = new Bundle();
        args.putInt("jp.talveren.warofnations.extras.startingTab", tab);
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        HCDialogFragment.showDialogWithArgs(this.activity.getSupportFragmentManager(), new ProfileDialogFragment(), args);
    }

    public void refreshPanels() {
        Player player = HCApplication.getDataStore().player;
        if (player == null || this.rootView == null) {
            return;
        }
        setLevel(player.level);
        setExperience(player.experience);
    }

    public final void setLevel(int level) {
        if (this.levelText != null) {
            this.levelText.setText(String.valueOf(level));
        }
    }

    public void setExperience(long experience) {
        if (this.experienceText != null) {
            this.experienceText.setText(String.valueOf(experience));
        }
    }

    public void setPower(long power) {
        if (this.powerText != null) {
            this.powerText.setText(String.valueOf(power));
        }
    }

    /**
     * Called on the event's thread: on the main thread the new level shows on the HUD, and the
     * level-up screen (the level's rewards) opens.
     */
    public void onLevelUp(int level, long experience) {
        this.handler.post(() -> {
            setLevel(level);
            setExperience(experience);
            HCDialogFragment.showDialog(this.activity.getSupportFragmentManager(), new LevelUpDialogFragment());
        });
    }

    public void setBadgeCount(int count) {
        this.badgeCount = count;
    }

    public void startTimers() {
        this.updatesPaused = false;
        if (!this.timersRunning) {
            this.timersRunning = true;
            this.handler.postDelayed(this.timerTask, TIMER_INTERVAL_MILLIS);
        }
    }

    public void pauseTimers() {
        this.timersRunning = false;
        this.handler.removeCallbacks(this.timerTask);
    }

    public void pauseUpdates() {
        this.updatesPaused = true;
    }

    public void refreshTimers() {
        if (!this.updatesPaused) {
            refreshPanels();
        }
    }

    public void reset() {
        pauseTimers();
        this.badgeCount = 0;
    }

    public void setHudVisibility(int visibility) {
        if (this.rootView != null) {
            this.rootView.setVisibility(visibility);
        }
    }

    public void setVisible(boolean visible) {
        setHudVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The HUD's own buttons, which give way while a tile menu holds bottom_content (where the
     * tile menu and the main menu show).
     */
    public void setBottomVisibility(int visibility) {
        setViewVisibility(ViewIds2.resources_panel, visibility);
    }

    public void setFlagVisible(boolean visible) {
        setViewVisibility(ViewIds2.hud_level_relativelayout, visible ? View.VISIBLE : View.GONE);
    }

    public void setLayerVisible(boolean visible) {
        setViewVisibility(ViewIds2.hud_icon_scroller_frame, visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.rootView != null) {
            this.rootView.setEnabled(enabled);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        View button = this.activity == null ? null : this.activity.findViewById(ViewIds2.main_menu_imagebutton);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * The world's scroll arrows show on the world map only; the town has no map to scroll.
     */
    public void showWorldButtons() {
        setViewVisibility(ViewIds2.hud_icon_scroller_frame, View.VISIBLE);
    }

    public void showTownButtons() {
        setViewVisibility(ViewIds2.hud_icon_scroller_frame, View.GONE);
    }

    public void showWorldIndicators() {
        setViewVisibility(ViewIds2.hud_level_relativelayout, View.VISIBLE);
    }

    public void showTownIndicators() {
        setViewVisibility(ViewIds2.hud_level_relativelayout, View.GONE);
    }

    public void showDefaultLayout() {
        setViewVisibility(ViewIds2.hud_gold_bar, View.VISIBLE);
        setViewVisibility(ViewIds2.hud_no_gold_bar, View.GONE);
    }

    public void showAlternateLayout() {
        setViewVisibility(ViewIds2.hud_gold_bar, View.GONE);
        setViewVisibility(ViewIds2.hud_no_gold_bar, View.VISIBLE);
    }

    public void updateSpinner() {
        refreshPanels();
    }

    public void refreshGuild() {
        refreshPanels();
    }

    public void refreshDungeon() {
        refreshPanels();
    }

    public void refreshBattleReports() {
        refreshPanels();
    }

    public void refreshBuffs() {
        refreshPanels();
    }

    public void refreshWorldEvents() {
        refreshPanels();
    }

    public void refreshGuildTownRank() {
        refreshPanels();
    }

    public void refreshEventButtons() {
        refreshPanels();
    }

    public final void setViewVisibility(int viewId, int visibility) {
        View view = this.activity == null ? null : this.activity.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
