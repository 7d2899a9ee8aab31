/*
 * Shows the guild screen as a tabbed dialog. onCreateView binds the views and fills the tab tags.
 * It then either builds the tabs at once or first loads the guild from the server, because the
 * tabs are set up only once a guild is in the data store. setupDefenseLeadersButton reads the
 * requested starting tab and calls setupTabs. setupTabs adds the join requests tab only when the
 * permissions allow it and shifts later tab indexes to match. Between onStart and onStop the
 * fragment listens for guild changes to refresh the pass text and the request badge, or to close
 * itself when the guild is gone.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LoadPlayerGuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildRequestsFragment;
import jp.talveren.warofnations.dialog.guild.GuildMembersTabFragment;
import jp.talveren.warofnations.dialog.guild.GuildMessagesFragment;

public class GuildDialogFragment extends TabFragment implements EventManager.OnEventReceivedListener
{
    /**
     * Requested tab index, read from the fragment arguments in setupDefenseLeadersButton with a
     * default of 0 before the tabs are built.
     */
    public int startingTab;
    /**
     * Filled in onCreateView in this order: general, members, join requests, messages, optional.
     * onPushed looks child fragments up by these tags.
     */
    public final String[] tabTags;
    /**
     * Stays null unless the join requests tab is added, which is why updateTabNotification checks
     * it first.
     */
    public TextView notificationTv;
    /**
     * Read once when the fragment is constructed, so canAcceptJoinRequests always tests this
     * snapshot.
     */
    public final String permissions;
    public View defenseLeadersButton;
    public TextView alliancePassCountView;
    public TextView alliancePassInfoView;
    
    public GuildDialogFragment() {
        super(LayoutIds.guild_dialog);
        this.startingTab = 0;
        this.tabTags = new String[5];
        this.permissions = PlayerGuildHelper.getPermissions();
    }
    
    public final void updateTabNotification() {
        if (this.notificationTv != null) {
            final PlayerGuild guild = HCApplication.getDataStore().getGuild();
            // A missing guild or a null request list both count as zero requests.
            final int count = guild != null && guild.joinRequests != null ? guild.joinRequests.size() : 0;
            this.notificationTv.setText(String.valueOf(count));
            // The badge hides when the count is zero or less.
            this.notificationTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
    
    private void setupTabs() {
        // Becomes 1 when the join requests tab is skipped, which signals that the later tabs sit
        // one index lower.
        int tab = 0;
        this.addTabWithClass(this.tabTags[0], GuildGeneralTabFragment.class);
        this.addTabWithClass(this.tabTags[1], GuildMembersTabFragment.class);
        if (this.canAcceptJoinRequests()) {
            this.addTabWithResIds(this.tabTags[2], ViewIds2.tab_button_tv,
                    LayoutIds.tab_button_with_notification, GuildRequestsFragment.class);
            // The badge is looked up right after its tab is added, so it belongs to the requests
            // tab's view.
            this.notificationTv = this.getLastAddedTabView().findViewById(ViewIds2.notification_tv);
            this.updateTabNotification();
        } else {
            tab = 1;
        }
        this.addTabWithClass(this.tabTags[3], GuildMessagesFragment.class);
        if (HCApplication.getDataStore().sharedGameProperty.optionalGuildTabEnabled) {
            // The optional tab receives this fragment's own arguments.
            this.addTabWithClassAndArgs(this.tabTags[4], GuildOptionalTabFragment.class, this.getArguments());
        }
        // Without the join requests tab the starting index is shifted back by one
        if (tab != 0 && this.startingTab > 1) {
            // For example, startingTab 3 (messages in the full layout) becomes 2. A startingTab of
            // 0 or 1 is used as it is.
            this.setCurrentTab(this.startingTab - 1);
        } else {
            this.setCurrentTab(this.startingTab);
        }
        this.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String s) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                // Every tab switch plays a click sound and reapplies immersive mode through the
                // parent class.
                GuildDialogFragment.super.applyImmersiveMode("TabFragmentChange in GUildDialogFragment", false);
            }
        });
        this.updateAlliancePassText();
    }
    
    public final boolean isDominationEnabled() {
        // Needs both the player battle feature and a loaded guild.
        return WorldDominationBattleTimer.isPlayerBattleEnabled() && HCApplication.getDataStore().getGuild() != null;
    }
    
    /**
     * Runs once a guild is known, either from onCreateView or after loadPlayerGuild succeeds.
     * Besides the button it reads startingTab and builds the tabs, so no tabs exist until this has
     * run.
     */
    public final void setupDefenseLeadersButton() {
        final boolean visible = this.isDominationEnabled();
        this.defenseLeadersButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            this.defenseLeadersButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The activity is cast to MapViewActivity. A null activity, as when the
                    // fragment is detached, is skipped.
                    final MapViewActivity mapViewActivity = (MapViewActivity)GuildDialogFragment.this.getActivity();
                    if (mapViewActivity != null) {
                        HCDialogFragment.showDialog(mapViewActivity.getSupportFragmentManager(),
                                new GuildDefenseLeaderDialog());
                    }
                }
            }));
        }
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.startingTab = arguments.getInt("jp.talveren.warofnations.extras.startingTab", 0);
        }
        else {
            this.startingTab = 0;
        }
        this.setupTabs();
    }
    
    public final boolean canAcceptJoinRequests() {
        // Plain substring test on the permissions string, so any text containing
        // accept_join_request passes.
        return this.permissions.contains("accept_join_request");
    }
    
    public final void loadPlayerGuild() {
        // The indicator shown here is hidden at the start of the callback, whatever the result.
        LoadingIndicator.show(this.getActivity());
        ServerCommands.loadPlayerGuild(new CommandCallback() {
            @Override
            public void onResult(final Object o) {
                this.handleResponse((CommandResponse)o);
            }
            
            public void handleResponse(final CommandResponse commandResponse) {
                LoadingIndicator.hide();
                // A valid response stores the guild and then builds the button and tabs. Any other
                // response closes the dialog.
                if (ResponseValidator.isValidResponse(commandResponse, GuildDialogFragment.this.getActivity())) {
                    HCApplication.getDataStore().setGuild(
                            new LoadPlayerGuildResult(commandResponse.getReturnValue()).playerGuild);
                    GuildDialogFragment.this.setupDefenseLeadersButton();
                }
                else {
                    GuildDialogFragment.this.dismiss();
                }
            }
        });
    }
    
    public final void updateAlliancePassText() {
        // Shows the current pass count against the initial pass count. It needs
        // alliancePassCountView, which is bound in onCreateView.
        final int maxPasses = HCApplication.getDataStore().sharedGameProperty.initialAlliancePassCount;
        final int passCount = HCApplication.getDataStore().player.alliancePassCount;
        this.alliancePassCountView.setText((CharSequence)this.getString(StringIds.alliance_pass_display, new Object[] { passCount, maxPasses }));
    }
    
    @Override
    public String getDialogName() {
        return "GuildDialogFragment";
    }
    
    @Override
    public void onEvent(final String s, final Bundle bundle) {
        if ("onPlayerGuildChanged".equals(s)) {
            // The handler touches views, so the work is posted through UiThreadHelper with this
            // fragment.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    GuildDialogFragment.this.updateAlliancePassText();
                    // When the guild is gone, the intro dialog replaces this one. The return skips
                    // the badge update.
                    if (HCApplication.getDataStore().getGuild() == null) {
                        HCDialogFragment.showDialog(GuildDialogFragment.this.getFragmentManager(), new GuildIntroDialogFragment());
                        GuildDialogFragment.this.dismiss();
                        return;
                    }
                    // The badge exists only when the requests tab was added, which takes this same
                    // permission.
                    if (GuildDialogFragment.this.canAcceptJoinRequests()) {
                        GuildDialogFragment.this.updateTabNotification();
                    }
                }
            });
        }
    }
    
    public void onPushed() {
        super.onPushed();
        // tabTags hold nulls until onCreateView fills them, so child fragments are resumed only
        // once the view exists.
        if (this.getView() != null) {
            for (final String s : this.tabTags) {
                final Fragment fragment = this.findChildFragment(s);
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        }
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle bundle) {
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The recruit button closes open dialogs via dismissAll, then opens a channel named by a
        // string resource.
        final View viewById = onCreateView.findViewById(ViewIds2.recruit_members_button);
        this.defenseLeadersButton = onCreateView.findViewById(ViewIds2.set_defense_leaders_button);
        this.alliancePassCountView = onCreateView.findViewById(ViewIds2.alliance_pass_count);
        this.alliancePassInfoView = onCreateView.findViewById(ViewIds2.alliance_pass_info);
        final Resources resources = this.getResources();
        viewById.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final MapViewActivity mapViewActivity = (MapViewActivity)GuildDialogFragment.this.getActivity();
                if (mapViewActivity != null) {
                    HCDialogFragment.dismissAll();
                    mapViewActivity.requestSender.openChannel(resources.getString(StringIds.string_942));
                }
            }
        }));
        // The tags must be set before setupTabs runs, which happens later in this method or from
        // the load callback.
        this.tabTags[0] = this.getString(StringIds.string_293);
        this.tabTags[1] = this.getString(StringIds.string_394);
        this.tabTags[2] = this.getString(StringIds.string_517);
        this.tabTags[3] = this.getString(StringIds.string_399);
        this.tabTags[4] = this.getString(StringIds.string_882);
        // With no guild cached, the tabs wait for the server response. Otherwise they are built
        // right away.
        if (HCApplication.getDataStore().getGuild() == null) {
            this.loadPlayerGuild();
        }
        else {
            this.setupDefenseLeadersButton();
        }
        onCreateView.findViewById(ViewIds2.info_button).setOnClickListener(HelpDialogFragment
                .createOpener(this.getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.guildProfileHelpUrl));
        this.updateAlliancePassText();
        this.alliancePassInfoView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View clicked) {
                // The tooltip is anchored to the dialog's root view.
                new TooltipPopup(GuildDialogFragment.this.getContext()).showHtmlTooltip(onCreateView,
                        GuildDialogFragment.this.getResources().getString(StringIds.alliance_pass_info));
            }
        });
        return onCreateView;
    }
    
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so events arrive only while the fragment is
        // started.
        EventManager.getInstance().addListener((EventManager.OnEventReceivedListener)this,
                "onPlayerGuildChanged");
    }
    
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener((EventManager.OnEventReceivedListener)this,
                "onPlayerGuildChanged");
    }
}
