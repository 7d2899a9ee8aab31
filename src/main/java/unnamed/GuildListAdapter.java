/*
 * Backs a list view of guild rows: setGuilds swaps in the list and refreshes, getView binds each
 * row through a cached ViewHolder, and a row click plays a sound and opens a guild details dialog
 * carrying the guild id. A null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GuildListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public final FragmentActivity activity;

    // Data
    public List<Guild> guilds = null;

    public GuildListAdapter(FragmentActivity activity) {
        super();

        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Updates the list of alliance related data.
     * @param guilds The list of guilds to add to this adapter.
     */
    public void setGuilds(List<Guild> guilds) {
        this.guilds = guilds;
        // notifyDataSetChanged makes the list re-query getCount and getView.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return guilds != null ? guilds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing, so getView skips binding for it.
        return guilds != null && guilds.size() > position ? guilds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when no guild exists at the position.
        return guilds != null && guilds.size() > position ? guilds.get(position).guildId : 0;
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {

        public View rowView;

        public TextView rankView;
        public TextView allianceNameView;
        public TextView attackPointsView;
        public TextView powerView;
        public TextView membersView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(LayoutIds.guild_tab_table_cell, parent, false);
            holder.rowView = v;
            holder.rankView = v.findViewById(ViewIds2.rank_textview);
            holder.allianceNameView = v.findViewById(ViewIds2.alliance_name_textview);
            holder.membersView = v.findViewById(ViewIds2.members_textview);
            holder.attackPointsView = v.findViewById(ViewIds2.attack_points_textview);
            holder.powerView = v.findViewById(ViewIds2.power_textview);
            v.setTag(holder);
        }
        else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        Guild guild = (Guild) getItem(position);
        if (guild != null) {
            // A rank of 0 or below leaves the rank cell empty.
            holder.rankView.setText(guild.rank > 0 ? String.valueOf(guild.rank) : null);
            holder.allianceNameView.setText(guild.name);
            holder.attackPointsView.setText(NumberUtils.formatGroupedLong(guild.strength));
            holder.powerView.setText(NumberUtils.formatGroupedLong(guild.gloryPoints));
            holder.membersView.setText(String.valueOf(guild.memberCount));

            // A fresh listener is set on each bind, so a recycled row opens the guild it now
            // shows.
            holder.rowView.setOnClickListener(new GuildClickListener(guild));
        }

        return v;
    }

    /**
     * Handles clicks for guilds.
     */
    public final class GuildClickListener implements View.OnClickListener {

        /**
         * Captured at bind time; onClick reads only its guildId.
         */
        public final Guild guild;


        public GuildClickListener(Guild g) {
            guild = g;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();
            // The details dialog receives only this id, under the "guildId" key.
            args.putLong("guildId", guild.guildId);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                    new GuildDetailsDialogFragment(), args);
        }
    }
}
