package jp.talveren.warofnations.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.EventManager;

import unnamed.LayoutIds;
import unnamed.ResourceCell;
import unnamed.ResourceCellAdapter;
import unnamed.UiThreadHelper;

/**
 * A self maintaining data set for resources
 */
public abstract class ResourcesBar extends RecyclerView.LayoutManager implements EventManager.OnEventReceivedListener {

    public int[] resourceTypes;
    public final ResourceCellAdapter adapter;
    public final List<String> eventNames;

    public int cellWidth;
    public int cellHeight;

    public final int spanCount;

    /**
     * @param recyclerView
     *            This ResourceBar will be the layout manager and adapter for this recycler view
     * @param resourceTypes
     *            The IDs of the {@link ResourceType} objects that should be loaded [EXAMPLE]: int[] myResources = {gold, supplies, steel}
     */
    public ResourcesBar(RecyclerView recyclerView, int[] resourceTypes) {
        this(recyclerView, resourceTypes, LayoutIds.resource_cell_small);
    }

    /**
     * @param recyclerView
     *            This ResourceBar will be the layout manager and adapter for this recycler view
     * @param resourceTypes
     *            The IDs of the {@link ResourceType} objects that should be loaded [EXAMPLE]: int[] myResources = {gold, supplies, steel}
     * @param cellLayoutRes
     *            The layoutId for the cells
     */
    public ResourcesBar(RecyclerView recyclerView, int[] resourceTypes, int cellLayoutRes) {
        // The default span is 3.
        this(recyclerView, resourceTypes, cellLayoutRes, 3);
    }

    /**
     * @param recyclerView
     *            This ResourceBar will be the layout manager and adapter for this recycler view
     * @param resourceTypes
     *            The IDs of the {@link ResourceType} objects that should be loaded [EXAMPLE]: int[] myResources = {gold, supplies, steel}
     * @param cellLayoutRes
     *            The layoutId for the cells
     * @param spanCount
     *            The number of cells laid out from the left; the rest are aligned to the right edge
     */
    public ResourcesBar(RecyclerView recyclerView, int[] resourceTypes, int cellLayoutRes, int spanCount) {
        // This must be set before createCells runs. Subclass overrides are called here before any
        // subclass field initialisers have run.
        this.resourceTypes = resourceTypes;
        adapter = new ResourceCellAdapter();
        adapter.setCellLayout(cellLayoutRes);
        adapter.setItems(createCells());
        setAutoMeasureEnabled(true);
        recyclerView.setAdapter(adapter);
        // This object serves as both the adapter's data source and the layout manager.
        recyclerView.setLayoutManager(this);
        // Events are read once; later changes to getEventNames have no effect on register or
        // unregister.
        eventNames = getEventNames();
        this.spanCount = spanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return The cells that this view manager will display
     */
    public abstract List<ResourceCell> createCells();

    /**
     * @return The list of events that this view manager will refresh on
     */
    public abstract List<String> getEventNames();

    /**
     * Registers events that this manager will be updated on
     */
    public void registerEvents() {
        // Should be paired with unregisterEvents, or the listener stays registered with the
        // EventManager singleton.
        EventManager em = EventManager.getInstance();
        for (String event : eventNames)
            em.addListener(this, event);
    }

    /**
     * Unregisters events so that the manager will not update on updates to the guild or player resources.
     */
    public void unregisterEvents() {
        EventManager em = EventManager.getInstance();
        for (String event : eventNames)
            em.removeListener(this, event);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // Nothing to lay out in a pre-layout pass while no child is attached.
        if (getChildCount() == 0 && state.isPreLayout())
            return;
        detachAndScrapAttachedViews(recycler);
        int childCount = getItemCount();
        int offsetX = 0;
        for (int i = 0; i < childCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);

            // The size is taken from the first child measured and kept across layouts, so every
            // cell uses that width and height.
            if (cellWidth <= 0 || cellHeight <= 0) {
                cellWidth = getDecoratedMeasuredWidth(child);
                cellHeight = getDecoratedMeasuredHeight(child);
            }

            // Cells before spanCount are packed from the left. Later ones count back from the width.
            // With 5 cells, spanCount 3 and width 100, they sit at 0, 100, 200, width-200 and
            // width-100.
            offsetX = cellWidth * i;
            if (i > spanCount-1) {
                offsetX = getWidth() - (childCount - i) * cellWidth;           
            }
            layoutDecorated(child, offsetX, 0, offsetX + cellWidth, cellHeight);
        }
    }
    
    @Override
    public void onEvent(String eventName, Bundle data) {
        // Events come on the event thread: the items are replaced and announced on the UI thread.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(createCells());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
