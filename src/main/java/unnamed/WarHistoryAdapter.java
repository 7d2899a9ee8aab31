/*
 * Shows a guild's past global conquest wars in a RecyclerView. setWars replaces the list and
 * redraws every cell. Each bound cell shows the attacking alliance with its world, the defending
 * alliance with its world, and the points the war earned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.PlayerGlobalConquestWar;

/**
 * The guild's past global conquest wars (GlobalConquestWarHistoryFragment), one cell a war: the
 * attacking and the defending alliance with their worlds, and the points the war earned.
 */
public class WarHistoryAdapter extends RecyclerView.Adapter<WarHistoryAdapter.WarHolder> {
    public final LayoutInflater inflater;
    /**
     * This list is never null: it starts empty and setWars swaps a null for an empty list, so
     * getItemCount and binding need no null check.
     */
    public List<PlayerGlobalConquestWar> wars = new ArrayList<>();

    public WarHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setWars(List<PlayerGlobalConquestWar> wars) {
        // The given list is kept as is, not copied; changing it later without calling setWars
        // again leaves the shown cells stale.
        this.wars = wars == null ? new ArrayList<PlayerGlobalConquestWar>() : wars;
        // Every cell is rebound, because no finer change events are computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wars.size();
    }

    @Override
    public WarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WarHolder(inflater.inflate(R.layout.global_conquest_war_history_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(WarHolder holder, int position) {
        PlayerGlobalConquestWar war = wars.get(position);
        // For example, guild "Red" on world "Terra" shows as "Red (Terra)"; a null name is printed
        // as "null" by the string concatenation.
        holder.attackerText.setText(war.attackingGuildName + " (" + war.attackingWorldName + ")");
        holder.defenderText.setText(war.defendingGuildName + " (" + war.defendingWorldName + ")");
        holder.pointsText.setText(String.valueOf(war.pointsEarned));
    }

    /**
     * The static holder looks up the three text views once, so binding only has to set their text.
     */
    public static class WarHolder extends RecyclerView.ViewHolder {
        public final TextView attackerText;
        public final TextView defenderText;
        public final TextView pointsText;

        public WarHolder(View view) {
            super(view);
            attackerText = view.findViewById(R.id.attacker_textview);
            defenderText = view.findViewById(R.id.defender_textview);
            pointsText = view.findViewById(R.id.points_textview);
        }
    }
}
