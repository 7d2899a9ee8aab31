/*
 * Settings dialog with buttons that open other dialogs (ignored chat users, world choice, help,
 * terms of service, about, contact support) and a list of toggle options. Each button plays a
 * pick-up sound and then shows its dialog through the HCDialogFragment helpers. The help and terms
 * dialogs get their url in an argument bundle, and terms also gets a title. Toggles in the
 * SettingsAdapter call back into onOptionToggled, which switches sounds and theme music.
 */
package jp.talveren.warofnations.dialog.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatIgnoreDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.util.LocalizationHelper;

public class SettingsDialogFragment extends HCDialogFragment implements View.OnClickListener,
        SettingsAdapter.OptionToggleListener {
    private View ignoreButton, worldButton, helpButton, aboutButton, supportButton, tosButton;

    @Override
    public void onClick(View v) {
        if (v == ignoreButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            HCDialogFragment.showDialog(getFragmentManager(), new ChatIgnoreDialogFragment());
        } else if (v == worldButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            HCDialogFragment.showDialog(getFragmentManager(), new ChooseWorldDialogFragment());
        } else if (v == helpButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            Bundle args = new Bundle();
            // Help gets only a url, so HelpDialogFragment keeps its layout's default title.
            args.putString(HelpDialogFragment.URL, LocalizationHelper.getLocalizedHelpUrl());
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), args);
        } else if (v == tosButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            Bundle args = new Bundle();
            // The terms url is read from the game model's shared properties each time the button
            // is pressed.
            args.putString(HelpDialogFragment.URL, HCApplication.gameModel().sharedGameProperties.mTosUrl);
            args.putString(HelpDialogFragment.TITLE_TEXT, getString(R.string.termsOfService));
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new HelpDialogFragment(), args);
        } else if (v == aboutButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            HCDialogFragment.showDialog(getFragmentManager(), new AboutDialogFragment());
        } else if (v == supportButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            HCDialogFragment.showDialog(getFragmentManager(), new ContactSupportDialogFragment());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_dialog_fragment, container, false);
        // One wrapping listener is shared by all six buttons, so every click passes through it
        // before onClick.
        FilteredOnClickListener listener = new FilteredOnClickListener(this);

        ignoreButton = view.findViewById(R.id.ignoreButton);
        ignoreButton.setOnClickListener(listener);

        worldButton = view.findViewById(R.id.worldButton);
        worldButton.setOnClickListener(listener);

        helpButton = view.findViewById(R.id.helpButton);
        helpButton.setOnClickListener(listener);

        tosButton = view.findViewById(R.id.tosButton);
        tosButton.setOnClickListener(listener);

        aboutButton = view.findViewById(R.id.aboutButton);
        aboutButton.setOnClickListener(listener);

        supportButton = view.findViewById(R.id.supportButton);
        supportButton.setOnClickListener(listener);

        ListView listView = (ListView) view.findViewById(R.id.settingsList);
        // The adapter needs the hosting MapViewActivity and reports toggles back to this fragment
        // as its OptionToggleListener.
        SettingsAdapter adapter = new SettingsAdapter((MapViewActivity) getActivity(), this);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onOptionToggled(int optionStringIdentifier, boolean isChecked) {
        // Options are identified by their label's string resource id; a toggle with any other
        // label is ignored here.
        switch (optionStringIdentifier) {
            case R.string.sounds:
                HCApplication.sounds().setEnabled(isChecked);
                break;
            case R.string.themeMusic:
                // getActivity is null when the fragment is detached, and theme music is then left
                // unchanged.
                MapViewActivity activity = (MapViewActivity) getActivity();
                if (activity != null) {
                    activity.setThemeMusicEnabled(isChecked);
                }
                break;
        }
    }
}
