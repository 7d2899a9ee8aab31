/*
 * Renders one donations row per guild member and reuses the row view when one is passed in.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.GuildMember;

/**
 * The guild donations tab's rows: each member's name and the total of the resources donated.
 */
public class DonationsAdapter extends ArrayAdapterBase {

    public DonationsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Both text views are overwritten below, so no stale
        // text remains.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.guild_donation_row, parent, false);
        // Items must be GuildMember or the cast fails. The shown total is the sum of the member's
        // donated resource amounts, formatted with digit grouping.
        GuildMember member = (GuildMember) getItem(position);
        ((TextView) view.findViewById(R.id.name_textview)).setText(member.playerName);
        ((TextView) view.findViewById(R.id.points_textview)).setText(NumberUtils.formatGroupedLong(DonationTotals.sumResourceAmounts(member.donations)));
        return view;
    }
}
