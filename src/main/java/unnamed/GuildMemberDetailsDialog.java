/*
 * Shows one guild member's stats and, depending on who is looking and their guild permissions,
 * offers buttons to remove the member or change their rank. The member arrives serialized in the
 * fragment arguments. Changing rank opens a second dialog with those same arguments; when it
 * closes, the member is re-read from the stored guild, the fields are redrawn and the arguments
 * are updated. Removal goes to the server, and RemoveMemberCallback either stores the returned
 * guild and closes the dialog or shows the failure reason.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.result.GuildDetailsResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildMembersRankDialogFragment;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

/**
 * Dialog allowing the current player to view and manage a particular other player
 */
public class GuildMemberDetailsDialog extends HCDialogFragment implements View.OnClickListener, HCDialogFragment.OnDismissListener {

    public TextView nameTextView;
    public TextView levelTextView;
    public TextView basesTextView;
    public TextView powerTextView;
    public TextView attackPointsTextView;
    public TextView resourcesDonatedTextView;
    public TextView itemDonatedTextView;
    public TextView rankTextView;
    public View dismissButton;
    public View changeRankButton;

    public GuildMember member;

    @Override
    public void onClick(View v) {
        // The content view also sends its clicks here; those match neither button and do nothing.
        if (v == dismissButton && member != null) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Check if user is in leave guild lockdown mode
            if (HCApplication.getDataStore().chatModel.isLockdown()) {
                DialogHelper.showErrorDialog(getActivity(), "GUILD_IN_LEAVE_LOCKDOWN_MODE");
            } else {
                // The loading indicator shown next is hidden by RemoveMemberCallback when the
                // response arrives.
                ServerCommands.removeMember(member.playerId, new RemoveMemberCallback());
                LoadingIndicator.show(getActivity());
            }
        } else if (v == changeRankButton && member != null) {
            HCDialogFragment dialog = new GuildMembersRankDialogFragment();
            // Passes this dialog's own arguments, so the rank dialog works on the same serialized
            // member. The dismiss listener added next brings its changes back.
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, getArguments());
            dialog.addDismissListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(LayoutIds.guild_member_details_dialog, container, false);

        dismissButton = contentView.findViewById(ViewIds2.dismiss_button);
        dismissButton.setOnClickListener(this);
        changeRankButton = contentView.findViewById(ViewIds2.change_rank_button);
        changeRankButton.setOnClickListener(this);
        contentView.setOnClickListener(this);

        nameTextView = contentView.findViewById(ViewIds2.name_textview);
        levelTextView = contentView.findViewById(ViewIds2.level_textview);
        basesTextView = contentView.findViewById(ViewIds2.bases_textview);
        powerTextView = contentView.findViewById(ViewIds2.power_textview);
        attackPointsTextView = contentView.findViewById(ViewIds2.attack_points_textview);
        resourcesDonatedTextView = contentView.findViewById(ViewIds2.resources_donated_textview);
        itemDonatedTextView = contentView.findViewById(ViewIds2.item_donated_textview);
        rankTextView = contentView.findViewById(ViewIds2.rank_textview);

        Bundle args = getArguments();

        if (args != null) {
            // The key is GuildMember's simple class name. Without arguments, member stays null and
            // populateFields leaves every view as inflated.
            member = (GuildMember) args.getSerializable(GuildMember.class.getSimpleName());
        }

        populateFields();

        return contentView;
    }

    @Override
    public void onDismissed(HCDialogFragment dialog) {
        // Relies on member being set, which holds because the rank dialog only opens when it is.
        // If the player is no longer in the stored guild, the display stays unchanged.
        PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
        if (playerGuild != null) {
            for (GuildMember member : playerGuild.members) {
                if (member.playerId == this.member.playerId) {
                    this.member = member;
                    populateFields();
                    Bundle args = getArguments();
                    if (args != null) {
                        // Writing the refreshed member back keeps the arguments current for later
                        // rank dialogs and for this fragment's own restore.
                        args.putSerializable(GuildMember.class.getSimpleName(), member);
                    }
                    break;
                }
            }
        }
    }

    public void populateFields() {
        if (member != null) {
            String levelFormatString = HCBaseApplication.currentContext().getString(StringIds.level_s_format);

            nameTextView.setText(member.playerName);
            levelTextView.setText(String.format(LocaleManager.getCurrentLocale(), levelFormatString, member.level));
            basesTextView.setText(String.valueOf(member.numberOfTowns));
            powerTextView.setText(String.valueOf(member.gloryPoints));
            attackPointsTextView.setText(NumberUtils.formatGroupedLong(member.strength));

            long resourcesDonated = DonationTotals.sumResourceAmounts(member.donations);
            long itemsDonated = DonationTotals.sumItemAmounts(member.donations);
            resourcesDonatedTextView.setText(NumberUtils.formatGroupedLong(resourcesDonated));
            itemDonatedTextView.setText(NumberUtils.formatGroupedLong(itemsDonated));

            // An unknown rank id clears the rank text and also hides the change-rank button below.
            GuildDefaultRankList rankInfo = HCBaseApplication.currentComponentRegistry().getDefaultRank(member.rankId);
            if (rankInfo != null) {
                rankTextView.setText(rankInfo.rankTag);
            } else {
                rankTextView.setText(null);
            }

            boolean playerIsOther = member.playerId != HCApplication.getDataStore().player.playerId;
            String permissions = PlayerGuildHelper.getPermissions();

            // permissions is one string searched with contains. The button also needs another
            // player and a rank order strictly below theirs: order 1 can change a member at order
            // 3, but not one at order 1.
            boolean canChange = playerIsOther && permissions.contains("change_rank")
                    && rankInfo != null && PlayerGuildHelper.getPlayerRankOrder() < rankInfo.rankOrder;
            changeRankButton.setVisibility(canChange ? View.VISIBLE : View.GONE);

            // The remove button shows only for another player, and only when the permissions
            // contain remove_member.
            if (!playerIsOther || !permissions.contains("remove_member")) {
                dismissButton.setVisibility(View.GONE);
            } else {
                dismissButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Parses a {@link CommandResponse} for a {@link GuildDetailsResult} following removal of a guild member
     */
    public class RemoveMemberCallback extends CommandCallback {

        @Override
        public void onCommandResult(Object response) {
            handleRemoveResponse((CommandResponse) response);
        }

        public void handleRemoveResponse(CommandResponse response) {
            LoadingIndicator.hide();

            // Present guild details mean success: the stored guild is replaced before the dialog
            // closes. Otherwise the result's reason goes to the error dialog.
            GuildDetailsResult result = new GuildDetailsResult(response.getReturnValue());
            if (result.guildDetails != null) {
                HCApplication.getDataStore().setGuild(result.guildDetails);
                dismiss();
            } else {
                DialogHelper.showErrorDialog(getActivity(), result.reason);
            }
        }

    }

}
