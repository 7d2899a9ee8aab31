/*
 * Feeds the guild member list, with one row per member showing name, rank tag, town count,
 * strength and a defense-leader icon, and the player's own row in a highlight color. setList swaps
 * in the members, and getView binds each row through a holder stored in the view's tag. Tapping a
 * row opens GuildMembersDetailsDialogFragment with the member as a serializable argument, keyed by
 * GuildMember's simple class name, which that dialog reads back.
 */
package jp.talveren.warofnations.dialog.guild;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.GuildMemberViewHolder;

/**
 * Populates row views in the guild members list view
 *
 */
public class GuildMembersAdapter extends BaseAdapter {
    final MapViewActivity activity;

    private final LayoutInflater inflater;
    private List<GuildMember> members;
    private final long playerId;
    private final int normalColor;
    private final int highlightColor;


    /**
     * @param activity Used as the source for inflating row views
     */
    public GuildMembersAdapter(Activity activity) {
        // The constructor requires a MapViewActivity; any other Activity throws ClassCastException
        // here. Its support fragment manager is used later to show the details dialog.
        this.activity = (MapViewActivity) activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.normalColor = HCApplication.getContext().getResources().getColor(R.color.historyNewChat);
        this.highlightColor = HCApplication.getContext().getResources().getColor(R.color.history);
        // The player's id is read once at construction, and every row compares against it to pick
        // the highlight color.
        this.playerId = HCApplication.gameModel().player.mPlayerId;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // A list that has not been set counts as empty, so the view shows no rows before setList.
        return this.members != null ? this.members.size() : 0;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing, and getView skips
        // binding for a null item.
        if (this.members != null && this.members.size() > position) {
            return this.members.get(position);
        }
        return null;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        if (this.members != null && this.members.size() > position) {
            // Uses the member's player id as the stable row id, and 0 when there is no member at
            // that position.
            return this.members.get(position).mPlayerId;
        }
        return 0;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final GuildMemberViewHolder holder;
        // Only a new row does the inflate and the findViewById lookups; a recycled row takes its
        // holder from the tag set below.
        if (convertView == null) {
            holder = new GuildMemberViewHolder(this, null);
            convertView = this.inflater.inflate(R.layout.guild_members_row, parent, false);
            holder.row = convertView;
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.rankText = (TextView) convertView.findViewById(2131296604);
            holder.townsText = (TextView) convertView.findViewById(R.id.townCount_text);
            holder.strengthText = (TextView) convertView.findViewById(R.id.strength_text);
            holder.defenseLeaderIcon = convertView.findViewById(R.id.defenseLeader_icon);

            convertView.setTag(holder);
        } else {
            holder = (GuildMemberViewHolder) convertView.getTag();
        }

        final GuildMember item = (GuildMember) this.getItem(position);
        if (item != null) {
            holder.nameText.setText(String.valueOf(item.mPlayerName));
            holder.townsText.setText(String.valueOf(item.mNumberOfTowns));
            holder.strengthText.setText(NumberUtil.getLongFormatedText(item.mStrength));
            // The rank tag comes from the database by rank id. A missing row clears the text so a
            // recycled row does not keep the previous member's tag.
            GuildDefaultRankList row = HCApplication.database().getGuildDefaultRankList(item.mRankId);
            if (row != null) {
                holder.rankText.setText(row.mRankTag);
            } else {
                holder.rankText.setText(null);
            }
            holder.defenseLeaderIcon.setVisibility(item.mWdIsDefenseLeader ? View.VISIBLE : View.GONE);

            // A fresh listener is set on every bind and captures the final item, so a recycled row
            // opens the member it currently shows.
            holder.row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                    Bundle extras = new Bundle();
                    extras.putSerializable(GuildMember.class.getSimpleName(), item);

                    HCDialogFragment.showDialogWithArgs(GuildMembersAdapter.this.activity.getSupportFragmentManager(), new GuildMembersDetailsDialogFragment(), extras);
                }
            });

            // Rows matching the player's own id get highlightColor and all other rows get
            // normalColor. The color is set on every bind because rows are recycled.
            GuildMemberViewHolder.setRowColor(holder, item.mPlayerId == this.playerId ? this.highlightColor : this.normalColor);
        }
        return convertView;
    }

    /**
     * Updates the member list
     * @param members A list of guild members
     */
    public void setList(List<GuildMember> members) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged for the list
        // view to redraw.
        this.members = members;
    }
}
