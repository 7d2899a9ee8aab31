/*
 * Shows a dialog listing the player's towns sorted nearest first from a hex coordinate passed in
 * the arguments, and routes a picked town onward according to an integer action code that also
 * comes from the arguments. onCreateView reads hexX, hexY and the action, sets the title, chooses
 * which towns to list, sorts them with distanceComparator and gives them to a TownSelectAdapter.
 * When the adapter reports a tap, onTownSelected adds the town to the same argument bundle and
 * opens either the teleport outpost detail fragment or an army selection or creation dialog. The
 * back button pops or clears the activity's back stack depending on tutorial state.
 */
package jp.talveren.warofnations.dialog.bottom;

import jp.talveren.warofnations.util.HexUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.GameActivity;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.ArmySelectDialog;
import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StringIds;
import jp.talveren.warofnations.dialog.teleport.TeleportOutpostDetailDialogFragment;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

public class TownSelectDialogFragment extends HCDialogFragment implements View.OnClickListener, TownSelectAdapter.TownSelectListener {

    public View backButton;
    public HorizontalListView townListView;

    /**
     * Mutable origin that onCreateView fills from the arguments; the comparator and the adapter
     * both read this same instance, so it must be set before sorting and before the adapter is
     * created.
     */
    public final HexCoord hexCoord;
    /**
     * Action code from the arguments: 4 lists teleportable towns and opens the teleport flow, 1
     * drops the town at hexCoord, and any other value lists all towns.
     */
    public int action;
    /**
     * Orders towns nearest first by float hex distance from hexCoord; for example, towns at 5.0
     * and 2.0 sort with 2.0 first, and because Collections.sort is stable, equal distances keep
     * their store order.
     */
    public final Comparator distanceComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            PlayerTown lhsTown = (PlayerTown) lhs;
            PlayerTown rhsTown = (PlayerTown) rhs;
            return Float.compare(HexUtil.linearDistanceFrom(TownSelectDialogFragment.this.hexCoord, lhsTown.hexCoord), HexUtil.linearDistanceFrom(TownSelectDialogFragment.this.hexCoord, rhsTown.hexCoord));
        }

    };

    /**
     * Starts as a default HexCoord; onCreateView overwrites its column and row whenever arguments
     * exist.
     */
    public TownSelectDialogFragment() {
        this.hexCoord = new HexCoord();
    }

    //filter out the current town from the input list of PlayerTowns
    public static List excludeCurrentTown(List townList, HexCoord hexCoord) {
        // If no town stands at hexCoord, the returned copy matches the input; otherwise
        // remove(Object) drops only the first element equal to that town, and the caller's list is
        // left untouched.
        PlayerTown currentTown = HCApplication.getDataStore().findTownAt(hexCoord);
        List filteredTownList = new ArrayList(townList);
        if (currentTown != null) {
            filteredTownList.remove(currentTown);
        }
        return filteredTownList;
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        // The back button and the town list follow the close button's visibility, so hiding one
        // hides all three.
        ViewUtils.setVisible(this.backButton, visible);
        ViewUtils.setVisible(this.townListView, visible);
        super.setCloseButtonVisible(visible);
    }

    @Override
    public void onTownSelected(PlayerTown town) {
        // The existing bundle is reused, so the next fragment also receives hexX, hexY and the
        // action, plus the town under PlayerTown's simple class name; arguments must be non-null
        // here because putSerializable is called on it.
        Bundle arguments = getArguments();
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        // The activity has to be a MapViewActivity for this cast; a null activity skips every step
        // except the sound.
        GameActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            arguments.putSerializable(PlayerTown.class.getSimpleName(), town);
            if (action == 4) {
                activity.showFragmentWithArgs(
                        TeleportOutpostDetailDialogFragment.class, ViewIds2.bottom_content, arguments);
            }
            else {
                // The armyTemplatesEnabled flag, queried with the tutorial-disabled state as its
                // second argument, decides between opening ArmySelectDialog in the bottom content
                // area and showing a new ArmyCreateDialogFragment.
                if (HCBaseApplication.currentConnectionManager()
                        .getBoolean("armyTemplatesEnabled",
                                HCApplication.currentSettings().isTutorialDisabled())) {
                    activity.showFragmentWithArgs(ArmySelectDialog.class,
                            ViewIds2.bottom_content, arguments);
                }
                else {
                    ArmyCreateDialogFragment fragment = new ArmyCreateDialogFragment();
                    showDialogWithArgs(getFragmentManager(), fragment, arguments);
                }
            }
        }
    }

    @Override
    public void onCloseClicked() {
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Outside the tutorial only the top back-stack entry is popped; during the tutorial the
        // step advances with 2350 and the whole back stack is cleared.
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            activity.popBackStack();
        }
        else {
            HCApplication.currentSettings().advanceToStepWith(
                    2350, activity);
            activity.clearBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // The root view shares the same debounced listener, but any click other than the back
        // button is ignored here.
        if (v == this.backButton) {
            this.onCloseClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.town_select_dialog, container, false);

        // A single DebouncedClickListener wrapping this fragment serves both the root view and the
        // back button.
        DebouncedClickListener listener = new DebouncedClickListener(this);
        view.setOnClickListener(listener);
        this.backButton = view.findViewById(ViewIds2.back_button);
        this.backButton.setOnClickListener(listener);

        this.townListView = view.findViewById(ViewIds2.bases_horizontallistview);

        Bundle arguments = getArguments();
        // Without arguments, the title is not set, no adapter is attached and hexCoord keeps its
        // default.
        if (arguments != null) {
            this.hexCoord.column = arguments.getInt("hexX");
            this.hexCoord.row = arguments.getInt("hexY");

            // Set the title of the dialog.
            TextView titleView = view.findViewById(ViewIds2.title_textview);
            this.action = arguments.getInt("jp.talveren.warofnations.action");
            // Actions 0, 2 and 3 share one title, 1 and 5 share another and 4 has its own; any
            // other value leaves the title from the layout.
            switch (this.action) {
                case 0:
                    titleView.setText(getResources().getString(StringIds.string_551));
                    break;
                case 2:
                case 3:
                    titleView.setText(getResources().getString(StringIds.string_551));
                    break;
                case 4:
                    titleView.setText(getResources().getString(StringIds.string_550));
                    break;
                case 5:
                    titleView.setText(getResources().getString(StringIds.string_553));

                    break;
                case 1:
                    titleView.setText(getResources().getString(StringIds.string_553));
                    break;
            }
            //set up the town list view with town list related to this dialog
            TownSelectAdapter adapter = new TownSelectAdapter(
                    getActivity(), this.hexCoord, this);

            this.townListView.setAdapter(adapter);
            // Pick the towns to list, then sort them by distance from hexCoord.
            List localTowns;
            // Action 4 narrows the list to teleportable towns, and action 1 removes the town at
            // the origin so it cannot pick itself.
            if (action == 4) {
                localTowns = TeleportOutpostDetailDialogFragment.filterTeleportableTowns(
                        HCApplication.getDataStore().getTownsCopy());
            }
            else if (action == 1) {
                localTowns = excludeCurrentTown(
                        HCApplication.getDataStore().getTownsCopy(), this.hexCoord);
            }
            else {
                localTowns = HCApplication.getDataStore().getTownsCopy();
            }
            // The adapter is already attached, so setData is followed by notifyDataSetChanged to
            // refresh the list.
            Collections.sort(localTowns, this.distanceComparator);
            adapter.setData(localTowns);
            adapter.notifyDataSetChanged();

            // Let the title scroll.
            titleView.setSelected(true);
        }

        return view;
    }
}
