/*
 * Builds the settings screen. onCreateView inflates the layout, stores each button in a field and
 * gives every button one debounced click wrapper around this dialog. onClick matches the clicked
 * view against those fields and opens the matching dialog. The option rows come from a
 * SettingsAdapter, which reports toggles back through onOptionToggled. The host activity must be a
 * MapViewActivity, because onCreateView and onDestroy both cast getActivity() to it. When the
 * dialog is destroyed after the adapter reports a full-screen change, the map activity is
 * restarted.
 */
package jp.talveren.warofnations.dialog.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.ChooseWorldForDeltaDialog;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.AchievementHelper;
import unnamed.ChatIgnoreDialog;
import unnamed.ChooseWorldDialog;
import unnamed.DebouncedClickListener;
import unnamed.EmailDeleteDialog;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LanguageDialog;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.WorldMergeDialogFragment;

public class SettingsDialog extends HCDialogFragment implements View.OnClickListener, SettingsAdapter.OptionToggleListener {

    /**
     * These button fields are filled in onCreateView and compared by reference in onClick, so
     * onClick only recognises views from the most recent inflation.
     */
    public View            ignoreListButton;
    public View            selectPrimaryWorldButton;
    public View            changeWorldButton;
    public View            infoButton;
    public View            termsOfServiceButton;
    public View            aboutButton;
    public View privacyPolicyButton;
    public View privacySettingButton;
    public SettingsAdapter settingsAdapter;
    public View            changeLanguageButton;
    public View            worldMergeButton;
	public AchievementHelper worldSettings;

    /**
     * Plays the pick-up sound on every click before dispatching, even for a view that matches no
     * branch. Each branch compares with ==, so the order of the chain does not matter while each
     * field holds a distinct view.
     */
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        if (view == ignoreListButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new ChatIgnoreDialog());
        } else if (view == changeWorldButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new ChooseWorldDialog());
        }
        else if (view == infoButton) {
            // The contact, terms and privacy branches follow one pattern. Each builds a fresh
            // Bundle with "titleText" and "url", reads the URL from sharedGameProperty at click
            // time and the title from a string resource, and passes the bundle to a new
            // HelpDialogFragment.
            Bundle bundle = new Bundle();
            bundle.putString("titleText", getString(StringIds.help_contact_us));
            bundle.putString("url", HCApplication.getDataStore().sharedGameProperty.contactUsUrl);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), bundle);
        }
        else if (view == termsOfServiceButton) {
            Bundle bundle = new Bundle();
            bundle.putString("url", HCApplication.getDataStore().sharedGameProperty.tosUrl);
            bundle.putString("titleText", getString(StringIds.string_604));
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), bundle);
        }
        else if (view == aboutButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new AboutDialogFragment());
        }
        else if (view == changeLanguageButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new LanguageDialog());
        }
        else if (view == privacyPolicyButton) {
            Bundle bundle = new Bundle();
            bundle.putString("url", HCApplication.getDataStore().sharedGameProperty.privacyPolicyUrl);
            bundle.putString("titleText", getString(StringIds.string_privacy_policy));
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), bundle);
        }
        else if (view == privacySettingButton) {
            showPrivacySettingsDialog();
        }
        else if (view == selectPrimaryWorldButton) {
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ChooseWorldForDeltaDialog(), null);
        }
        else if (view == worldMergeButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new WorldMergeDialogFragment());
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false, so the inflater does not add the view to the container; the
        // fragment attaches the returned view.
        View root = inflater.inflate(LayoutIds.settings_dialog, container, false);
        // One wrapper instance is shared by every button, and this dialog is its only target, so
        // onClick has to tell the buttons apart by view.
        View.OnClickListener clickListener = new DebouncedClickListener(this);

        ignoreListButton = root.findViewById(ViewIds2.ignore_list_button);
        ignoreListButton.setOnClickListener(clickListener);
        
        selectPrimaryWorldButton = root.findViewById(ViewIds2.select_primary_world);
        selectPrimaryWorldButton.setOnClickListener(clickListener);
        // The button is hidden only when the shared properties are loaded and set
        // hidePrimaryWorldSelection. With no properties it stays visible and clickable.
        if (HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.hidePrimaryWorldSelection) {
            selectPrimaryWorldButton.setVisibility(View.GONE);
        }
        
        changeWorldButton = root.findViewById(ViewIds2.change_world_button);
        changeWorldButton.setOnClickListener(clickListener);

        infoButton = root.findViewById(ViewIds2.info_button);
        infoButton.setOnClickListener(clickListener);

        termsOfServiceButton = root.findViewById(ViewIds2.terms_of_service_button);
        termsOfServiceButton.setOnClickListener(clickListener);

        aboutButton = root.findViewById(ViewIds2.about_button);
        aboutButton.setOnClickListener(clickListener);
        
        changeLanguageButton = root.findViewById(ViewIds2.change_language_button);
        changeLanguageButton.setOnClickListener(clickListener);

        worldMergeButton = root.findViewById(ViewIds2.world_merge_button);
        worldSettings = AchievementHelper.getInstance();
        // The merge button is shown only when config exists and sets the flag; it still gets a click
        // listener either way.
        int merge_enable = HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enablePrimaryWorldSelectionForMerge ? View.VISIBLE : View.GONE;
		worldMergeButton.setVisibility(merge_enable);

        privacyPolicyButton = root.findViewById(ViewIds2.privacy_policy);
        privacySettingButton = root.findViewById(ViewIds2.privacy_setting);
        
        privacyPolicyButton.setOnClickListener(clickListener);
        privacySettingButton.setOnClickListener(clickListener);

        worldMergeButton.setOnClickListener(clickListener);
        // The adapter gets the host activity cast to MapViewActivity, which throws
        // ClassCastException for any other host, and gets this dialog as its OptionToggleListener.
        ListView settingsList = root.findViewById(ViewIds2.settings_listview);
        settingsAdapter = new SettingsAdapter((MapViewActivity) getActivity(), this);
        settingsList.setAdapter(settingsAdapter);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // settingsAdapter is null if the view was never created, hence the check. getActivity()
        // can return null once the fragment is detached, and then no restart happens even if the
        // full-screen option changed.
        if ( settingsAdapter != null && settingsAdapter.isFullScreenChanged() ) {
            MapViewActivity map = (MapViewActivity) getActivity();
            if ( map != null ) {
                map.restartActivity();
            }
        }
    }

    @Override
    public void onOptionToggled(int stringId, boolean enabled) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        if (stringId == StringIds.string_412) {
            EventManager.getInstance().sendEvent("onBackgroundMusicToggled");
        }
        else if (stringId == StringIds.string_569){
            HCApplication.currentContextManager().setEnabled(enabled);
        }
    }
    
    /**
     * Opens an EmailDeleteDialog with no arguments and is reached from the privacy setting button.
     */
    public final void showPrivacySettingsDialog() {
    	EmailDeleteDialog emailDialog = new EmailDeleteDialog();
    	HCDialogFragment.showDialogWithArgs(getFragmentManager(), emailDialog, null);
    }
}
