/*
 * Lists the player's towns in a ProfileBasesAdapter and keeps the list in step with the game
 * model. It registers as a town update listener when its view is created and unregisters when the
 * view is destroyed. It must be hosted by a MapViewActivity. Update callbacks are posted to the UI
 * thread and ignored when the fragment is detached or the adapter is not yet built.
 */
package jp.talveren.warofnations.dialog.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;

import unnamed.ProfileBasesAdapter;

public class ProfileBasesFragment extends Fragment implements PlayerTownUpdateListener {

    private ListView listView;
    ProfileBasesAdapter basesAdapter;
    /**
     * Held so an abandon callback can clear the town outline on the map renderer.
     */
    MapViewActivity mapActivity;

    public ProfileBasesFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_bases, container, false);
        listView = (ListView) v.findViewById(R.id.lvBases);

        // The cast fails for any host other than MapViewActivity.
        mapActivity = (MapViewActivity) getActivity();
        basesAdapter = new ProfileBasesAdapter(mapActivity);
        listView.setAdapter(basesAdapter);

        HCApplication.gameModel().addPlayerTownUpdateListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removePlayerTownUpdateListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPlayerTownAbandoned(final PlayerTown playerTown) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (basesAdapter != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        basesAdapter.removePlayerTown(playerTown);
                        // Passing null clears the outline after the abandoned town leaves the
                        // list.
                        mapActivity.getMapViewRenderer().updateTownOutline(null);
                    }
                });

            }
        }
    }

    @Override
    public void onPlayerTownsUpdate(final List<PlayerTown> towns) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (basesAdapter != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Hands the whole list to the adapter on the main thread.
                        basesAdapter.updatePlayerTowns(towns);
                    }
                });

            }
        }
    }

}
