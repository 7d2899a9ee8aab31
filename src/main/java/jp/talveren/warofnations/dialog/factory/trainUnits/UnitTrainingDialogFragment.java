/*
 * Shows the units a building can train in a sideways-scrolling grid, with four resource counters
 * in two status bars. onCreateView finds the views, builds the adapter from the PlayerBuilding in
 * the fragment arguments and fills it, then starts a repeating task and registers for events.
 * populateUnits runs again on each "onPlayerReservesChanged" event, and ResourceTextUpdater
 * rewrites the counters on each timer tick and on each "onResourcesChanged" event. onDestroyView
 * undoes the registrations and stops the timer, so it must stay paired with onCreateView.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.ResourceIncome;

import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.RepeatingTask;
import unnamed.UiThreadHelper;
import unnamed.UnitTrainingAdapter;
import unnamed.UnitTypes;
import unnamed.ViewIds2;

public class UnitTrainingDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    /**
     * The right bar is looked up with the same oil and iron view ids as the left bar. onCreateView
     * swaps its icons to uranium and titanium, and ResourceTextUpdater writes the uranium and
     * titanium amounts into these two views.
     */
    public TextView rightUraniumText;
    public TextView rightTitaniumText;
    public TextView leftOilText;
    public TextView leftIronText;

    public RecyclerView unitsRecyclerView;
    public UnitTrainingAdapter unitAdapter;
    /**
     * Non-null only while a refresh task is running and resourceUpdater is registered.
     * onDestroyView resets it to null so the next onCreateView starts the task again.
     */
    public RepeatingTask refreshTimer;
    public HCGridLayoutManager gridLayoutManager;
    /**
     * Created once per fragment and reused across view recreations. It writes into the four text
     * view fields above, so it must only run after onCreateView has set them.
     */
    public final ResourceTextUpdater resourceUpdater = new ResourceTextUpdater();

    public final void populateUnits() {
        // The list is sorted in place before the adapter gets it, so it is always shown in
        // UnitTypes.ORDER order.
        if (unitAdapter == null) {
            // No adapter exists when onCreateView found no arguments, and in that case there is
            // nothing to refresh.
            return;
        }
        List unitTypes = HCBaseApplication.currentComponentRegistry().getTrainableUnits();
        Collections.sort(unitTypes, UnitTypes.ORDER);
        unitAdapter.setItems(unitTypes);
        unitAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCloseButtonVisible(boolean isVisible) {
        super.setCloseButtonVisible(isVisible);
        // Scrolling follows the close button's visibility. gridLayoutManager is only created in
        // onCreateView, so this must not be called before that.
        this.gridLayoutManager.setScrollable(isVisible);
    }

    @Override
    public String getDialogName() {
        return "UnitTrainingDialogFragment";
    }

    @Override
    public void onEvent(String name, Bundle parameters) {
        // The handler is registered only for "onPlayerReservesChanged", so the name is not
        // checked. The refresh is posted to the UI thread because it changes the adapter.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                populateUnits();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View banner = inflater.inflate(LayoutIds.unit_training_dialog, container, false);

        View rightResourceBar = banner.findViewById(ViewIds2.right_status_widget);
        rightUraniumText = rightResourceBar.findViewById(ViewIds2.oil_textview);
        rightTitaniumText = rightResourceBar.findViewById(ViewIds2.iron_textview);

        View leftResourceBar = banner.findViewById(ViewIds2.left_status_widget);
        leftOilText = leftResourceBar.findViewById(ViewIds2.oil_textview);
        leftIronText = leftResourceBar.findViewById(ViewIds2.iron_textview);

        ((ImageView) rightResourceBar.findViewById(ViewIds2.oil_imageview)).setImageResource(DrawableResources.icon_uranium);
        ((ImageView) rightResourceBar.findViewById(ViewIds2.iron_imageview)).setImageResource(DrawableResources.icon_titanium);

        unitsRecyclerView = banner.findViewById(ViewIds2.units_recyclerview);
        unitsRecyclerView.setHasFixedSize(true);

        // With HORIZONTAL orientation the span count is the number of rows, so units are laid out
        // in two rows that scroll sideways.
        int numCols = 2;
        gridLayoutManager = new HCGridLayoutManager(getContext(), numCols, GridLayoutManager.HORIZONTAL, false);
        unitsRecyclerView.setLayoutManager(gridLayoutManager);

        Bundle args = getArguments();
        if (args != null) {
            // The building is stored under the simple class name "PlayerBuilding". When arguments
            // exist, this entry is expected to be present, because its id and townId are read
            // straight away.
            PlayerBuilding building = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());

            unitAdapter = new UnitTrainingAdapter(getActivity(),
                    building.id,
                    building.townId);

            unitsRecyclerView.setAdapter(unitAdapter);
            populateUnits();
        }

        // Periodically refresh the resource amounts
        if (refreshTimer == null) {
            refreshTimer = new RepeatingTask();
            resourceUpdater.registerListener();
            refreshTimer.startWithDelay(5, new Runnable() {
                @Override
                public void run() {
                    // Each tick posts the updater to the UI thread because it sets TextView text.
                    UiThreadHelper.runOnUiThread(UnitTrainingDialogFragment.this, resourceUpdater);
                }
            });
        }
        // Matched by the removeListener call in onDestroyView.
        EventManager.getInstance().addListener(this, "onPlayerReservesChanged");
        return banner;
    }

    @Override
    public void onDestroyView() {
        EventManager.getInstance().removeListener(this, "onPlayerReservesChanged");
        if (refreshTimer != null) {
            // The listener is removed and the timer stopped together, so that neither can write
            // into views that are being destroyed.
            resourceUpdater.unregisterListener();
            refreshTimer.stop();
            refreshTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Grid manager that cannot scroll either way whenever scrollable is false, whatever the base
     * class reports.
     */
    public class HCGridLayoutManager extends GridLayoutManager {
        /**
         * Starts true. setCloseButtonVisible is the only caller shown that changes it.
         */
        public boolean scrollable = true;

        public HCGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public void setScrollable(boolean isScrollable) {
            this.scrollable = isScrollable;
        }

        @Override
        public boolean canScrollHorizontally() {
            // The flag can only take scrolling away: it is ANDed with the base result, so it never
            // enables a direction the base class forbids.
            return super.canScrollHorizontally() && this.scrollable;
        }

        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically() && this.scrollable;
        }
    }

    /**
     * Does two jobs: the timer runs it directly, and as an event listener it posts itself to the
     * UI thread on each resource change.
     */
    public class ResourceTextUpdater implements Runnable, EventManager.OnEventReceivedListener {

        public void unregisterListener() {
            EventManager.getInstance().removeListener(this, "onResourcesChanged");
        }

        public void registerListener() {
            EventManager.getInstance().addListener(this, "onResourcesChanged");
        }

        @Override
        public void onEvent(String name, Bundle parameters) {
            if ("onResourcesChanged".equals(name)) {
                // The single-argument runOnUiThread form is used here, unlike the fragment-bound
                // calls elsewhere in this class.
                UiThreadHelper.runOnUiThread(this);
            }
        }

        @Override
        public void run() {
            // Every run rewrites all four counters from the formatted amounts in the shared
            // ResourceIncome instance.
            ResourceIncome resourceIncome = ResourceIncome.getInstance();
            rightUraniumText.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.URANIUM));
            rightTitaniumText.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.TITANIUM));
            leftOilText.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.OIL));
            leftIronText.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.IRON));
        }
    }
}
