/*
 * Tab that creates a guild from a typed name, then reloads the player's guild data. A click on the
 * create button derives a three-letter tag and sends the create command if the player holds an
 * alliance pass. MapReturnCallback then requests the player guild and refreshes the town list.
 * RefreshGuildCallback passes that reply to onCreateGuildResponse, which stores the guild and
 * reloads chat. The loading indicator is shown when the create command is sent and dismissed at
 * the end of this chain or when the create reply fails validation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import jp.talveren.uilib.common.InputDialog;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LoadPlayerGuildResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class CreateGuildFragment extends Fragment implements View.OnClickListener {
    public View createGuildButton;
    public CustomTextView nameEditText;
    public View rootView;

    /** Handles the player guild reload that follows creating a guild. */
    public void onCreateGuildResponse(CommandResponse response) {
        // Dismisses the indicator shown in onClick, which closes the loading span for the whole
        // create-then-reload chain.
        LoadingIndicator.dismiss();
        if(ResponseValidator.isValid(response, getActivity())) {
            LoadPlayerGuildResult result = new LoadPlayerGuildResult(response.getReturnValue());

            HCApplication.getDataStore().setGuild(result.playerGuild);

            // Chat is reloaded only while the fragment is still attached to an activity.
            if(getActivity()!=null){
                ChatMessageManager.getInstance().reload();
            }

        }
    }

    @Override
    public void onClick(View view) {

        if (view == createGuildButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CharSequence nameText = nameEditText.getText();
            String name = null;
            if (nameText != null) {
                name = nameText.toString();
            }

            if (name != null) {
                // The tag is the first three letters of the name, padded with X
                String tag = (name + "XXX").substring(0, 3).toUpperCase(Locale.US);
                // Without an alliance pass only an error message appears and no command is sent.
                if(HCApplication.getDataStore().player.alliancePassCount > 0) {
                    ServerCommands.createGuild(name, tag, "", new MapReturnCallback());
                    // The indicator is shown after sending and stays up until the callback chain
                    // dismisses it.
                    LoadingIndicator.show(getActivity());

                } else {
                    DialogHelper.showMessage(getActivity(), getActivity().getResources().getString(StringIds.alliance_pass_error));
                }
            }
        }
    }

    /**
     * Handles the create guild response by reloading the guild and refreshing the town list.
     */
    public class MapReturnCallback extends CommandCallback {
        @Override
        public void onResponse(Object iCommandResponse) {

            handleResponse((CommandResponse) iCommandResponse);
        }

        public void handleResponse(CommandResponse tRsponse) {

            if (ResponseValidator.isValid(tRsponse, getActivity())) {
                // Success chains into a guild reload, whose reply arrives at RefreshGuildCallback.
                ServerCommands.loadPlayerGuild(new RefreshGuildCallback());
                // Casts the host to MapViewActivity, so this tab expects to sit inside that
                // activity.
                MapViewActivity activity = (MapViewActivity) getActivity();
                if (activity != null) {
                    activity.refreshTownList();
                }
            } else {
                // A failed create ends the chain here, so the indicator has to be dismissed here.
                LoadingIndicator.dismiss();
            }
        }
    }

    /**
     * This is the callback for refreshing the guild.
     */
    public class RefreshGuildCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            onCreateGuildResponse(response);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutIds.guild_intro_create_guild_tab, container, false);

        nameEditText = rootView.findViewById(ViewIds2.name_editText);
        // Tapping the name field opens an input dialog that writes into it. On dismiss, the parent
        // fragment is cast to HCDialogFragment and its immersive mode is reapplied.
        nameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputDialog.showWithText(getActivity(), nameEditText, new InputDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ((HCDialogFragment)getParentFragment()).applyImmersiveMode("Ondismiss"+"from tab",false);
                    }
                });
            }
        });
        this.createGuildButton = rootView.findViewById(ViewIds2.create_guild_button);
        createGuildButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any input dialog still open, so it does not outlive the fragment.
        InputDialog.hide();
    }
}
