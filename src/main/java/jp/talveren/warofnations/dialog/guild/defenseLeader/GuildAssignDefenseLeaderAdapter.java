/*
 * Shows guild members as rows with a name and a check box, and tracks which player ids are
 * checked. setList seeds mOriginalCheckSet with the members flagged mWdIsDefenseLeader and copies
 * it into mCheckedSet. getView draws each row's box from mCheckedSet, and the row's listener edits
 * that set as the user toggles. The dialog in the same package reads both sets, both keyed by
 * playerId, to work out what changed.
 */
package jp.talveren.warofnations.dialog.guild.defenseLeader;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.GuildMember;

import unnamed.GuildAssignDefenseLeaderViewHolder;

public class GuildAssignDefenseLeaderAdapter extends BaseAdapter {
    /**
     * Player ids currently checked. It starts equal to mOriginalCheckSet after setList and then
     * follows the user's toggles.
     */
    protected final Set<Long> mCheckedSet;
    /**
     * Player ids that were defense leaders when setList ran. It stays unchanged until the next
     * setList so it can be diffed against mCheckedSet.
     */
    protected final Set<Long> mOriginalCheckSet;
    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final List<GuildMember> members;

    public GuildAssignDefenseLeaderAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.members = new ArrayList<GuildMember>();
        this.mCheckedSet = new HashSet<Long>();
        this.mOriginalCheckSet = new HashSet<Long>();
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the member's playerId as the row id instead of the position.
        return this.members.get(position).playerId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuildAssignDefenseLeaderViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.ui_guild_assign_defense_leader_list_row, parent, false);
            holder = new GuildAssignDefenseLeaderViewHolder(this, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.player_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (GuildAssignDefenseLeaderViewHolder) convertView.getTag();
        }
        // member is final so the listener below captures the member bound to this row now, not
        // whatever a recycled view shows later.
        final GuildMember member = this.members.get(position);
        holder.nameView.setText(member.playerName);
        // Detach the listener of a recycled row so setChecked does not alter the previous member's state
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(this.mCheckedSet.contains(member.playerId));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !GuildAssignDefenseLeaderAdapter.this.mCheckedSet.contains(member.playerId)) {
                    GuildAssignDefenseLeaderAdapter.this.mCheckedSet.add(member.playerId);
                } else {
                    GuildAssignDefenseLeaderAdapter.this.mCheckedSet.remove(member.playerId);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces all state. Clearing all three collections first means ids from an earlier list
     * never linger; e.g. members A (leader) and B give original {A} and checked {A}. The caller's
     * elements are copied into this adapter's own list.
     */
    public void setList(List<GuildMember> guildMembers) {
        this.members.clear();
        this.mOriginalCheckSet.clear();
        this.mCheckedSet.clear();
        this.members.addAll(guildMembers);
        for (GuildMember member : this.members) {
            if (member.mWdIsDefenseLeader) {
                this.mOriginalCheckSet.add(member.playerId);
            }
        }
        this.mCheckedSet.addAll(this.mOriginalCheckSet);
        // Redraws the rows so every box reflects the freshly seeded checked set.
        notifyDataSetChanged();
    }
}
