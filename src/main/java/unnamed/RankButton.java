/*
 * Connects one rank view to the dialog's shared RankSelection: the constructor registers the view
 * and wires a tap to select it, and bind only sets the label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.dialog.guild.GuildMembersRankDialogFragment;

/**
 * One rank button of GuildMembersRankDialogFragment: shows the rank's tag and, tapped, selects it.
 */
public class RankButton {
    private final TextView button;

    public RankButton(GuildMembersRankDialogFragment fragment, View view) {
        button = (TextView) view;
        final RankSelection selection = GuildMembersRankDialogFragment.getRankSelection(fragment);
        // The index is the number of buttons registered before this one, so the first button built
        // gets 0 and the third gets 2.
        final int index = selection.add(view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection.select(index);
            }
        });
    }

    public void bind(GuildDefaultRankList rank) {
        button.setText(rank.rankTag);
    }
}
