package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailAdapter;

/**
 * The two-column detail grid of a battle report for a RecyclerView: the cells are those of
 * ReportsBattleDetailAdapter (your side left, the other side right). Subclasses decide which side
 * is yours (matchesBattle) and which column shows it (matchesIndex).
 */
public class BattleDetailAdapter extends RecyclerView.Adapter<BattleDetailAdapter.CellHolder> {
    public PlayerBattle battle;
    public ReportsBattleDetailAdapter cells;
    public Context context;

    /**
     * The grid needs the list's context, so it is built once the adapter is attached.
     */
    public void setBattle(PlayerBattle battle) {
        this.battle = battle;
        buildCells();
        notifyDataSetChanged();
    }

    /** Whether the battle's attacker is on your side: by default when you attacked. */
    public boolean matchesBattle(PlayerBattle battle) {
        return battle.attacker != null && battle.attacker.playerId == HCApplication.gameModel().player.playerId;
    }

    /** Whether a grid position shows your side: by default the left (even) column. */
    public boolean matchesIndex(int position) {
        return position % 2 == 0;
    }

    public final void buildCells() {
        cells = battle != null && context != null ? new ReportsBattleDetailAdapter(battle, context) {
            @Override
            protected boolean isAttackerOnYourSide(PlayerBattle playerBattle) {
                return matchesBattle(playerBattle);
            }

            @Override
            protected boolean isGridItemPosForYourSide(int gridPos) {
                return matchesIndex(gridPos);
            }
        } : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        buildCells();
    }

    @Override
    public int getItemCount() {
        return cells != null ? cells.getCount() : 0;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(frame);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        frame.removeAllViews();
        frame.addView(cells.getView(position, null, frame));
    }

    public static class CellHolder extends RecyclerView.ViewHolder {
        public CellHolder(View itemView) {
            super(itemView);
        }
    }
}
