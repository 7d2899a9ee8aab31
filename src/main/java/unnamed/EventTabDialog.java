/*
 * Shows an event dialog whose tabs are built either right away or, when player battle is enabled,
 * only after the world-domination war state has loaded. The arguments supply the starting tab key
 * and the LocalEvent. A loading indicator covers the layout until buildTabs hides it. onStart
 * posts a self-dismiss on the dialog's handler, and onStop clears every pending handler message.
 * The attack-commanders button opens a separate selection dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationBuildingsFragment;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globaldomination.SelectAttackCommandersDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.TabManager;

/**
 * Event dialog with tabs. It dismisses itself when the event's post-event hours pass by server time.
 */
public class EventTabDialog extends HCDialogFragment {

    public AutoResizeTextView attackCommandsButton;
    public LocalEvent localEvent;
    public View dialogView;
    public FragmentManager childFragmentManager;
    /**
     * Maps a tab key ("main", "ranking", "buildings", "rewards") to its position in the tab host.
     * It is refilled on every buildTabs call so the positions match the tabs that were actually
     * added.
     */
    public final HashMap tabIndexes = new HashMap<>();
    /**
     * Tab key looked up in tabIndexes; it defaults to "main" when the argument or the whole bundle
     * is missing.
     */
    public String startingTab;

    public final Runnable dismissRunnable = new Runnable() {
        public void run() {
            dismiss();
        }
    };

    /**
     * The dismiss runnable is posted on this handler and removed again in onStop.
     */
    public final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it, because the returned view is attached by the
        // fragment framework.
        dialogView = inflater.inflate(LayoutIds.tab_default_dialog_a_with_store,container,false);
        childFragmentManager = getChildFragmentManager();
        ((TextView)dialogView.findViewById(ViewIds2.title)).setText(StringIds.string_830);
        attackCommandsButton = dialogView.findViewById(ViewIds2.gd_atkcoms_button);
        attackCommandsButton.setVisibility(View.VISIBLE);
        attackCommandsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle bundle = new Bundle();
                HCDialogFragment.showDialogWithArgs(EventTabDialog.this.getFragmentManager(), new SelectAttackCommandersDialogFragment(), bundle);
            }
        });
        // Without arguments, localEvent stays null. In that case onStart schedules nothing and
        // isEventActive returns false.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.startingTab = bundle.getString("jp.talveren.warofnations.extras.startingTab");
            if (this.startingTab == null) {
             this.startingTab = "main";
            }
            localEvent = (LocalEvent) bundle.getSerializable(LocalEvent.class.getName());
        } else {
            startingTab = "main";
        }
        // The indicator stays up until buildTabs hides it, either straight away below or after the
        // war-state callback.
        LoadingIndicator.show(this.getActivity(), (RelativeLayout) this.dialogView.findViewById(ViewIds2.outer_dialog_layout));
        // When battle is enabled, the tabs are built in ResponseCallback once loadWarState
        // answers; otherwise they are built immediately.
        if (WorldDominationBattleTimer.isPlayerBattleEnabled()) {
            HCApplication.currentWorldDominationMode().loadWarState(this.getActivity(), false, new ResponseCallback());
        } else {
            this.buildTabs();
        }
        StoreDialogs.bindEventStoreButton(this.getFragmentManager(), (TextView)this.dialogView.findViewById(ViewIds2.store_button));
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.localEvent == null) {
            return;
        }
        // Remaining time is measured against server time, to the end of the event's post-event
        // hours (its final standings show until then). An event past them closes at once.
        long remainingTime = this.localEvent.wbsEvent.endTime.getTime() + (long) (this.localEvent.wbsEvent.postEventHours * 3600000L) - HCBaseApplication.currentResourceManager().getServerTime();
        // Example: if the event ended one hour ago by server time and postEventHours is 2,
        // remainingTime is 3,600,000 ms and dismiss is posted one hour ahead. If it ended three
        // hours ago, the value is negative and the dialog closes now.
        if (remainingTime > 0L) {
            this.handler.postDelayed(this.dismissRunnable, remainingTime);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every pending callback, including the dismiss. If the dialog starts again,
        // onStart reposts it with a freshly computed remaining time.
        this.handler.removeCallbacksAndMessages(null);
    }

    public final boolean isEventActive() {
        // False when no event was passed in the arguments.
        return this.localEvent != null && this.localEvent.isActive();
    }

    private void buildTabs() {
        // Without an activity, no tabs are created, but the loading indicator is still hidden
        // below.
        if (this.getActivity() != null) {
            TabManager tabManager = new TabManager(this.getActivity(), this.childFragmentManager, this.dialogView);
            TabFragment.applyTabWidth(tabManager.getTabHost(), DimenIds.pixel_120dp);
            // Cleared first so keys from an earlier build cannot point at the wrong positions
            // after a rebuild.
            this.tabIndexes.clear();
            Bundle bundle = this.getArguments();
            // Example: an active event with battle enabled gives main 0, buildings 1, rewards 2.
            // An inactive event without battle gives main 0, ranking 1, rewards 2.
            int curIndex = 0;
            tabManager.addTab(this.getString(StringIds.string_838), EventDetailsPanel.class, bundle);
            this.tabIndexes.put("main", curIndex++);
            // The ranking tab is added only when the event is missing or inactive. The bundle set
            // here with showPrizesButton false is the same object later passed to the rewards tab.
            // When arguments exist, it is the fragment's own arguments bundle.
            if (!this.isEventActive()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("showPrizesButton", false);
                tabManager.addTab(this.getString(StringIds.string_489), ViewIds2.tab_button_tv, LayoutIds.tab_button_with_notification, LeaderboardFragment.getEventClass(this.localEvent), bundle);
                this.tabIndexes.put("ranking", curIndex++);
            }
            if (WorldDominationBattleTimer.isPlayerBattleEnabled()) {
                tabManager.addTab(this.getString(StringIds.string_799), WorldDominationBuildingsFragment.class);
                this.tabIndexes.put("buildings", curIndex++);
            }
            tabManager.addTab(this.getString(StringIds.string_540), GlobalConquestPrizesDialog.class, bundle);
            // Rewards is always the last tab, so curIndex is not advanced.
            this.tabIndexes.put("rewards", curIndex);
            // A key with no tab, such as "buildings" when battle is disabled, leaves the tab
            // manager's default selection unchanged.
            if (this.tabIndexes.containsKey(this.startingTab)) {
                tabManager.setCurrentTab((Integer) this.tabIndexes.get(this.startingTab));
            }
            tabManager.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                }
            });
        }
        LoadingIndicator.hide((RelativeLayout) this.dialogView.findViewById(ViewIds2.outer_dialog_layout));
    }

    public static void refreshTabs(EventTabDialog dialog) {dialog.buildTabs();}

    /**
     * Callback for loadWarState; on success it rebuilds the tabs of the dialog instance that owns
     * it.
     */
    public class ResponseCallback extends CommandCallback {
        public ResponseCallback() {

        }

        @Override
        public void onSuccess(Object response) {
            // The response is cast without a check, so any object that is not a CommandResponse
            // throws ClassCastException.
            this.onCommandResponse((CommandResponse)response);
        }

        public void onCommandResponse(CommandResponse response) {
            refreshTabs(EventTabDialog.this);
        }
    }
}
