/*
 * Binds each army to a cell of the battle-screen layout, then marks the cell with its fight result
 * from the battle summary and the battle index. The setters only store the summary, index, side
 * and listener. None of them notifies the list, so a change shows only once the caller has the
 * cells bound again.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import jp.talveren.warofnations.data.json.PlayerArmy;

import unnamed.BattleSummary;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.ObjectListAdapter;
import unnamed.PlayerArmyModel;
import unnamed.SubViewsFactory;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

/**
 * One side's armies (PlayerArmy) in a PvP battle, in battle order. Once the battle's summary is
 * set, each fight up to the battle index shows its result, a thumb up or down for this side as the
 * battle reports show it (a result of 1 is the attacking player's win). A tap listener, set on the
 * player's side, is handed the tapped army.
 */
public class PvpArmiesBattleScreenAdapter extends ObjectListAdapter {

    public interface OnPvpArmyTapListener {
        void onPvpArmyTap(PlayerArmyModel army);
    }

    public Context context;
    public boolean opponent;
    public OnPvpArmyTapListener tapListener;
    public BattleSummary battleSummary;
    /**
     * Starting at -1 keeps every result hidden until an index is set, since each position is
     * greater than it.
     */
    public int battleIndex = -1;

    public void setArmies(List armies) {
        setItems(armies);
    }

    public void setOnArmyTapListener(OnPvpArmyTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOpponent(boolean opponent) {
        this.opponent = opponent;
    }

    public void setBattleSummary(BattleSummary battleSummary) {
        this.battleSummary = battleSummary;
    }

    public void setBattleIndex(int battleIndex) {
        this.battleIndex = battleIndex;
    }

    @Override
    public ArmyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArmyViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.pvp_army_cell_battle_screen, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        ImageView resultIcon = ((ArmyViewHolder) holder).resultIcon;
        // A fight shows a result only once it is reached and reported: with battleIndex 2 and five
        // results, positions 0 to 2 get an icon and 3 and 4 stay hidden, and a results list
        // shorter than the armies hides the rest. INVISIBLE rather than GONE keeps the cell's
        // layout the same either way.
        if (battleSummary == null || battleSummary.results == null || position > battleIndex || position >= battleSummary.results.length()) {
            resultIcon.setVisibility(View.INVISIBLE);
        } else {
            // Comparing with opponent flips the attacker's win for the other side. A result of 1
            // gives a thumb up on the player's list and a thumb down on the opponent's, and any
            // other value gives the reverse.
            boolean won = (battleSummary.results.optInt(position) == 1) != opponent;
            resultIcon.setImageResource(won ? DrawableResources.icon_thumbs_up : DrawableResources.icon_thumbs_down);
            resultIcon.setVisibility(View.VISIBLE);
        }
    }

    public class ArmyViewHolder extends ObjectListAdapter.BaseViewHolder {
        public final ViewHolderGroup binder;
        public final ImageView resultIcon;

        public ArmyViewHolder(View view) {
            super(view);
            // binder fills the cell's sub-views from each bound army model, while resultIcon is
            // set apart by bindItem for the cell's position.
            binder = new SubViewsFactory(view);
            resultIcon = view.findViewById(ViewIds2.battle_result);
        }

        @Override
        public void bind(Object item) {
            final PlayerArmyModel army = new PlayerArmyModel((PlayerArmy) item);
            binder.bindModel(army, null);
            // The listener is read at bind time, so one set later reaches cells only when they are
            // bound again. A null listener also clears the click handler a recycled cell kept from
            // before.
            itemView.setOnClickListener(tapListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapListener.onPvpArmyTap(army);
                }
            });
        }
    }
}
