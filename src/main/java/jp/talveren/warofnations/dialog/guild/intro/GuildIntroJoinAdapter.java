/*
 * Supplies rows for the joinable-guild list from a replaceable list of Guild objects; a null list
 * shows no rows. Each row shows rank, name, member count and formatted strength, and gets a click
 * listener built from the adapter and its guild. Row views are recycled, with a ViewHolder stored
 * as each view's tag.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.ItemClickListener;
import unnamed.ViewHolder;

/**
 * Must be created with a reference to an activity which is performing the layout
 * functions.
 */
public class GuildIntroJoinAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private List<Guild> guilds;

    /**
     * Static accessor that lets other classes reach the activity held by a given adapter.
     */
    public static FragmentActivity getActivity(GuildIntroJoinAdapter adapter) {
        return adapter.activity;
    }

    public GuildIntroJoinAdapter(FragmentActivity activity) {
        super();
        this.activity = activity;
        // The inflater comes from the activity, so rows are inflated with that activity's context.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (this.guilds != null) ? this.guilds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size return null instead of throwing. getView then
        // leaves that row's fields as they were.
        return (this.guilds != null && this.guilds.size() > position) ? this.guilds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the same bound as getItem: an out-of-range position or a null list gives id 0.
        return (this.guilds != null && this.guilds.size() > position) ? Long.valueOf(this.guilds.get(position).guildId).longValue() : 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder(this, null);

            convertView = this.inflater.inflate(R.layout.guild_intro_tab_join_item, parent, false);

            viewHolder.rootView = convertView;
            viewHolder.rankView = (TextView) convertView.findViewById(R.id.guild_join_item_rank);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.guild_join_item_name);
            viewHolder.memberCountView = (TextView) convertView.findViewById(R.id.guild_join_item_members);
            viewHolder.strengthView = (TextView) convertView.findViewById(R.id.guild_join_item_power);

            // The holder is kept as the tag so that a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Guild guild = (Guild) this.getItem(position);

        if (guild != null) {
            String tempString;
            // A rank of zero or below shows as blank text. For example, rank 7 displays "7" and
            // rank 0 displays nothing.
            tempString = guild.rank > 0 ? String.valueOf(guild.rank) : null;
            viewHolder.rankView.setText(tempString);

            viewHolder.nameView.setText(guild.name);
            viewHolder.strengthView.setText(NumberUtil.getLongFormatedText(guild.strength));
            viewHolder.memberCountView.setText(String.valueOf(guild.memberCount));

            // A new listener is set on every bind, so a recycled row acts on the guild it
            // currently shows.
            viewHolder.rootView.setOnClickListener(new ItemClickListener(this, guild, null));
        }

        return convertView;
    }

    /**
     * Stores the given list itself rather than a copy and refreshes the view. Passing null empties
     * the list.
     */
    public void setList(List<Guild> list) {
        this.guilds = list;
        this.notifyDataSetChanged();
    }
}
