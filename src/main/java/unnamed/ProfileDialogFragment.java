package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.profile.ProfileMessagesFragment;
import jp.talveren.warofnations.dialog.settings.SettingsDialog;

public class ProfileDialogFragment extends TabFragment implements View.OnClickListener, ChatMessageManager.OnUnreadChatMessageCountListener {
    public ChatMessageManager chatMessageManager;
    public AchievementHelper achievementHelper;
    public View googlePlayButton;
    public View settingsButton;
    public View discordButton;
    public TextView disconnectButton;
    public TextView notificationText;
    public int startingTab = 0;

    public final View.OnClickListener clickListener = new DebouncedClickListener(this);

    public ProfileDialogFragment() {
        super(LayoutIds.profile_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.chatMessageManager = ChatMessageManager.getInstance();
        this.achievementHelper = AchievementHelper.getInstance();

        View infoButton = view.findViewById(ViewIds2.info_button);
        infoButton.setOnClickListener(HelpDialogFragment.createOpener(this.getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.playerProfileHelpUrl));
        this.settingsButton = view.findViewById(ViewIds2.settings_button);
        this.settingsButton.setOnClickListener(this.clickListener);
        this.discordButton = view.findViewById(ViewIds2.opendiscord_button);
        this.discordButton.setOnClickListener(this.clickListener);
        this.disconnectButton = view.findViewById(ViewIds2.disconnect_google_play);
        this.disconnectButton.setText(StringIds.switch_acc);
        this.disconnectButton.setOnClickListener(this.clickListener);
        view.setOnClickListener(this.clickListener);

        this.googlePlayButton = view.findViewById(ViewIds2.google_play_button);
        if (this.achievementHelper != null && this.achievementHelper.isPlayServicesAvailable(this.getActivity())) {
            this.googlePlayButton.setOnClickListener(this.clickListener);
        } else {
            this.googlePlayButton.setVisibility(View.GONE);
        }

        Bundle args = this.getArguments();
        if (args != null) {
            this.startingTab = args.getInt("jp.talveren.warofnations.extras.startingTab", 0);
        } else {
            this.startingTab = 0;
        }

        GeneralSlotUtils.submitWarRoomFormation();
        this.setupTabs();
        return view;
    }

    private void setupTabs() {
        this.addTabWithClass(this.getString(StringIds.string_461), PlayerProfileFragment.class);
        this.addTabWithResIds(this.getString(StringIds.string_399), ViewIds2.tab_button_tv, LayoutIds.tab_button_with_notification, ProfileMessagesFragment.class);
        this.addTabWithClass(this.getString(StringIds.string_133), TownListFragment.class);
        this.addTabWithClass(this.getString(StringIds.string_148), BoostsTabFragment.class);
        // The optional tab can be restricted once the app config is initialized
        if (HCApplication.getDataStore().sharedGameProperty.enableAchievements && (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAchievement)) {
            this.addTabWithClassAndArgs(this.getString(StringIds.string_882), OptionalProfileTabFragment.class, this.getArguments());
        }

        this.setCurrentTab(this.startingTab);
        if (this.getTabHost() != null) {
            this.notificationText = this.getTabHost().findViewById(ViewIds2.notification_tv);
        }

        this.onUnreadCountChanged(this.chatMessageManager.getUnreadCount());
        this.chatMessageManager.addUnreadListener(this);
        this.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                ProfileDialogFragment.this.applyImmersiveMode("onTabChanged", false);
            }
        });
    }

    @Override
    public String getDialogName() {
        return "ProfileDialogFragment";
    }

    @Override
    public void onUnreadCountChanged(int count) {
        if (this.notificationText != null) {
            this.notificationText.setText(String.valueOf(count));
            this.notificationText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.chatMessageManager.removeUnreadListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.settingsButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(this.getFragmentManager(), new SettingsDialog());

        } else if (view == this.googlePlayButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            FragmentActivity activity = this.getActivity();
            if (activity != null && this.achievementHelper != null) {
                if (this.achievementHelper.isSignedIn()) {
                    this.achievementHelper.showAchievementsOrSignIn(activity);
                } else {
                    this.achievementHelper.signIn();
                    this.dismiss();
                }
            }

        } else if (view == this.discordButton) {

            FragmentActivity activity = (FragmentActivity)this.getContext();
            final Bundle dialogArgs = new Bundle();
            dialogArgs.putInt("dialogTitle", StringIds.warning);
            dialogArgs.putString("dialogMessage", this.getResources().getString(StringIds.redirecting_out_of_the_game));
            dialogArgs.putInt("titleTextColor", ColorIds2.yellow_primary);
            dialogArgs.putInt("message_color", ColorIds2.white_primary);
            dialogArgs.putInt("confirmButtonText", StringIds.string_449);
            dialogArgs.putInt("cancelButtonText", StringIds.string_165);
            final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), confirmDialog, dialogArgs);
            confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment fragment) {
                    if (confirmDialog.isConfirmed()) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(HCApplication.getDataStore().sharedGameProperty.discordUrl));
                        ProfileDialogFragment.this.startActivity(intent);
                    }

                }
            });

        } else if (view == this.disconnectButton) {
            FragmentActivity activity = this.getActivity();
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new SwitchAccountDialog());

        }
    }
}
