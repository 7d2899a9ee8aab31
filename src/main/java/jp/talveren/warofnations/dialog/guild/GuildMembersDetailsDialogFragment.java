/*
 * A dialog that shows one guild member's level, towns, strength, donation totals and rank, with
 * change-rank and remove buttons that appear only when permissions allow. The member comes from
 * the arguments under GuildMember's simple class name, as GuildMembersAdapter stores it. Removing
 * sends a command with this dialog as the listener. A result carrying guild details replaces
 * playerGuild in the game model and closes the dialog. Changing rank opens
 * GuildMembersRankDialogFragment with the same arguments and listens for its dismissal, then
 * re-reads the member from playerGuild and redraws.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.GuildMember.DonationAmount;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;
import jp.talveren.warofnations.data.json.result.GuildDetailsResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment.OnDismissListener;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

/**
 * A guild dialog that displays detailed information of the player's selected guild member.
 *
 */
public class GuildMembersDetailsDialogFragment extends HCDialogFragment implements View.OnClickListener, OnDismissListener,
        FullCommandCompleteListener<CommandResponse> {
    private GuildMember member;

    private TextView nameText;
    private TextView levelText;
    private TextView townsText;
    private TextView strengthText;
    private TextView resourceDonationsText;
    private TextView itemDonationsText;
    private TextView rankText;
    private View changeRankButton;
    private View removeMemberButton;


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view) {
        // Both buttons do nothing when no member was passed in the arguments.
        if (view == this.removeMemberButton && this.member != null) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            CommandUtil.sendRemovePlayerFromGuildCommand(this.member.mPlayerId, this);
            WaitDialog.show(this.getActivity());
        } else if (view == this.changeRankButton && this.member != null) {
            HCDialogFragment dialog = new GuildMembersRankDialogFragment();
            // The rank dialog gets this dialog's own arguments, so it receives the same serialized
            // member.
            HCDialogFragment.showDialogWithArgs(this.getFragmentManager(), dialog, this.getArguments());
            // Registering for dismissal lets onDismiss redraw this dialog with the member's new
            // rank from the model.
            dialog.addOnDismissListener(this);
        }
    }

    /* (non-Javadoc)
     * @see jp.talveren.warofnations.network.core.model.FullCommandCompleteListener#onCommandComplete(jp.talveren.warofnations.data.json.CommandResponse)
     */
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();

        // Success is judged by whether the parsed result holds guild details. Without them, the
        // dialog stays open and shows the result's reason.
        GuildDetailsResult data = new GuildDetailsResult(response.returnValue);

        if (data.mGuildDetails != null) {
            // Replacing playerGuild gives every view that reads the model the guild as it stands
            // after the removal.
            HCApplication.gameModel().playerGuild = data.mGuildDetails;
            this.dismiss();
        } else {
            ErrorPopupDialogFragment.showErrorDialog(this.getFragmentManager(), data.mReason);
        }
    }


    /* (non-Javadoc)
     * @see jp.talveren.warofnations.network.core.model.FullCommandCompleteListener#onCommandError(jp.talveren.warofnations.data.json.CommandResponse, boolean, java.lang.String)
     */
    public void onCommandError(CommandResponse response, boolean isCommunicationError, String reason) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(this.getActivity(), isCommunicationError, reason);
        // Unlike a failed result in onCommandComplete, a command error also closes the dialog.
        this.dismiss();
    }


    /* (non-Javadoc)
     * @see jp.talveren.warofnations.dialog.HCDialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.guild_members_details, container, false);

        this.changeRankButton = rootView.findViewById(R.id.changeRank_button);
        this.changeRankButton.setOnClickListener(this);
        this.removeMemberButton = rootView.findViewById(R.id.removeMember_button);
        this.removeMemberButton.setOnClickListener(this);
        // The root's listener matches no branch in onClick, so taps on the dialog background are
        // consumed without doing anything.
        rootView.setOnClickListener(this);

        this.nameText = (TextView) rootView.findViewById(R.id.nameText);
        this.levelText = (TextView) rootView.findViewById(R.id.level_text);
        this.townsText = (TextView) rootView.findViewById(R.id.townCount_text);
        this.strengthText = (TextView) rootView.findViewById(R.id.strength_text);
        this.resourceDonationsText = (TextView) rootView.findViewById(R.id.resourceDonations_text);
        this.itemDonationsText = (TextView) rootView.findViewById(R.id.itemDonations_text);
        this.rankText = (TextView) rootView.findViewById(2131296607);

        // Without arguments the member stays null, setMemberData then leaves the views as
        // inflated, and both buttons do nothing.
        Bundle extras = this.getArguments();
        if (extras != null) {
            this.member = (GuildMember) extras.getSerializable(GuildMember.class.getSimpleName());
        }

        this.setMemberData();
        return rootView;
    }

    /**
     * Called when another dialog that this class is listening to is dismissed
     * @param caller The dialog that called this method
     */
    public void onDismiss(HCDialogFragment caller) {
        // The member is found again by player id in the refreshed guild. If the member is no
        // longer listed, the dialog keeps showing the old data.
        GuildDetails guild = HCApplication.gameModel().playerGuild;

        if (guild != null) {
            for (GuildMember member : guild.mMembers) {
                if (member.mPlayerId == this.member.mPlayerId) {
                    this.member = member;
                    this.setMemberData();
                    break;
                }
            }
        }
    }

    /**
     * Updates the views with the selected member's data
     */
    public void setMemberData() {
        if (this.member != null) {
            String levelPrefix = this.getResources().getString(R.string.common_levelPrefix);
            this.nameText.setText(this.member.mPlayerName);
            // The level uses the common_levelPrefix string as a format pattern, with the member's
            // level as its argument.
            this.levelText.setText(String.format(Locale.getDefault(), levelPrefix, this.member.mLevel));
            this.townsText.setText(String.valueOf(this.member.mNumberOfTowns));
            this.strengthText.setText(NumberUtil.getLongFormatedText(this.member.mStrength));
            // Donations are summed into two totals by type, and any other type is skipped. For
            // example, resource 100, resource 50 and item 3 give 150 resources and 3 items.
            long resourceTotal = 0;
            long itemTotal = 0;
            for (DonationAmount donation : this.member.mDonations) {
                if ("item".equals(donation.mResourceType)) {
                    itemTotal += donation.mQuantity;
                } else if ("resource".equals(donation.mResourceType)) {
                    resourceTotal += donation.mQuantity;
                }
            }
            this.resourceDonationsText.setText(NumberUtil.getLongFormatedText(resourceTotal));
            this.itemDonationsText.setText(NumberUtil.getLongFormatedText(itemTotal));
            GuildDefaultRankList row = HCApplication.database().getGuildDefaultRankList(this.member.mRankId);
            if (row != null) {
                this.rankText.setText(row.mRankTag);
            } else {
                this.rankText.setText(null);
            }

            // The change and remove buttons are offered only for members other than the viewing
            // player.
            boolean showChangeButtons = this.member.mPlayerId != HCApplication.gameModel().player.mId;

            // Changing rank also needs the permission, a known rank row, and a viewer rank order
            // below the member's. For example, 1 against 3 shows the button, while equal orders
            // hide it.
            if (showChangeButtons && GuildDialogFragment.mPermissions.contains("change_rank")
                    && row != null && PlayerGuildHelper.getPlayerRankOrder() < row.mRankOrder) {
                // The buttons are only ever made visible in this method; their starting visibility
                // comes from the layout.
                this.changeRankButton.setVisibility(View.VISIBLE);
            }
            if (showChangeButtons && GuildDialogFragment.mPermissions.contains("remove_member")) {
                EventLeaderboard eventLeaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
                // Members can't be removed while a leaderboard event locks leaving the guild
                if (eventLeaderboard != null && eventLeaderboard.mLockGuildLeave) {
                    return;
                }
                this.removeMemberButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
