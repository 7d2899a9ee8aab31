/*
 * Dialog fragment that shows the PvP tiers in a horizontal list and the player's trophy count.
 * onCreateView inflates the layout, builds the adapter from the game data's tier list, scrolls to
 * the player's current tier and fills in the trophy text. updateTrophyCount reads the count again
 * from the data store and writes into the view found in onCreateView, so it may only be called
 * after that view exists. onEvent only requires a non-null event type, and the remaining overrides
 * defer to the superclass.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class PvpTierInfoDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public RecyclerView recyclerView;

    public PvpTierAdapter adapter;

    public CustomTextView trophyCount;

    @Override
    public void onEvent(String eventType, Bundle data) {
        Objects.requireNonNull(eventType);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void handleBack() {
        super.handleBack();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.pvp_tier_infodetails, container, false);
        this.recyclerView = rootView.findViewById(ViewIds2.pvptierinfo_recycler_view);
        // The tiers scroll sideways and are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, changes to the tier items appear without animation.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new PvpTierAdapter();
        this.adapter.setItems(HCBaseApplication.getGameData().getPvpTiers());
        this.adapter.setContext(getContext());
        this.adapter.setActivity(getActivity());
        this.recyclerView.setAdapter(this.adapter);
        try {
            // Any exception from looking up the current tier or scrolling is swallowed so the view
            // is still built and returned; a tier not found in the list gives index -1.
            this.recyclerView.scrollToPosition(HCBaseApplication.getGameData().getPvpTiers().indexOf(HCApplication.getDataStore().pvpModel.getTier()));
        } catch (Exception e) {
        }
        this.trophyCount = rootView.findViewById(ViewIds2.trophy_count);
        updateTrophyCount();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    public final void updateTrophyCount()
    {
        // trophyCount is set in onCreateView; calling this before then dereferences a null field.
        trophyCount.setText(String.valueOf(HCApplication.getDataStore().pvpModel.getTrophyCount()));
    }
}
