/*
 * Binds one guild member per row, reusing a recycled row view when one is given, and wires each
 * row to a details dialog. Rank tags come from the registry's default ranks by the member's
 * rankId, and both number columns are shown with grouped digits.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * The guild members tab's rows: name, rank, battle points (strength) and power (glory points),
 * the columns GuildMembersTabFragment sorts on. A row opens the member's details.
 */
public class MembersAdapter extends ArrayAdapterBase {

    public MembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.guild_member_row, parent, false);
        final GuildMember member = (GuildMember) getItem(position);
        // A rankId with no default rank leaves the rank column empty rather than failing.
        GuildDefaultRankList rank = HCBaseApplication.currentComponentRegistry().getDefaultRank(member.rankId);
        ((TextView) view.findViewById(R.id.name_textview)).setText(member.playerName);
        ((TextView) view.findViewById(R.id.rank_textview)).setText(rank != null ? rank.rankTag : "");
        ((TextView) view.findViewById(R.id.points_textview)).setText(NumberUtils.formatGroupedLong(member.strength));
        ((TextView) view.findViewById(R.id.power_textview)).setText(NumberUtils.formatGroupedLong(member.gloryPoints));
        // A tap opens the member's details, the member passed under its class's simple name.
        view.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind, so a recycled view opens the member it now
            // shows, held in the final local.
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putSerializable(GuildMember.class.getSimpleName(), member);
                // The adapter's context must be a FragmentActivity, since this cast needs its
                // support fragment manager.
                HCDialogFragment.showDialogWithArgs(((FragmentActivity) context).getSupportFragmentManager(), new GuildMemberDetailsDialog(), args);
            }
        });
        return view;
    }
}
