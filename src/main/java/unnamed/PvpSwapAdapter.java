/*
 * List adapter that shows player armies as cells. Tapping a cell broadcasts a swap event that
 * carries the tapped army and the army set on the adapter through setArmy.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.warofnations.EventManager;

public class PvpSwapAdapter extends ObjectListAdapter {

    /**
     * Read when a cell is tapped, not when it is bound, so the event carries whatever army was set
     * most recently.
     */
    public PlayerArmyModel army;
    public Context context;

    /**
     * Class encapsulating the view of a PVP army.
     */
    public class PvpArmyViewHolder extends ObjectListAdapter.BaseViewHolder {

        public final View itemView;
        public final ViewHolderGroup binder;

        public PvpArmyViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.binder = new SubViewsFactory(view);
        }

        @Override
        public void bind(Object item) {
            // The items must be PlayerArmyModel instances, or the cast throws ClassCastException.
            PlayerArmyModel army = (PlayerArmyModel) item;
            bindArmy(army);
        }

        /**
         * Bind army data to the view holder
         */
        public void bindArmy(final PlayerArmyModel army) {
            binder.bindModel(army, null);
            // The listener is replaced on every bind, so a recycled row always sends the army it
            // currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("player_army_to_swap", army);
                    // Reads the adapter's field through the static accessor at click time.
                    extras.putSerializable("player_army_tobeswapped", getArmy(PvpSwapAdapter.this));
                    EventManager.getInstance().dispatchEvent("onPvpSwapPlayerArmy", extras);
                }
            });
        }
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
    }

    @Override
    public PvpArmyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters only. With attachToRoot false, the inflated view
        // is not added to it here.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.pvp_army_cell_battle_screen, parent, false);

        return new PvpArmyViewHolder(view);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setArmy(PlayerArmyModel army) {
        this.army = army;
    }

    public static PlayerArmyModel getArmy(PvpSwapAdapter adapter) {
        return adapter.army;
    }
}
