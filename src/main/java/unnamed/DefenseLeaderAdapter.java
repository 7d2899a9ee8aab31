/*
 * List adapter for picking guild defense leaders, with one checkbox per member and a limit of
 * maxSelected. setMembers replaces the list and preselects members already flagged as defense
 * leaders, keeping that starting set in defaultIds so callers can compare it with selectedIds. One
 * shared listener updates selectedIds on every checkbox change, and getView disables and dims
 * unchecked rows once the limit is reached.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.data.json.GuildMember;

public class DefenseLeaderAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List members;
    /**
     * Player ids currently checked; this set is the value behind every checkbox state.
     */
    public final Set selectedIds;
    /**
     * Player ids that were defense leaders when the members were set; left unchanged by checkbox
     * changes.
     */
    public final Set defaultIds;
    public final int maxSelected;

    public DefenseLeaderAdapter(FragmentActivity activity, int maxSelected) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        members = new ArrayList();
        selectedIds = new HashSet();
        defaultIds = new HashSet();
        this.maxSelected = maxSelected;
    }

    public Set getSelectedIds() {
        return selectedIds;
    }

    public Set getDefaultIds() {
        return defaultIds;
    }

    /**
     * Both id sets are cleared before copying, so any earlier selection is discarded and
     * selectedIds starts as a copy of defaultIds.
     */
    public void setMembers(List members) {
        this.members.clear();
        defaultIds.clear();
        selectedIds.clear();

        this.members.addAll(members);
        for (GuildMember member : (List<GuildMember>) this.members) {
            if (member.isWdDefenseLeader) {
                defaultIds.add(member.playerId);
            }
        }
        selectedIds.addAll(defaultIds);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the member's playerId, not the list position.
        return ((GuildMember) members.get(position)).playerId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.guild_assign_defense_leader_cell, parent, false);
            holder = new ViewHolder();
            holder.rowView = (View) convertView;
            holder.nameView = convertView.findViewById(ViewIds2.name_textview);
            holder.checkBox = convertView.findViewById(ViewIds2.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuildMember commander = (GuildMember) members.get(position);

        holder.nameView.setText(commander.playerName);
        // At the limit only checked rows stay usable. For example, with maxSelected 3 and three
        // ids selected, every other row is unchecked, disabled and drawn at 0.4 alpha.
        if (selectedIds.size() >= maxSelected) {
            // The listener is detached before setChecked so that a recycled row does not fire
            // onCheckedChanged for its previous member and change selectedIds.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selectedIds.contains(commander.playerId)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                holder.rowView.setAlpha(1.0F);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                holder.rowView.setAlpha(0.4F);
            }
            // The tag carries this row's playerId to the shared listener, because recycled
            // checkboxes move between members.
            holder.checkBox.setTag(Long.valueOf(commander.playerId));
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
            return convertView;
        } else {
            // Below the limit every row is enabled and opaque, with its check state read from
            // selectedIds.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedIds.contains(commander.playerId));
            holder.checkBox.setTag(Long.valueOf(commander.playerId));
            holder.checkBox.setEnabled(true);
            holder.rowView.setAlpha(1.0F);
            holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
            return convertView;
        }
    }

    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the id that getView stored in the checkbox tag for the member currently shown
            // in this row.
            long playerId = ((Long) buttonView.getTag()).longValue();
            if (isChecked) {
                selectedIds.add(Long.valueOf(playerId));
            } else {
                selectedIds.remove(Long.valueOf(playerId));
            }

            // Forces list to reevaluate enabled/disabled, including for items that are off-screen.
            if (selectedIds.size() >= maxSelected - 1) {
                // With maxSelected 3, a size of 2 or more triggers a refresh: reaching 3 disables
                // the other rows, and dropping from 3 to 2 enables them again.
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Cached on each inflated row through setTag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
        public View rowView;
    }
}
