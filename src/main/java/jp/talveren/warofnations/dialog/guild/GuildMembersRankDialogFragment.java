/*
 * Dialog for changing a guild member's rank among five default ranks. onCreateView loads and sorts
 * the ranks, binds one button per rank, reads the member from the arguments and preselects that
 * member's current rank. rankSelection holds the chosen index, getSelectedRank maps it back to a
 * rank row, and the confirm handler sends that rank with commandListener handling the reply.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.RankButton;
import unnamed.RankSelection;

public class GuildMembersRankDialogFragment extends HCDialogFragment {

    /**
     * Matched by position to the sorted ranks from loadRanks, which must hold at least as many
     * entries as there are ids or the binding loop goes out of range.
     */
    private static final int[] rankButtonIds = {R.id.btnRank1, R.id.btnRank2, R.id.btnRank3, R.id.btnRank4,
            R.id.btnRank5};
    /**
     * Kept sorted by rankOrder; index i here is the same index that rankSelection stores.
     */
    private List<GuildDefaultRankList> ranks;
    GuildMember member;
    /**
     * Shared with the confirm handler, which passes it as the reply handler for the rank command.
     */
    final FullCommandCompleteListener<CommandResponse> commandListener = new GuildMembersRankDialogFragment$1(this);

    private final RankSelection rankSelection = new RankSelection();

    public static RankSelection getRankSelection(GuildMembersRankDialogFragment fragment) {
        return fragment.rankSelection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.removemember_rank_dialog, container, false);

        loadRanks();

        for (int i = 0; i < rankButtonIds.length; i++) {
            RankButton rankButton = new RankButton(this, root.findViewById(rankButtonIds[i]));
            // Button i shows the rank at sorted index i, so the first button gets the lowest
            // rankOrder.
            rankButton.bind(ranks.get(i));
        }

        // Load member data
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The member is stored in the arguments under the simple class name of GuildMember;
            // without arguments, member stays null.
            member = (GuildMember) arguments.getSerializable(GuildMember.class.getSimpleName());
        }

        // Preselect the member's current rank and enable the confirm button
        if (member != null) {
            for (int i = 0; i < ranks.size(); i++) {
                // Ranks are matched by id, and the stored index is the position in the sorted
                // list. If no id matches, nothing is preselected and confirm sends nothing until a
                // rank is chosen.
                if (ranks.get(i).id == member.rankId) {
                    rankSelection.select(i);
                    break;
                }
            }
            // The confirm listener is set only when a member was loaded, because $2 reads
            // member.playerId.
            root.findViewById(R.id.btnDismiss).setOnClickListener(new GuildMembersRankDialogFragment$2(this));
        }
        // Close button
        root.findViewById(R.id.btnClose).setOnClickListener(new GuildMembersRankDialogFragment$3(this));
        return root;
    }

    /**
     * @return The {@link GuildDefaultRankList} for the rank the user currently has selected.
     */
    final GuildDefaultRankList getSelectedRank() {
        // -1 marks no selection; in that case null is returned and the confirm handler skips the
        // command.
        if (RankSelection.getSelectedIndex(rankSelection) != -1) {
            return ranks.get(RankSelection.getSelectedIndex(rankSelection));
        }
        return null;
    }

    private void loadRanks() {
        ranks = new ArrayList<>(5);
        for (int i = 1; i <= 5; i++) {
            // Default ranks are fetched by the numbers 1 to 5 from the component registry and then
            // reordered by the sort below.
            ranks.add(HCBaseApplication.currentComponentRegistry().getDefaultRank(i));
        }
        // Sort by ascending rank order
        Collections.sort(ranks, new GuildMembersRankDialogFragment$4(this));
    }


}
