/*
 * Lists the player's towns through TownListAdapter. While started it listens for two events: a
 * towns-changed event reloads the full list from the data store, and an abandon event removes one
 * town. Every adapter change is posted through UiThreadHelper.runOnUiThread, and updates are
 * dropped while no adapter exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTown;

public class TownListFragment extends Fragment implements EventManager.OnEventReceivedListener {
    public TownListAdapter adapter;

    public static TownListAdapter getAdapter(TownListFragment townListFragment) {
        return townListFragment.adapter;
    }

    /**
     * Listeners live only between onStart and onStop; the reload here picks up changes missed
     * while stopped.
     */
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().addListener(this, "onPlayerTownsChanged");
        updateTowns(HCApplication.getDataStore().getTownsCopy());
    }

    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().removeListener(this, "onPlayerTownsChanged");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.profile_bases_tab, container, false);
        ListView list = v.findViewById(ViewIds2.bases_listview);
        this.adapter = new TownListAdapter(getActivity());
        list.setAdapter(this.adapter);
        return v;
    }

    @Override
    public void onEvent(String s, final Bundle data) {
        switch (s) {
            case "onPlayerTownsChanged":
                updateTowns(HCApplication.getDataStore().getTownsCopy());
                return;
            case "onPlayerTownAbandoned":
                // The key is the full class name here, unlike the simple name the abandon dialog
                // uses, so the sender must store the town under PlayerTown.class.getName().
                onTownAbandoned((PlayerTown) data.getSerializable(PlayerTown.class.getName()));
                return;
            default:
                return;
        }
    }

    private void updateTowns(final List playerTowns) {
        // Without an adapter the update is dropped, since no view has been created to show it.
        if (this.adapter != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                public void run() {
                    TownListFragment.getAdapter(TownListFragment.this).setTowns(playerTowns);
                }
            });
        }
    }

    private void onTownAbandoned(final PlayerTown town) {
        if (this.adapter != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                public void run() {
                    // Removes only the abandoned town, leaving the rest of the list as it was.
                    TownListFragment.getAdapter(TownListFragment.this).removeTown(town);
                }
            });
        }
    }
}
