/*
 * Lets the player found a new guild from a typed name. Tapping the send button derives a
 * three-letter short name, sends the create command with this fragment as listener and shows a
 * blocking wait dialog. The reply arrives in onCommandComplete or onCommandError, and each of them
 * first dismisses that wait dialog. On success the new guild is stored in the shared game model
 * and the top-most dialog is replaced by the main guild dialog. The root view is inflated once and
 * reused when the view is recreated.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LoadPlayerGuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class GuildIntroCreateTabFragment extends Fragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private EditText nameField;
    private View rootView;
    private View sendButton;

    public GuildIntroCreateTabFragment() {
    }

    @Override
    public void onClick(View view) {
        // The check limits the create action to the send button, even though this listener could
        // be attached to other views.
        if (view == this.sendButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            Editable nameText = this.nameField.getText();
            if (nameText != null) {
                String playerGuildName = nameText.toString();

                if (playerGuildName != null) {
                    // The short name is the first three characters of the name, padded with X when
                    // shorter, then upper-cased with a fixed locale so device language cannot
                    // change the result. For example, "Orc" gives "ORC", "ab" gives "ABX" and an
                    // empty name gives "XXX".
                    String playerGuildShortName = playerGuildName.concat("XXX").substring(0, "XXX".length()).toUpperCase(Locale.US);
                    CommandUtil.sendCreateGuildCommand(playerGuildName, playerGuildShortName, "", this);
                    // The wait dialog is shown after sending and is dismissed by whichever
                    // callback below runs.
                    WaitDialog.show(this.getActivity());
                }
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        // On a failed response the method stops here, leaving the model and the open dialogs
        // unchanged.
        if (!CommandUtil.checkCommandResponse(commandResponse, this.getFragmentManager()))
            return;

        LoadPlayerGuildResult loadGuildResult = new LoadPlayerGuildResult(commandResponse.returnValue);
        // The model is updated before the activity check, so the guild is recorded even if the
        // fragment is no longer attached.
        HCApplication.gameModel().playerGuild = loadGuildResult.playerGuild;
        // The cast means this fragment expects to be hosted by MapViewActivity.
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            // With an activity present, the top-most dialog is closed and the guild dialog shown
            // in its place. The map's join-guild button is hidden and the chat history is
            // reloaded.
            HCDialogFragment.dismissTopMostDialog();
            HCDialogFragment.showDialog(getFragmentManager(), new GuildDialogFragment());
            activity.hideJoinGuildButton();
            ChatMessageManager.getInstance(getActivity()).loadHistory();
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.getActivity(), displayToUser, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls. A reused view must first be removed
        // from its previous parent, because an Android view can have only one parent and adding it
        // again would throw.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.guild_intro_tab_create, container, false);
        } else {
            ViewGroup oldParent = (ViewGroup) this.rootView.getParent();
            if (oldParent != null) {
                oldParent.removeView(this.rootView);
            }
        }

        // Views are looked up and the listener is reattached on every call, for both fresh and
        // reused roots.
        this.nameField = (EditText) this.rootView.findViewById(R.id.guild_dialog_name);
        this.sendButton = this.rootView.findViewById(R.id.guild_dialog_join_button_send);
        this.sendButton.setOnClickListener(this);

        return this.rootView;
    }
}
