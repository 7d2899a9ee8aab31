/*
 * Lists the game state's deployed armies, lets the column headers choose the sort key and
 * direction, and runs a confirm-then-send flow that returns every army home. onCreateView wires
 * the header buttons and the parent fragment's return-all button, builds the adapter and
 * subscribes to two EventManager events; onDestroyView undoes this and releases the adapter. Event
 * handlers and the server callback post their view work to the UI thread. There, showArmies
 * refreshes the adapter and the empty view and rebuilds mDeployedArmies, the non-returning subset
 * whose size decides whether return-all is enabled.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmiesResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.DeployedArmyHelper;

/**
 * Shows the player's deployed armies, lets the player sort them by column and return all of them at once.
 */
public class DeployedArmiesFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {

    /**
     * Set to null in onDestroyView, so later uses in removeArmy, showArmies and onHeaderClicked
     * check it first.
     */
    private DeployedArmyAdapter mAdapter;
    /**
     * Holds only the armies not already returning home. It is rebuilt from scratch on each
     * showArmies and shrunk by removeArmy, and its size gates the return-all button.
     */
    private List<DeployedArmy> mDeployedArmies;
    private View mEmptyView;
    /**
     * Belongs to the parent fragment's view, not this one, so it can be null and is checked before
     * setup and in updateReturnButtonState.
     */
    private AutoResizeTextView mReturnAllButton;
    private View mActionHeaderButton;
    private View mFromHeaderButton;
    private View mToHeaderButton;
    private View mTimeHeaderButton;
    /**
     * The header drawn as sorted; together with mSortAscending it records the order last given to
     * the adapter.
     */
    private View mSelectedHeader;
    /**
     * False draws the header with the "up" background, true with the "down" one.
     */
    private boolean mSortAscending;

    public DeployedArmiesFragment() {
        // empty, required constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.reports_deployed_tab, container, false);

        // Set return all button
        mReturnAllButton = getParentFragment().getView().findViewById(ViewIds2.return_all_armies_btn);
        // If the parent's view has no such button, return-all is simply not offered and the button
        // state is never updated.
        if (mReturnAllButton != null) {
            mReturnAllButton.setVisibility(View.VISIBLE);
            mReturnAllButton.setOnClickListener(this);
        }

        // Set header buttons
        mActionHeaderButton = v.findViewById(ViewIds2.header_action_button);
        mFromHeaderButton = v.findViewById(ViewIds2.header_from_button);
        mTimeHeaderButton = v.findViewById(ViewIds2.header_time_button);
        mToHeaderButton = v.findViewById(ViewIds2.header_to_button);

        mActionHeaderButton.setOnClickListener(this);
        mFromHeaderButton.setOnClickListener(this);
        mTimeHeaderButton.setOnClickListener(this);
        mToHeaderButton.setOnClickListener(this);

        // The fragment's fields outlive its view, so a previously selected header is reset before
        // ACTION is selected, not ascending. This matches the adapter created below.
        if (mSelectedHeader != null) {
            mSelectedHeader.setBackgroundResource(DrawableResources.button_table_header);
        }
        mSelectedHeader = mActionHeaderButton;
        mSortAscending = false;
        mSelectedHeader.setBackgroundResource(DrawableResources.button_table_header_up);

        mEmptyView = v.findViewById(ViewIds2.empty_textview);
        ListView armyItemListView = v.findViewById(ViewIds2.armies_listview);
        // The adapter's initial sort must agree with the header state set just above: ACTION, with
        // mSortAscending false.
        mAdapter = new DeployedArmyAdapter(getActivity(), DeployedArmyHelper.ArmySortType.ACTION,
                mSortAscending);
        armyItemListView.setAdapter(mAdapter);

        // Registered after the adapter exists. Both names must be removed again in onDestroyView.
        EventManager.getInstance().addListener(this, "onDeployedArmiesChanged");
        EventManager.getInstance().addListener(this, "onDeployedArmyRemoved");

        // Must come before updateReturnButtonState, which reads the mDeployedArmies that
        // showArmies builds.
        showArmies(HCApplication.getGameState().armyModel.getArmies());
        updateReturnButtonState();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Removed under the same names used in onCreateView, so no further events reach a fragment
        // whose view is gone.
        EventManager.getInstance().removeListener(this, "onDeployedArmiesChanged");
        EventManager.getInstance().removeListener(this, "onDeployedArmyRemoved");

        mActionHeaderButton.setOnClickListener(null);
        mFromHeaderButton.setOnClickListener(null);
        mTimeHeaderButton.setOnClickListener(null);
        mToHeaderButton.setOnClickListener(null);

        // release any held resources
        if (mAdapter != null) {
            // Nulling the adapter makes runnables still queued by removeArmy, or reaching
            // showArmies, skip their adapter work.
            mAdapter.releaseHolders();
            mAdapter = null;
        }

        super.onDestroyView();
    }


