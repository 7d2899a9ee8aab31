/*
 * Shows a chat sender's details and offers report, ignore and whisper actions. Callers pass
 * everything through the argument Bundle under the key constants. onCreateView reads the arguments
 * into fields, formats each stat line with "-" for a missing value, and hides buttons for the own
 * player or a zero id. onClick then uses those fields: report opens a support dialog built from
 * the message, ignore sends the add-ignore command with this fragment as listener, and whisper
 * closes all dialogs and starts a private chat. A successful ignore reply updates the game model's
 * ignore list and reloads chat history.
 */
package jp.talveren.warofnations.dialog.chat;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ChatIgnoreResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class ChatInfoDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * The chat row's player-info reply handler writes these same keys as literal strings, so
     * renaming one means changing both places.
     */
    public static final String PLAYER_NAME = "playerName";
    public static final String BASES = "bases";
    public static final String GUILD_NAME = "guildName";
    public static final String ATTACK_POINTS = "attackPoints";
    public static final String PLAYER_LEVEL = "playerLevel";
    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_TIME = "messageTime";
    public static final String CHANNEL = "channel";
    public static final String BODY = "body";
    public static final String HIDE_LEFT_BUTTONS = "hideLeftButtons";
    public static final String PLAYER_ID = "playerId";
    
    /**
     * Set from the arguments in onCreateView and read later by onClick; they stay null or zero
     * when no arguments were given.
     */
    private String playerName;
    private long playerId;
    private String body;
    private String channel;
    private String messageTime;
    private String messageId;
    /**
     * Kept so onClick can tell which button fired, since one wrapped listener is set on all three.
     */
    private View reportButton;
    private View ignoreButton;
    private View whisperButton;

    public ChatInfoDialogFragment() {}

    public void onClick(View view) {
        if (reportButton == view) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            ContactSupportDialogFragment supportFrag = new ContactSupportDialogFragment();
            supportFrag.setUpBadUserReport(body, channel, playerId, playerName, messageTime, messageId);
            HCDialogFragment.showDialog(this.getFragmentManager(), supportFrag);
        } else if (ignoreButton == view) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            // The wait dialog shown next is dismissed by both onCommandComplete and
            // onCommandError.
            CommandUtil.sendAddIgnoreCommand(playerId, this);
            WaitDialog.show(this.getActivity());
        } else if (whisperButton == view) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            // The cast assumes the map activity hosts this dialog; the null check below covers a
            // fragment that is no longer attached.
            MapViewActivity mapFrag = (MapViewActivity)this.getActivity();

            if (playerName != null && mapFrag != null) {
                // For a player named Kai this builds "/w Kai ", and the trailing space separates
                // the name from whatever is typed next.
                String str = String.format(Locale.US, "/w %1$s ", this.playerName);
                HCDialogFragment.dismissAllOpenDialogs();
                mapFrag.popBackStackExclusive();
                mapFrag.chatManager.startPrivateChatDialog(str);
            }

            // Runs even when the name or activity is missing, so whisper always closes this
            // dialog.
            this.dismiss();
        }
    }

    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();

        // Only a response that passes checkCommandResponse updates the ignore list with the
        // reply's list and reloads history through the message manager.
        if (CommandUtil.checkCommandResponse(response, this.getFragmentManager())) {
            ChatIgnoreResult result = new ChatIgnoreResult(response.returnValue);

            HCApplication.gameModel().updateChatIgnoreList(result.mChatIgnoreList);
            ChatMessageManager.getInstance(this.getActivity()).loadHistory();
        }

    }

    public void onCommandError(CommandResponse response, boolean displayToUser, String errMsg) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.getActivity(), displayToUser, errMsg);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View layout = inflater.inflate(R.layout.chat_info_dialog, container, false);
        FilteredOnClickListener filteredclickListener = new FilteredOnClickListener(this);
        this.reportButton = layout.findViewById(R.id.btn_chatReport);
        this.reportButton.setOnClickListener(filteredclickListener);
        this.ignoreButton = layout.findViewById(R.id.btn_chatIgnore);
        this.ignoreButton.setOnClickListener(filteredclickListener);
        this.whisperButton = layout.findViewById(R.id.btn_chatWhisper);
        this.whisperButton.setOnClickListener(filteredclickListener);
        // The bundle parameter is replaced by the fragment arguments, so the saved state passed in
        // is never read.
        bundle = this.getArguments();
        Resources resources = this.getResources();

        // Without arguments nothing is read, the fields stay unset, and the button visibility
        // rules below are skipped.
        if (bundle != null) {
            TextView pName = (TextView)layout.findViewById(R.id.chatMessageSender);
            TextView pLevel = (TextView)layout.findViewById(R.id.lbl_windowTitle);
            TextView pAttackPoints = (TextView)layout.findViewById(R.id.lbl_attackPoints);
            TextView pGuild = (TextView)layout.findViewById(R.id.lbl_chatInfoGuild);
            TextView pTowns = (TextView)layout.findViewById(R.id.lbl_chatInfoBases);
            this.playerName = bundle.getString(PLAYER_NAME);
            this.playerId = bundle.getLong(PLAYER_ID);
            this.body = bundle.getString(BODY);
            this.channel = bundle.getString(CHANNEL);
            this.messageTime = bundle.getString(MESSAGE_TIME);
            this.messageId = bundle.getString(MESSAGE_ID);
            String level = bundle.getString(PLAYER_LEVEL);
            String attackPoints = bundle.getString(ATTACK_POINTS);
            String guild = bundle.getString(GUILD_NAME);
            String towns = bundle.getString(BASES);
            boolean hideLeftButtons = bundle.getBoolean(HIDE_LEFT_BUTTONS);

            // Each missing value is shown as "-". For example, a null level yields the level
            // format string applied to "-".
            pName.setText(this.playerName != null ? this.playerName : "-");
            String level_format = resources.getString(R.string.guild_tab_statistics_tip_level);
            String attack_points_format = resources.getString(R.string.unit_tab_statistics_tip_attack_points);
            String guild_format = resources.getString(R.string.chat_info_tip_guild);
            String towns_format = resources.getString(R.string.chat_info_tip_bases);

            if (level == null) {
                level = "-";
            }

            pLevel.setText(String.format(Locale.US, level_format, level));

            if (attackPoints == null) {
                attackPoints = "-";
            }

            pAttackPoints.setText(String.format(Locale.US, attack_points_format, attackPoints));

            if (guild == null) {
                guild = "-";
            }

            pGuild.setText(String.format(Locale.US, guild_format, guild));

            if (towns == null) {
                towns = "-";
            }

            pTowns.setText(String.format(Locale.US, towns_format, towns));

            // getLong returns 0 when the id key is absent. In that case, or for the player's own
            // message, all three actions are hidden. Otherwise the flag hides only report and
            // ignore, leaving whisper.
            if (this.playerId == 0 || HCApplication.gameModel().player.mId == this.playerId) {
                this.reportButton.setVisibility(View.GONE);
                this.ignoreButton.setVisibility(View.GONE);
                this.whisperButton.setVisibility(View.GONE);
            } else if (hideLeftButtons) {
                this.reportButton.setVisibility(View.GONE);
                this.ignoreButton.setVisibility(View.GONE);
            }
        }

        return layout;
    }
}
