/*
 * Confirm-button handler of the rank dialog: it sends the chosen rank for the member and shows a
 * blocking wait dialog, which the fragment's commandListener later dismisses.
 */
package jp.talveren.warofnations.dialog.guild;

import android.view.View;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.network.CommandUtil;

class GuildMembersRankDialogFragment$2
        implements View.OnClickListener {
    final GuildMembersRankDialogFragment fragment;

    GuildMembersRankDialogFragment$2(GuildMembersRankDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        GuildDefaultRankList selectedRank = this.fragment.getSelectedRank();
        // With no rank selected, nothing is sent and no wait dialog appears.
        if (selectedRank != null) {
            CommandUtil.sendUpdateGuildMemberRankCommand(this.fragment.member.playerId, selectedRank.id, this.fragment.commandListener);
            WaitDialog.show(this.fragment.getActivity());
        }
    }
}
