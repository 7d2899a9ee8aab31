/*
 * Backs the list of commander cells offered as absorb material, keeping the offered commanders and
 * the chosen ones in two lists. setCommanders fills the list and reports 0 points. A tap on a cell
 * toggles its commander in the chosen list, redraws the cells and reports the new total of the
 * chosen commanders' bonusPoints. getSelectedCommanderIds turns the chosen list into player
 * commander ids.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.R;

import unnamed.CommanderModel;

/**
 * The commanders offered as material in the absorb tab. A tap toggles a commander in or out of the
 * selection; each change reports the absorb points the selection gives (the bonus points each
 * chosen commander holds) to the listener.
 */
public class CommanderAbsorbAdapter extends BaseAdapter {

    public interface OnBonusPointsChangedListener {
        void onBonusPointsChanged(int bonus);

        CommanderModel getSelectedCommander();
    }

    private final Context context;
    private final OnBonusPointsChangedListener listener;
    private final List<CommanderModel> commanders = new ArrayList<>();
    /**
     * contains and remove match entries with equals, so a cell shows as chosen only if its model
     * matches one in this list.
     */
    private final List<CommanderModel> selected = new ArrayList<>();

    public CommanderAbsorbAdapter(Context context, OnBonusPointsChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Replaces the offered commanders and clears the selection. */
    public void setCommanders(List commanders) {
        this.commanders.clear();
        this.commanders.addAll(commanders);
        selected.clear();
        // The listener hears 0 because a cleared selection gives no points.
        listener.onBonusPointsChanged(0);
    }

    /** The chosen commanders' player commander ids; null while none is chosen. */
    public List<Integer> getSelectedCommanderIds() {
        if (selected.isEmpty()) {
            // Null, not an empty list, so callers test for null to learn that nothing was chosen.
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (CommanderModel commander : selected) {
            ids.add(commander.playerCommander.id);
        }
        return ids;
    }

    @Override
    public int getCount() {
        return commanders.size();
    }

    @Override
    public CommanderModel getItem(int position) {
        return commanders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return commanders.get(position).playerCommander.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is bound again in full, click listener included, so it never keeps the
        // commander of the row it showed before.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.commander_absorb_cell, parent, false);
        final CommanderModel commander = commanders.get(position);
        ((TextView) cell.findViewById(R.id.commander_name)).setText(commander.getName());
        ((TextView) cell.findViewById(R.id.commander_level)).setText(String.valueOf(commander.playerCommander.level));
        cell.findViewById(R.id.absorb_selected_imageview).setVisibility(selected.contains(commander) ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the commander was not chosen, so one tap adds it and
                // the next takes it out again.
                if (!selected.remove(commander)) {
                    selected.add(commander);
                }
                notifyDataSetChanged();
                // The total is summed anew each time: with chosen commanders holding 30 and 50
                // bonus points it reports 80, and 30 once the second is tapped off.
                listener.onBonusPointsChanged(getSelectedBonusPoints());
            }
        });
        return cell;
    }

    private int getSelectedBonusPoints() {
        int bonus = 0;
        for (CommanderModel commander : selected) {
            bonus += commander.playerCommander.bonusPoints;
        }
        return bonus;
    }
}
