/*
 * Shows the armies defending one map hex. onCreateView reads the hex and the army type from the
 * arguments, builds an ArmyListAdapter and subscribes to three army events. Matching events post
 * updateViews to the UI thread, which refreshes the adapter for the hex, updates the count label
 * and switches between the list and the lost-stronghold text. With no arguments, no adapter is
 * made and no listeners are added; listeners are removed in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * A fragment that displays armies deployed to defend a stronghold.
 */
public class HoldoutAlliesFragment extends Fragment implements EventManager.OnEventReceivedListener {

    public HexCoord coord;
    public ArmyListAdapter adapter;
    public ListView armiesList;
    public TextView armiesText;
    public TextView lostStrongholdText;
    // type of army read from the arguments; 2 is a TOS army
    public int armyType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.holdout_allies_tab, container, false);
        armiesText = view.findViewById(ViewIds2.armies_textview);
        armiesList = view.findViewById(ViewIds2.armies_listview);
        lostStrongholdText = view.findViewById(ViewIds2.lost_stronghold_textview);

        // process the args as necessary to fill the class vars
        Bundle args = getArguments();
        coord = new HexCoord();
        // Missing keys fall back to column and row 0 and army type 1.
        if (args != null) {
            coord.column = args.getInt("hexX", 0);
            coord.row = args.getInt("hexY", 0);
            armyType = args.getInt(HoldoutDialogFragment.typeKey, 1);
            // TOS armies use their own text
            if(armyType == 2){
                lostStrongholdText.setText(StringIds.string_1001_tos);
            }
            // The hosting activity must be a MapViewActivity, or this cast throws.
            adapter = new ArmyListAdapter((MapViewActivity) getActivity(), armyType);
            armiesList.setAdapter(adapter);
            // The first fill is this direct call, made before any listener is registered.
            updateViews();

            EventManager.getInstance().addListener(this, "onIncomingArmyChanged");
            EventManager.getInstance().addListener(this, "onDeployedArmiesChanged");
            EventManager.getInstance().addListener(this, "onDeployedArmyRemoved");
        }

        TextView locationTextView = view.findViewById(ViewIds2.location_textview);
        // A local clone shadows the field only for building the location label.
        HexCoord coord = this.coord.clone();

        locationTextView.setText(getString(StringIds.string_376, coord.column, coord.row));

        return view;
    }

    public final void scheduleUpdate() {
        // updateViews changes views, so event-driven refreshes are posted through
        // UiThreadHelper.runOnUiThread.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                refreshOnUiThread(HoldoutAlliesFragment.this);
            }
        });
    }

    public static void refreshOnUiThread(HoldoutAlliesFragment holdoutAliesFragment) {
        holdoutAliesFragment.updateViews();
    }

    public final void updateViews() {
        adapter.refreshForCoord(coord);
        int numArmies = adapter.getCount();
        // Formats the current count with a fixed 50, e.g. 3 armies gives the values 3 and 50.
        armiesText.setText(getString(StringIds.string_952, numArmies, 50));

        // An empty list hides the list view and shows the lost-stronghold text in its place.
        boolean noArmies = (numArmies == 0);
        armiesList.setVisibility(noArmies ? View.GONE : View.VISIBLE);
        lostStrongholdText.setVisibility(noArmies ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        switch (eventName) {
            case "onIncomingArmyChanged":
                // Incoming army changes only count when the bundle flags a KOH or TOS army;
                // missing flags read as false.
                boolean isKOH = data.getBoolean("isKohArmy", false);
                boolean isTOS = data.getBoolean("isTOSArmy", false);
                if (isKOH || isTOS) {
                    scheduleUpdate();
                }
                return;

            case "onDeployedArmiesChanged":
            // Both deployment events fall through to the same refresh.
            case "onDeployedArmyRemoved":
                scheduleUpdate();
                return;
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the three registrations from onCreateView; it also runs when that method added
        // none.
        EventManager.getInstance().removeListener(this, "onIncomingArmyChanged");
        EventManager.getInstance().removeListener(this, "onDeployedArmiesChanged");
        EventManager.getInstance().removeListener(this, "onDeployedArmyRemoved");
        super.onDestroyView();
    }
}
