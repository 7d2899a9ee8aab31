/*
 * Shows the alliance's event locations in a list tab. With a guild, it reads the event from the
 * arguments, shows a loading indicator and sends a request. The callback then fills the list from
 * the data store or shows a no-event tile. Without a guild, only a not-in-alliance message is
 * shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.models.LocalEvent;

public class LocationsFragment extends Fragment {

    public ListView locationsList;
    public TextView noEventTile;
    public TosLocationsAdapter adapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(LayoutIds.tos_locations_tab, container, false);

        locationsList = parentView.findViewById(ViewIds2.locations_listview);
        noEventTile = parentView.findViewById(ViewIds2.no_event_tile_on_map);
        // Stays hidden until a response arrives; the callback then chooses between this tile and
        // the list.
        noEventTile.setVisibility(View.GONE);

        // Players with no guild get the not-in-alliance text, and no request is made.
        if (HCApplication.getDataStore().getGuild() != null) {
            adapter = new TosLocationsAdapter((MapViewActivity) getActivity());
            locationsList.setAdapter(adapter);

            // The event is stored under the LocalEvent class name. With no arguments or no event,
            // the list stays empty and no loading indicator appears.
            final Bundle args = getArguments();
            LocalEvent event = null;
            if (args != null)
                event = (LocalEvent) args.getSerializable(LocalEvent.class.getName());

            if (event != null) {
                LoadingIndicator.show(getActivity());
                new TosRequester().requestTos(event, new LocationsCallback());
            }
        } else {
            TextView notInAlliance = parentView.findViewById(ViewIds2.not_in_alliance_textview);
            notInAlliance.setVisibility(View.VISIBLE);
            locationsList.setVisibility(View.GONE);

        }
        return parentView;
    }

    /**
     * Runs when the request completes, as an inner class so it can reach the fragment's views,
     * adapter and activity.
     */
    public class LocationsCallback extends CommandCallback {
        @Override
        public void onResult(Object result) {
            updateLocations((CommandResponse) result);
        }

        public void updateLocations(CommandResponse response) {
            // Hidden before any check, so the indicator goes away even for an invalid response or
            // a detached fragment.
            LoadingIndicator.hide();
            FragmentActivity activity = getActivity();
            // getActivity is null once the fragment is detached, and then the views are left
            // untouched.
            if (activity != null && ResponseValidator.isValidResponse(response, activity)) {
                // The locations are read from the shared data store, not from the response itself;
                // a null or empty list shows the no-event tile.
                List locations = HCApplication.getDataStore().getTosNodes();
                if (locations != null && !locations.isEmpty()) {
                    noEventTile.setVisibility(View.GONE);
                    locationsList.setVisibility(View.VISIBLE);
                    adapter.setItems(locations);

                } else {
                    noEventTile.setVisibility(View.VISIBLE);
                    locationsList.setVisibility(View.GONE);
                }
            }
        }
    }
}
