/*
 * Lists goals by name, one plain text row each. setGoals fills the adapter's own list, and getView
 * reads each goal's name from that list by position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ClientActiveGoal;

/**
 * The goals whose rewards a claim-all claimed (GoalRewardClaimedDialogFragment): one line a goal,
 * its name.
 */
public class GoalRewardListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List<ClientActiveGoal> goals = new ArrayList<>();

    public GoalRewardListAdapter(MapViewActivity activity, ViewGroup parent) {
        this.inflater = LayoutInflater.from(activity);
    }

    /** Null lists nothing. */
    public void setGoals(List goals) {
        // Clearing before copying makes each call replace the list rather than append to it. The
        // elements are copied into the adapter's own list, so later changes to the caller's list
        // do not show here.
        this.goals.clear();
        if (goals != null) {
            this.goals.addAll(goals);
        }
    }

    @Override
    public int getCount() {
        return goals.size();
    }

    @Override
    public ClientActiveGoal getItem(int position) {
        return goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a goal across setGoals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is reset below.
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return view;
    }
}
