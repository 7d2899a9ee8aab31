/*
 * Hosts the player profile as four tabs (personal, messages, bases and boosts) plus settings and
 * achievements buttons. onCreateView fetches the chat message manager and the game services helper
 * and picks the starting tab from the arguments. setupTabs then builds the tabs, selects that tab
 * and ties the badge on the messages tab to the manager's unread count. The badge listener is
 * added in setupTabs and removed in onDestroy. The achievements button shows achievements when
 * signed in; otherwise it starts sign-in and closes the dialog.
 */
package jp.talveren.warofnations.dialog.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.ChatMessageManager$OnUnreadChatMessageCountListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.SettingsDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.playservices.HCGPGSGameHelper;
import jp.talveren.warofnations.ui.TabManager;

public class ProfileDialogFragment extends HCDialogFragment implements View.OnClickListener, ChatMessageManager$OnUnreadChatMessageCountListener {

    /**
     * Argument key for the starting tab. Values 0 to 3 match the tab constants below, in the order
     * setupTabs adds the tabs.
     */
    public static final String        INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    public static final int           PERSONAL_TAB              = 0;
    public static final int           MESSAGE_TAB               = 1;
    public static final int           BASES_TAB                 = 2;
    public static final int           BOOSTS_TAB                = 3;
    private FragmentManager           childFragmentManager;
    private TabManager                tabManager;
    private View                      rootView;
    private View                      settingsButton;
    private View                      achievementsButton;
    private HCGPGSGameHelper          gameHelper;
    private int                       startingTab               = PERSONAL_TAB;
    private TextView                  unreadBadge;
    private ChatMessageManager        chatMessageManager;

    public ProfileDialogFragment() {}

    @Override
    public void onClick(View v) {
        if (v == settingsButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            HCDialogFragment.showDialog(getFragmentManager(), new SettingsDialogFragment());
        }
        else if (v == achievementsButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            FragmentActivity activity = getActivity();
            if (activity != null && gameHelper != null) {
                if (gameHelper.isSignedIn()) {
                    gameHelper.showAchievements(activity);
                }
                else {
                    gameHelper.setConnectOnStart(true);
                    gameHelper.onStart(activity);
                    dismiss();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        chatMessageManager = ChatMessageManager.getInstance(getActivity());
        gameHelper = HCGPGSGameHelper.getInstance();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dialog_profile, container, false);
        childFragmentManager = getChildFragmentManager();

        settingsButton = rootView.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this);

        // Background clicks match neither button and do nothing.
        rootView.setOnClickListener(this);

        achievementsButton = rootView.findViewById(R.id.achievements_button);
        achievementsButton.setOnClickListener(this);
        TextView achievementsExternalText = (TextView) achievementsButton.findViewById(R.id.achievements_external_text);

        // The label is chosen once, on creation, from the sign-in state.
        if (gameHelper != null && gameHelper.isSignedIn()) {
            achievementsExternalText.setText(R.string.title_achievements);
        }
        else {
            achievementsExternalText.setText(R.string.sign_in);
        }

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the personal tab, as does having no arguments at all.
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, PERSONAL_TAB);
        }
        else {
            startingTab = 0;
        }

        setupTabs();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the add in setupTabs, so the manager stops updating this dialog's badge.
        chatMessageManager.removeOnUnreadMessageCountListeners(this);
    }

    private void setupTabs() {
        tabManager = new TabManager(getActivity(), childFragmentManager, rootView);
        Resources resources = getResources();
        tabManager.addTab(resources.getString(R.string.profile_tab_title_personal), ProfilePersonalFragment.class);
        tabManager.addTab(resources.getString(R.string.profile_tab_title_messages), R.id.unread_profile_badge, R.layout.tab_custom_with_badge,
                ProfileMessagesFragment.class);
        tabManager.addTab(resources.getString(R.string.profile_tab_title_bases), ProfileBasesFragment.class);
        tabManager.addTab(resources.getString(R.string.profile_tab_title_boosts), ProfileBoostsFragment.class);
        // Set after all four tabs exist, so indexes 0 to 3 pick personal, messages, bases and
        // boosts.
        tabManager.setCurrentTab(startingTab);

        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);

        unreadBadge = (TextView) tabManager.getTabHost().findViewById(R.id.unread_profile_badge);
        // Called once by hand to show the current count before listening for changes.
        onUnreadMessagesCountChange(chatMessageManager.getUnreadMessagesCount());
        chatMessageManager.addOnUnreadMessageCountListeners(this);
    }

    @Override
    public void onUnreadMessagesCountChange(int unreadMessageCount) {
        if (unreadBadge != null) {
            unreadBadge.setText(String.valueOf(unreadMessageCount));
            // Hidden at zero, so 3 unread shows 3 and 0 shows nothing.
            unreadBadge.setVisibility(unreadMessageCount == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
