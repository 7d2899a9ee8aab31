package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;

/**
 * The cells of a tech tree grid (TechListFragment): one SpeedUpViewHolder per ArmyModel node.
 * compact goes to each cell's timer as its guild-queue flag.
 */
public class TechGridAdapter extends ObjectListAdapter {
    public final View.OnClickListener clickListener;
    public final SpeedUpTimerProgressBar.SpeedUpListener speedUpListener;
    public final boolean compact;

    public TechGridAdapter(View.OnClickListener clickListener, SpeedUpTimerProgressBar.SpeedUpListener speedUpListener, boolean compact) {
        this.clickListener = clickListener;
        this.speedUpListener = speedUpListener;
        this.compact = compact;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_grid_cell, parent, false);
        return new SpeedUpViewHolder(cell, clickListener, speedUpListener, compact);
    }
}
