package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.GuildMember;

/**
 * The guild members tab's rows: name, rank, battle points (strength) and power (glory points),
 * the columns GuildMembersTabFragment sorts on.
 */
public class MembersAdapter extends ArrayAdapterBase {

    public MembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.guild_member_row, parent, false);
        GuildMember member = (GuildMember) getItem(position);
        GuildDefaultRankList rank = HCBaseApplication.currentComponentRegistry().getDefaultRank(member.rankId);
        ((TextView) view.findViewById(R.id.name_textview)).setText(member.playerName);
        ((TextView) view.findViewById(R.id.rank_textview)).setText(rank != null ? rank.rankTag : "");
        ((TextView) view.findViewById(R.id.points_textview)).setText(NumberUtils.formatGroupedLong(member.strength));
        ((TextView) view.findViewById(R.id.power_textview)).setText(NumberUtils.formatGroupedLong(member.gloryPoints));
        return view;
    }
}
