/*
 * Shows details of one guild, whose id comes from the arguments, and lets a player without a guild
 * send a join request. On creation it sends a load command and shows an embedded wait indicator in
 * the parent of the name text. The anonymous listener removes that indicator and then either fills
 * in the name, owner, member count and strength or reports the error. The fragment itself listens
 * for the join command: a success response that passes the check closes the dialog, and an error
 * is reported and also closes it. If the player already has a guild, the join header text changes
 * and the join button is hidden.
 */
package jp.talveren.warofnations.dialog.guild;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.dialog.settings.ChangeNameDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

public class GuildDetailDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Argument key for the guild id, read as a long.
     */
    public static final String GUILD_ID = "guildId";

    private View joinButton;

    /**
     * Taken from the arguments; it stays 0 if no arguments were passed, and it is the id a join
     * request sends.
     */
    private long guildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.guild_detail_popup, container, false);
        // The root view also routes clicks here, but onClick acts only on the join button.
        v.setOnClickListener(this);
        final Bundle args = getArguments();
        if (args != null) {
            guildId = args.getLong(GUILD_ID);

            final TextView guildName = (TextView) v.findViewById(R.id.guild_name);
            final TextView guildOwner = (TextView) v.findViewById(R.id.leader_name);
            final TextView guildMembers = (TextView) v.findViewById(R.id.member_number);
            final TextView guildStrength = (TextView) v.findViewById(R.id.strength_number);
            // The wait indicator is embedded in this parent, so the name text must sit directly
            // inside a RelativeLayout or the cast fails.
            final RelativeLayout loadingParent = (RelativeLayout) guildName.getParent();

            CommandUtil.sendLoadGuildByGuildId(guildId, new FullCommandCompleteListener<CommandResponse>() {
                @Override
                public void onCommandComplete(CommandResponse commandResponse) {
                    showGuild(commandResponse);
                }

                @Override
                public void onCommandError(CommandResponse commandResponse, boolean showToUser, String message) {
                    showError(commandResponse, showToUser, message);
                }

                public void showGuild(CommandResponse response) {
                    WaitDialog.dismissEmbedded(loadingParent);

                    final FragmentActivity activity = getActivity();
                    // The fragment may be detached by the time the response arrives; in that case
                    // no view is updated.
                    if (activity == null) {
                        return;
                    }
                    // If checkCommandResponse returns false, the method stops here and the fields
                    // are left untouched.
                    if (!CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
                        return;
                    }
                    GuildResult result = new GuildResult(response.returnValue);
                    // A response without a guild leaves the texts as laid out.
                    if (result.guild != null) {
                        guildName.setText(result.guild.name);
                        guildOwner.setText(result.guild.ownerName);
                        guildMembers.setText(String.valueOf(result.guild.memberCount));
                        guildStrength.setText(NumberUtil.getLongFormatedText(result.guild.strength));
                    }
                }

                @SuppressWarnings("WeakerAccess")
                public void showError(CommandResponse commandResponse, boolean showToUser, String message) {
                    WaitDialog.dismissEmbedded(loadingParent);
                    CommandUtil.onCommandError(getActivity(), showToUser, message);
                }
            });
            // Shown after the command is sent; both callbacks dismiss it from the same parent.
            WaitDialog.showEmbedded(getActivity(), loadingParent);
        }

        if (HCApplication.gameModel().playerGuild != null) {
            TextView joinRequestHeader = (TextView) v.findViewById(R.id.join_request_header);
            joinRequestHeader.setText(getString(R.string.already_in_guild));
        }

        joinButton = v.findViewById(R.id.join_button);
        if (HCApplication.gameModel().playerGuild != null) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == joinButton) {

            // A player who must change name gets the change name dialog instead, and no join
            // request is sent.
            if (ChatDialogFragment.needChangeName()) {
                final ChangeNameDialogFragment f = new ChangeNameDialogFragment();
                HCDialogFragment.showDialog(getFragmentManager(), f);
            } else {
                HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                CommandUtil.sendJoinRequestCommand(guildId, this);
                // This wait dialog stays up until onCommandComplete or onCommandError dismisses
                // it.
                WaitDialog.show(getActivity());
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            // If the check fails, the dialog stays open.
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showToUser, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showToUser, message);
        // Unlike a failed check, a command error always closes the dialog.
        dismiss();
    }
}