    @Override
    public void onEvent(String name, Bundle args) {
        DeployedArmy deployedArmy;
        // Only the two names registered in onCreateView are handled. A removal carries the army
        // serialized in args under DeployedArmy's class name, while a change reloads the whole
        // list from the army model.
        switch (name) {
            case "onDeployedArmyRemoved":
                deployedArmy = (DeployedArmy) args.getSerializable(DeployedArmy.class.getName());
                removeArmy(deployedArmy);
                break;
            case "onDeployedArmiesChanged":
                reloadArmies(HCApplication.getGameState().armyModel.getArmies());
        }
    }


    /**
     * The removal runs through UiThreadHelper.runOnUiThread and does nothing once the adapter has
     * been released.
     */
    private void removeArmy(final DeployedArmy deployedArmy) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.removeArmy(deployedArmy);
                    // list.remove matches by equals. An army that was already returning is not in
                    // this list, so only its adapter row disappears. Updating this list keeps the
                    // button state below in step with the rows.
                    mDeployedArmies.remove(deployedArmy);
                    updateReturnButtonState();
                    // This only ever shows the empty view; hiding it again is left to showArmies.
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v == mActionHeaderButton || v == mFromHeaderButton || v == mToHeaderButton
                || v == mTimeHeaderButton) {
            onHeaderClicked(v);

        } else if (v == mReturnAllButton) {
            // The dialog is configured through bundle keys that hold string resource ids, except
            // the message, which is resolved to text here.
            Bundle args = new Bundle();
            args.putInt("dialogTitle", StringIds.return_all_armies_text);
            args.putString("dialogMessage",
                    getString(StringIds.return_all_armies_confirmation));
            args.putInt("confirmButtonText", StringIds.string_448);
            args.putInt("cancelButtonText", StringIds.string_165);

            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();

            HCDialogFragment.showDialogInstance(getFragmentManager(),
                    dialog, args, true);
            // The listener is attached after showDialogInstance, and the return is started only if
            // the dialog reports a confirmation when it closes.
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dialogFragment) {
                    try {
                        if (dialog.isConfirmed()) {
                            // Disabled before the task starts so a second tap can't send another
                            // request. Each branch of mReturnCallback re-evaluates the button from
                            // what is still returnable.
                            mReturnAllButton.setEnabled(false);
                            new ReturnAllArmiesTask().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called when one of the column header buttons is pressed.
     */
    private void onHeaderClicked(View headerButton) {
        // Set the selected header button up or down
        if (mSelectedHeader == headerButton) {
            // Clicking the active header flips the direction. For example, ACTION starts
            // descending ("up"), becomes ascending ("down") on the next click, and goes back on
            // the one after.
            mSortAscending = !mSortAscending;
            int bg = mSortAscending ? DrawableResources.button_table_header_down
                    : DrawableResources.button_table_header_up;
            mSelectedHeader.setBackgroundResource(bg);
        } else {
            // Switching columns restores the old header's plain background, and the new column
            // starts descending.
            if (mSelectedHeader != null) {
                mSelectedHeader.setBackgroundResource(DrawableResources.button_table_header);
            }
            mSelectedHeader = headerButton;
            mSortAscending = false;
            mSelectedHeader.setBackgroundResource(DrawableResources.button_table_header_up);
        }

        // Sort deployed armies based on the sort type of the selected header
        DeployedArmyHelper.ArmySortType headerSortType;
        // Maps the button id to a sort type. Any unmatched id, including the action header, falls
        // back to ACTION.
        int headerButtonId = headerButton.getId();
        if (headerButtonId == ViewIds2.header_from_button) {
            headerSortType = DeployedArmyHelper.ArmySortType.FROM;
        } else if (headerButtonId == ViewIds2.header_to_button) {
            headerSortType = DeployedArmyHelper.ArmySortType.TO;
        } else if (headerButtonId == ViewIds2.header_time_button) {
            headerSortType = DeployedArmyHelper.ArmySortType.TIME;
        } else {
            headerSortType = DeployedArmyHelper.ArmySortType.ACTION;
        }

        if (mAdapter != null) {
            // The adapter does the reordering; the fields above only remember it for the next
            // click.
            mAdapter.sortArmies(headerSortType, mSortAscending);
        }
    }


    /**
     * Sends the return-home command off the UI thread. The outcome arrives through mReturnCallback
     * rather than onPostExecute.
     */
    private class ReturnAllArmiesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ServerCommands.sendArmyHome(mReturnCallback);
            return null;
        }
    }

    /**
     * Handles the reply to return-all. Every view update in it is posted through UiThreadHelper
     * instead of touching views directly.
     */
    private final CommandCallback mReturnCallback = new CommandCallback() {
        @Override
        public void onResponse(Object result) {
            handleResponse((CommandResponse) result);
        }

        public void handleResponse(CommandResponse response) {
            // The map is refreshed before the result is checked, whatever the outcome. The cast
            // requires the host activity to be a MapViewActivity.
            MapViewActivity mapView = (MapViewActivity) getActivity();
            HCApplication.getGameState().refreshMapView(mapView);

            if (ResponseValidator.isSuccess(response, getActivity())) {

                PlayerDeployedArmiesResult data = new PlayerDeployedArmiesResult(response.getReturnValue());
                // On success, the server's army list replaces the model's, and the view then
                // reloads from the model, not from data directly.
                if (data.deployedArmies != null) {
                    HCApplication.getSoundManager().play(GameSound.randomSound());
                    HCApplication.getGameState().armyModel.setArmies(data.deployedArmies);
                    UiThreadHelper.runOnUiThread(DeployedArmiesFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            applyArmies(DeployedArmiesFragment.this,
                                    HCApplication.getGameState().armyModel.getArmies());
                            // applyArmies has just rebuilt mDeployedArmies, so the button stays
                            // enabled only if some army is still not returning.
                            updateReturnButtonAfterChange(DeployedArmiesFragment.this);

                            // The toast happens only when no army is left that isn't
                            // already returning.
                            if (getArmies(DeployedArmiesFragment.this).size() == 0) {
                                Toast.makeText(getActivity(), "All your armies have started returning", Toast.LENGTH_SHORT).show();
                                HCApplication.getSoundManager().play(GameSound.randomSound());
                            }
                        }
                    });
                } else {
                    // A success without an army list leaves the model untouched, but the button
                    // that was disabled on confirm still has to be re-evaluated.
                    Log.e("RETURN ALL ARMIES", "Null deployed army response!");
                    UiThreadHelper.runOnUiThread(DeployedArmiesFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            updateReturnButtonAfterChange(DeployedArmiesFragment.this);
                        }
                    });
                }
            } else {
                Log.e("RETURN ALL ARMIES",
                        "Error - " + JsonParser.optString(response.getReturnValue(), "reason"));
                UiThreadHelper.runOnUiThread(DeployedArmiesFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        updateReturnButtonAfterChange(DeployedArmiesFragment.this);
                    }
                });
            }

        }
    };

    /**
     * These static bridges let the anonymous callback and runnables reach the given fragment's
     * members; each simply forwards.
     */
    private static void applyArmies(DeployedArmiesFragment frag, List<DeployedArmy> armies) {
        frag.showArmies(armies);
    }

    private static List<DeployedArmy> getArmies(DeployedArmiesFragment frag) {
        return frag.mDeployedArmies;
    }

    private static void updateReturnButtonAfterChange(DeployedArmiesFragment frag) {
        frag.updateReturnButtonState();
    }

    /**
     * Applies the list captured when the event fired, later, on the UI thread.
     */
    private void reloadArmies(final List<DeployedArmy> armies) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                applyArmies(DeployedArmiesFragment.this, armies);
                updateReturnButtonAfterChange(DeployedArmiesFragment.this);
            }
        });
    }

    private void updateReturnButtonState() {
        if (mReturnAllButton != null) {
            // Enabled only while some army is not yet returning. For example, three deployed
            // armies that are all returning leave the button disabled.
            mReturnAllButton.setEnabled(mDeployedArmies != null && mDeployedArmies.size() > 0);
        }
    }

    private void showArmies(List<DeployedArmy> armies) {
        // A null or empty list shows the empty-state view; anything else hides it.
        if (armies != null && !armies.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            // The adapter gets every army, returning or not, while mDeployedArmies below keeps
            // only the returnable ones.
            mAdapter.setArmies(armies);
        }
        // Keep a parallel list that only contains the armies that aren't returning yet
        filterReturningArmies(armies);
    }

    /** Filters any returning armies from global list and sets that as the returnable army list */
    private void filterReturningArmies(List<DeployedArmy> armies) {
        // Replaced with a new list rather than cleared, so it is never the caller's list. For
        // example, armies A (returning) and B give [B].
        mDeployedArmies = new ArrayList<>();
        for (DeployedArmy army : armies) {
            if (!army.isReturningHome) {
                mDeployedArmies.add(army);
            }
        }
    }
}
