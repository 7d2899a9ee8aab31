/*
 * Shows a dialog with a horizontal list of armies that the player's army can be swapped with.
 * onCreateView inflates the layout, sets up the list, reads the army and the candidate list from
 * the fragment arguments, and only then calls populateAdapter, which depends on all three being
 * set. Clicks and events are received but change nothing, and the lifecycle overrides only call
 * through to the superclass.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class ArmySwapDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public ArrayList armies;
    public PlayerArmyModel playerArmy;
    public RecyclerView recyclerView;

    /**
     * Builds a fresh adapter on each call and replaces the one on the list, so it needs
     * recyclerView assigned first or it throws NullPointerException.
     */
    public final void populateAdapter() {
        PvpSwapAdapter pvpSwapAdapter = new PvpSwapAdapter();
        pvpSwapAdapter.setItems(this.armies);
        pvpSwapAdapter.setArmy(this.playerArmy);
        pvpSwapAdapter.setContext(getContext());
        this.recyclerView.setAdapter(pvpSwapAdapter);
    }

    @Override
    public void onEvent(String fromClass, Bundle bundle) {
        // A null sender throws NullPointerException; any other event is ignored.
        Objects.requireNonNull(fromClass);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(LayoutIds.pvp_army_swap_dialog, container, false);
        RecyclerView recyclerView = inflate.findViewById(ViewIds2.playerarmytoswap_recyclerview);
        this.recyclerView = recyclerView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing null turns off item change animations for this list.
        this.recyclerView.setItemAnimator(null);
        // getArguments() must be non-null; a missing key leaves the field null and it is handed to
        // the adapter as is.
        this.playerArmy = (PlayerArmyModel) getArguments().getSerializable("pvpplayerarmytobeswapped");
        this.armies = (ArrayList) getArguments().getSerializable("pvpplayerarmiestoswap");
        populateAdapter();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
