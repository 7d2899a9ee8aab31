/*
 * Tabbed dialog hosting GuildJoinFragment and CreateGuildFragment, with an alliance pass counter
 * and a search button. onCreateView reads the starting tab from the arguments before setupTabs
 * selects it. The search button goes through performSearch to finishIntroStep, which opens the
 * join tab's search dialog. Between onStart and onStop the dialog listens for
 * onPlayerGuildChanged, and once the game state has a guild it swaps itself for the guild dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildJoinFragment;

public class GuildIntroDialogFragment extends TabFragment implements EventManager.OnEventReceivedListener {
    public TextView passCountView;
    public TextView passInfoView;
    public int startingTab;
    /**
     * Every switch plays a click sound, and the keyboard is closed by the tab host's window token
     * so input from one tab does not stay open.
     */
    public final TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            HCApplication.getSoundManager().playSound(GameSound.buttonClick2);
            // Hide the keyboard when switching tabs
            ((InputMethodManager) GuildIntroDialogFragment.this.getActivity().getSystemService("input_method"))
                    .hideSoftInputFromWindow(GuildIntroDialogFragment.this.getTabHost().getApplicationWindowToken(), 0);
        }
    };

    public GuildIntroDialogFragment() {
        super(LayoutIds.guild_intro_dialog, DimenIds.pixel_140dp);
        // Only a default; onCreateView overwrites it from the arguments before the tabs exist.
        this.startingTab = 0;
    }

    public static void performSearch(GuildIntroDialogFragment fragment) {
        fragment.finishIntroStep();
    }

    /**
     * The order of adding fixes the indices: the first title is tab 0 with the join fragment, the
     * second is tab 1. startingTab must already be set, and the change listener is attached only
     * after the starting tab is selected.
     */
    private void setupTabs(View view) {
        final String firstTabTitle = this.getString(StringIds.string_343);
        final String secondTabTitle = this.getString(StringIds.string_208);
        addTabWithClass(firstTabTitle, GuildJoinFragment.class);
        addTabWithClass(secondTabTitle, CreateGuildFragment.class);
        this.setCurrentTab(this.startingTab);
        this.setOnTabChangeListener(this.tabChangeListener);
        this.refreshTabs();
    }

    public final void finishIntroStep() {
        // The join fragment is looked up by the same title string used to add tab 0; if no such
        // child exists or it has another type, nothing happens.
        final Fragment child = this.findChildFragment(this.getString(StringIds.string_343));
        if (child != null && child instanceof GuildJoinFragment) {
            ((GuildJoinFragment) child).showSearchDialog();

            this.setCurrentTab(0);
        }
    }

    @Override
    public String getDialogName() {
        return "GuildIntroDialogFragment";
    }

    @Override
    public void onEvent(final String s, final Bundle bundle) {
        // Acts only when the player now has a guild. On the UI thread, the guild dialog is shown
        // through this fragment's manager before this one is dismissed.
        if ("onPlayerGuildChanged".equals(s) && HCApplication.getGameState().getGuild() != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    HCDialogFragment.showDialog(GuildIntroDialogFragment.this.getFragmentManager(), new GuildDialogFragment());
                    GuildIntroDialogFragment.this.dismiss();
                }
            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.passCountView = onCreateView.findViewById(ViewIds2.alliance_pass_count);
        passInfoView = onCreateView.findViewById(ViewIds2.alliance_pass_info);

        if (this.getArguments() != null) {
            // A missing key and missing arguments both fall back to the first tab.
            this.startingTab = this.getArguments().getInt("jp.talveren.warofnations.extras.startingTab", 0);
        } else {
            this.startingTab = 0;
        }

        onCreateView.findViewById(ViewIds2.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                GuildIntroDialogFragment.performSearch(GuildIntroDialogFragment.this);
            }
        });

        this.setupTabs(onCreateView);

        // Alliance Pass
        final int passMaximum = HCApplication.getGameState().sharedGameProperty.initialAlliancePassCount;
        final int passCount = HCApplication.getGameState().player.alliancePassCount;
        // The current passes and the shared maximum are read once, so changes while the dialog is
        // open are not shown.
        passCountView.setText(getString(StringIds.alliance_pass_display, passCount, passMaximum));

        // Set onClick for info button
        passInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip is anchored to the dialog's root view.
                new TooltipPopup(getContext()).showHtmlTooltip(onCreateView, getResources().getString(StringIds.alliance_pass_info));
            }
        });


        return onCreateView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so guild changes are handled only while the fragment is started.
        EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
    }

    /**
     * Immerses the dialog window when there is one, otherwise the host activity; with neither,
     * nothing happens.
     */
    @Override
    public void applyImmersiveMode(final String reason, final boolean immersedExpected) {
        final Dialog dialog = this.getDialog();
        final FragmentActivity activity = this.getActivity();
        if (dialog != null) {
            WindowUtil.immerseDialog(dialog, immersedExpected);
        } else if (activity != null) {
            WindowUtil.immerseActivity(activity);
        }
    }
}
