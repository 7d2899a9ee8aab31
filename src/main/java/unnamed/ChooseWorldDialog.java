/*
 * Shows the worlds the server returns in a list inside the map screen. onCreateView inflates the
 * layout, sends the getWorlds command and shows a loading indicator. The response arrives in
 * WorldsResponseHandler, which hides the indicator and strips hidden worlds for players without
 * hidden-world access. It then passes the rest through applyWorldFilter before building the
 * adapter. applyWorldFilter calls containsWorldId once per world, and each call parses the
 * filteredWorldIds JSON string from the data store again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.WorldsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Dialog that shows the list of worlds to choose from.
 */
public class ChooseWorldDialog extends HCDialogFragment {
    /**
     * Set in onCreateView before the request is sent, so it exists when the response handler sets
     * its adapter.
     */
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup nullishContainer, Bundle savedInstanceState) {
        super.onCreateView(inflater, nullishContainer, savedInstanceState);
        View v = inflater.inflate(LayoutIds.choose_world_dialog, nullishContainer, false);
        listView = v.findViewById(ViewIds2.world_listview);
        ServerCommands.getWorlds(new WorldsResponseHandler());
        LoadingIndicator.show(getActivity());
        return v;
    }

    public class WorldsResponseHandler extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            onWorldsLoaded((CommandResponse) response);
        }

        public void onWorldsLoaded(CommandResponse response) {
            // Hidden before the success check, so a failed command also clears the loading
            // indicator shown in onCreateView.
            LoadingIndicator.hide();
            if (ServerCommands.hasSuccess(response)) {
                WorldsResult worlds = new WorldsResult(response.getReturnValue());
                // The loop below edits this list in place, so hidden worlds are removed from
                // worlds.worlds itself.
                ArrayList<WorldSummary> worldList = (ArrayList<WorldSummary>) worlds.worlds;
                for (Iterator<WorldSummary> worldIterator = worldList.iterator(); worldIterator.hasNext(); ) {
                    WorldSummary world = worldIterator.next();
                    // Hidden worlds are kept when no player is loaded yet or when the player has
                    // hidden-world access; only otherwise is each world checked.
                    if (HCApplication.getDataStore().player != null &&
                            !HCApplication.getDataStore().player.hasHiddenWorldAccess()) {
                        // hiddenWorldIds holds strings, so the numeric id is converted before the
                        // lookup; a world with id 42 matches only the entry "42".
                        if (HCApplication.getDataStore().sharedGameProperty.hiddenWorldIds.contains(String.valueOf(world.id))) {
                            // Removal goes through the iterator, so every hidden world is
                            // dropped from the list.
                            worldIterator.remove();
                        }
                    }
                }

                MapViewActivity activity = ((MapViewActivity)getActivity());
                // No adapter is set if the dialog has already left its activity when the response
                // arrives.
                if (activity != null) {
                    listView.setAdapter(new WorldListAdapter(activity, applyWorldFilter(worldList)));
                }
            }
        }
    }

    /**
     * With the filter off, the same list comes back unchanged. With it on,
     * BaseAppConfig.refreshing flips the meaning of the id list: when true only listed worlds are
     * kept, otherwise listed worlds are dropped. For ids [3, 7] and worlds 3, 5 and 7, refreshing
     * keeps 3 and 7, and not refreshing keeps 5.
     */
    public final ArrayList<WorldSummary> applyWorldFilter(final ArrayList<WorldSummary> worldsJSON) {
        if (HCApplication.getDataStore().sharedGameProperty.worldFilterEnabled) {
            final ArrayList<WorldSummary> filteredWorlds = new ArrayList();

            for (final WorldSummary worldSummary : worldsJSON) {
                if (BaseAppConfig.refreshing) {
                    if (containsWorldId(worldSummary.id)) {
                        filteredWorlds.add(worldSummary);
                    }
                } else if (!containsWorldId(worldSummary.id)) {
                    filteredWorlds.add(worldSummary);
                }
            }

            return filteredWorlds;
        } else {
            return worldsJSON;
        }
    }

    /**
     * Returns false when filteredWorldIds is null, and stops at the first matching entry.
     */
    public final boolean containsWorldId(final int id) {
        boolean containsId = false;
        if (HCApplication.getDataStore().sharedGameProperty.filteredWorldIds != null) {
            try {
                final JSONArray worldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.filteredWorldIds);

                for (int index = 0; index < worldIds.length(); ++index) {
                    if (worldIds.getInt(index) == id) {
                        containsId = true;
                        break;
                    }
                }
            } catch (JSONException exp) {
                // A parse failure, or an entry getInt cannot read before a match is reached, is
                // reported to Crashlytics and the id counts as absent.
                FirebaseCrashlytics.getInstance().recordException(exp);
                exp.printStackTrace();
            }
        }

        return containsId;
    }
}
