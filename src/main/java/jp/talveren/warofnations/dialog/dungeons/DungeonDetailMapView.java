/*
 * Shows one dungeon as a map: each node becomes an inflated view placed around the center of this
 * view, a child ConnectorView draws dashed lines from each node to the nodes its squad
 * requirements depend on, and a tiled grid with a mask cut out of it serves as the backdrop.
 * setDungeon caches nodes by id, removes old node views and requests the map background, while
 * onBackgroundUpdated inflates fresh node views and redraws the connectors. Node taps go through
 * NodeClickHandler to selectNodeView, which keeps one selected NodeHolder and reports it to the
 * DungeonDetailListener. Back and replay taps pass through a debounced wrapper to onClick.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeonNode;
import jp.talveren.warofnations.ui.EnergyBarView;

import unnamed.ButtonClickListener;
import unnamed.LayoutIds;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.GameSound;
import unnamed.ColorIds;
import unnamed.RequirementItem;
import unnamed.DimenIds;

public class DungeonDetailMapView extends BaseDungeonMapView implements View.OnClickListener {

    /**
     * Attached to every node view; selects the tapped node and is also asked to re-enable the
     * previously selected node's view.
     */
    private final NodeClickHandler selectionHandler = new NodeClickHandler();
    /**
     * Debounced wrapper around this view's onClick, used for the back and replay buttons but not
     * for node views.
     */
    private final View.OnClickListener nodeClickListener = new DebouncedClickListener(this);
    /**
     * Node views currently added as children, in dungeon.nodes order; emptied by clearNodeViews
     * before a new dungeon is shown.
     */
    private final List<NodeHolder> nodeViews = new ArrayList<>();
    /**
     * Nodes keyed by node id, rebuilt in setDungeon and used by ConnectorView to turn squad
     * dependency ids into nodes.
     */
    private final SparseArray<LocalPlayerDungeonNode> nodesById = new SparseArray<>();
    private final Paint linePaint = new Paint();
    /**
     * Center of this view in pixels, set in onSizeChanged; node coordinates are scaled offsets
     * from it.
     */
    private final Point mapOrigin = new Point();
    private int nodeSize;
    private int selectedNodeSize;
    private int nodeMargin;
    /**
     * Each is one instance shared by every node view that applyState marks normal (normalParams)
     * or attackable (selectedParams).
     */
    private RelativeLayout.LayoutParams normalParams;
    private RelativeLayout.LayoutParams selectedParams;
    private ConnectorView connectorView;
    private ImageView backgroundView;
    private LocalPlayerDungeon dungeon = null;
    private DungeonDetailListener listener;
    private View replayButton;
    private NodeHolder selectedNode = null;

    public DungeonDetailMapView(Context context) {
        super(context);
        initDimensions(context);
    }

    public DungeonDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public DungeonDetailMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    @Override
    public void onDungeonSelected(int dungeon) {
        // Re-applies the current dungeon only when the id matches it; other ids, and calls before
        // any dungeon is set, are ignored.
        if (this.dungeon != null) {
            if (this.dungeon.dungeon.id == dungeon) {
                setDungeon(this.dungeon);
            }
        }
    }

    @Override
    public void onBackgroundUpdated() {
        // Clearing the previous node views is left to setDungeon, which runs clearNodeViews before
        // the background is requested.
        populateNodes();
        connectorView.invalidate();
    }

    public LocalPlayerDungeonNode getNextDeployableNode() {
        // Returns the first attackable node in list order, or null when none is attackable; a
        // dungeon must already be set.
        for (LocalPlayerDungeonNode node : dungeon.nodes) {
            if (node.isAttackable()) {
                return node;
            }
        }
        return null;
    }

    @Override
    public int getTargetIdForStory() {
        return (dungeon != null ? dungeon.dungeon.id : 0);
    }

    @Override
    public boolean shouldShowStoryButton() {
        if (dungeon == null) {
            return false;
        }

        return dungeon.dungeonType.hasStory() && dungeon.dungeon.isStoryBased;
    }

    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        // Back only reacts while a listener is registered; otherwise the click is compared with
        // the replay button, which flushes the pending dungeon through the data store's payload
        // handler.
        if (v.getId() == ViewIds2.back_button && listener != null) {
            listener.onBackPressed();
        } else if (v.getId() == replayButton.getId()) {
            HCApplication.getDataStore().payloadHandler.flushPendingDungeon();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(ViewIds2.background_grid);
        findViewById(ViewIds2.back_button).setOnClickListener(nodeClickListener);
        replayButton = findViewById(ViewIds2.replay_button);
        replayButton.setOnClickListener(nodeClickListener);
        // Added after the inflated children and before any node view, so in child drawing order
        // the lines sit above the layout's own views and below the nodes.
        connectorView = new ConnectorView(getContext());
        connectorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(connectorView);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped since the bitmaps in buildBackground need positive dimensions; a
        // 1080x720 view puts the origin at (540, 360), and re-applying the dungeon rebuilds nodes
        // against it.
        if (w > 0 && h > 0) {
            this.mapOrigin.x = w / 2;
            this.mapOrigin.y = h / 2;
            buildBackground(w, h);
            if (dungeon != null) {
                setDungeon(dungeon);
            }
        }
    }

    public void setDungeon(LocalPlayerDungeon dungeon) {
        this.dungeon = dungeon;
        // Cleared first so ids from a previous dungeon can't resolve in the connector lookup.
        nodesById.clear();
        // generate node cache
        for (LocalPlayerDungeonNode node : dungeon.nodes) {
            nodesById.put(node.node.id, node);
        }
        clearNodeViews();
        // backgroundView is only found in onFinishInflate, so no background is requested before
        // inflation.
        if (backgroundView != null) {
            setMapBackground(dungeon.dungeon.mapBaseCacheKey);
        }
        updateStoryButtonVisibility();
        // Replay is offered only for a completed dungeon.
        ViewUtils.setVisibility(replayButton, dungeon.isCompleted() ? View.VISIBLE : View.GONE);
    }

    public void setDungeonDetailListener(DungeonDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        super.setFragmentManager(fragmentManager);
        EnergyBarView energyBarLayout = findViewById(ViewIds2.energy_bar_layout);
        if (energyBarLayout != null) {
            energyBarLayout.setFragmentManager(fragmentManager);
        }
    }

    private void clearNodeViews() {
        while (nodeViews.size() > 0) {
            NodeHolder holder = nodeViews.remove(0);
            // The listener is detached before removal so a removed view no longer drives
            // selection.
            holder.view.setOnClickListener(null);
            removeView(holder.view);
        }
    }

    private void buildBackground(int width, int height) {
        Bitmap gridTile = BitmapFactory.decodeResource(getResources(),
                DrawableResources.dungeon_secondarymap_grid_tile128x128);
        Bitmap maskTile = BitmapFactory.decodeResource(getResources(),
                DrawableResources.dungeon_secondarymap_mask_256);
        // Stretched to exactly the view size without filtering so it lines up with the grid bitmap
        // pixel for pixel.
        maskTile = Bitmap.createScaledBitmap(maskTile, width, height, false);
        Bitmap map = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(map);
        // draw all the grid lines
        int tileWidth = gridTile.getWidth();
        int tileHeight = gridTile.getHeight();
        // Tiles start at the top-left and step by the tile size; a partial last tile is clipped at
        // the bitmap edge, e.g. 128-pixel tiles on a 1000-pixel width draw at x = 0, 128, ...,
        // 896.
        for (int x = 0; x < width; x += tileWidth) {
            for (int y = 0; y < height; y += tileHeight) {
                canvas.drawBitmap(gridTile, x, y, null);
            }
        }
        // DST_OUT clears the grid wherever the mask is opaque
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(maskTile, 0, 0, paint);
        paint.setXfermode(null);
        backgroundView.setImageBitmap(map);
    }

    private void populateNodes() {
        NodeHolder nextNode = null;

        // Views are shifted by half the normal node size so each is centered on its map point;
        // with a 100-pixel nodeSize a node at x = 600 gets setX(550).
        final int halfNodeSize = nodeSize / 2;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (LocalPlayerDungeonNode node : dungeon.nodes) {
            final float x = getNodeX(node);
            final float y = getNodeY(node);

            NodeHolder holder = new NodeHolder(inflater.inflate(LayoutIds.dungeon_node, this,
                    false), node);

            holder.getView().setX(x - halfNodeSize);
            holder.getView().setY(y - halfNodeSize);

            addView(holder.getView());
            List<NodeHolder> nodes = nodeViews;
            nodes.add(holder);
            // The first attackable node in list order becomes the default selection.
            if (nextNode == null && node.isAttackable()) {
                nextNode = holder;
            }
        }
        // if there isn't a node to select, just take the first one
        if (nextNode == null) {
            // With no nodes, get(0) throws IndexOutOfBoundsException, so the dungeon must have at
            // least one node.
            nextNode = nodeViews.get(0);
        }
        selectNodeView(nextNode);
    }

    private float getNodeX(LocalPlayerDungeonNode node) {
        // Uses the inherited scale; origin x 540, xCoordinate -100 and scale 1.5 place the node at
        // 390.
        return mapOrigin.x + node.node.xCoordinate * scale;
    }

    private float getNodeY(LocalPlayerDungeonNode node) {
        return mapOrigin.y + node.node.yCoordinate * scale;
    }

    private void initDimensions(Context context) {
        Resources res = context.getResources();
        nodeSize = (int) res.getDimension(DimenIds.pixel_50dp);
        selectedNodeSize = (int) res.getDimension(DimenIds.pixel_65dp);
        nodeMargin = (int) res.getDimension(DimenIds.pixel_5dp);

        normalParams = new RelativeLayout.LayoutParams(nodeSize, nodeSize);
        selectedParams = new RelativeLayout.LayoutParams(selectedNodeSize, selectedNodeSize);
        // A negative margin shifts the larger selected size up and left by half the difference; 50
        // and 65 pixels give (50 - 65) / 2 = -7 with integer division.
        int selectionMargin = (nodeSize - selectedNodeSize) / 2;
        selectedParams.setMargins(selectionMargin, selectionMargin, 0, 0);

        // Dash pattern for the connectors: 6dp drawn, then a 4dp gap.
        float[] intervals = new float[]{
                res.getDimension(DimenIds.pixel_6dp),
                res.getDimension(DimenIds.pixel_4dp)
        };

        linePaint.setColor(ResourcesCompat.getColor(context.getResources(), ColorIds.dungeon_node_connector, null));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(res.getDimension(DimenIds.pixel_2dp));
        linePaint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    private void selectNodeView(NodeHolder holder) {
        // The new holder is marked before the old one is cleared, and the old view is handed to
        // selectionHandler.enableButton; the listener hears every selection, including the default
        // one from populateNodes.
        holder.setSelected(true);
        if (selectedNode != null) {
            selectedNode.setSelected(false);
            selectionHandler.enableButton(selectedNode.getView());
        }
        selectedNode = holder;
        if (listener != null) {
            listener.onNodeSelected(holder.getNode());
        }
    }

    public interface DungeonDetailListener {

        void onNodeSelected(LocalPlayerDungeonNode node);

        void onBackPressed();

    }

    /**
     * Fills the map area and reads the outer dungeon, nodesById and linePaint, so a dungeon must
     * be set before it draws.
     */
    private class ConnectorView extends View {
        public ConnectorView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Path path = new Path();

            for (LocalPlayerDungeonNode node : dungeon.nodes) {
                final float x = getNodeX(node);
                final float y = getNodeY(node);
                // Each squad requirement whose dependency id maps to a known node adds one segment
                // from this node's center to that node's center; unknown ids are skipped.
                for (RequirementItem requirement : node.squads) {
                    LocalPlayerDungeonNode requiredNode = nodesById.get(requirement.dependencies.dependencyId);
                    if (requiredNode != null) {
                        final float x2 = getNodeX(requiredNode);
                        final float y2 = getNodeY(requiredNode);
                        path.moveTo(x, y);
                        path.lineTo(x2, y2);
                    }
                }
            }
            // All segments share one path, so the dashed paint is applied in a single draw call.
            if (!path.isEmpty()) {
                canvas.drawPath(path, linePaint);
            }
        }
    }

    private class NodeClickHandler extends ButtonClickListener {
        @Override
        public boolean onButtonClick(View v) {
            // The NodeHolder comes back from the tag its constructor set; tapping an unselected
            // node selects it and returns false, while an already selected node or an untagged
            // view returns true.
            final Object tag = v.getTag();
            if (tag != null && tag instanceof NodeHolder) {
                NodeHolder holder = (NodeHolder) tag;
                if (!holder.isSelected()) {
                    selectNodeView(holder);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Pairs one node with its inflated view, whose tag points back to this holder.
     */
    private class NodeHolder {
        private final LocalPlayerDungeonNode node;
        private final FrameLayout.LayoutParams layoutParams;
        private final View view;
        private final View selectedIndicator;
        private final ImageView nodeIcon;
        boolean selected = false;

        public NodeHolder(View view, LocalPlayerDungeonNode node) {
            this.node = node;
            this.view = view;
            this.selectedIndicator = view.findViewById(ViewIds2.selected_indicator);
            nodeIcon = this.view.findViewById(ViewIds2.node_icon);
            // The cast requires node_icon's parent in the dungeon_node layout to be a FrameLayout;
            // applyState edits these params in place.
            layoutParams = (FrameLayout.LayoutParams) nodeIcon.getLayoutParams();

            // Each holder starts unselected, sized by whether its node is attackable, tagged with
            // itself and wired to the shared selectionHandler.
            setSelected(false);
            applyState(this.node.isAttackable());
            this.view.setTag(this);

            this.view.setOnClickListener(selectionHandler);
        }

        public View getView() {
            return view;
        }

        public LocalPlayerDungeonNode getNode() {
            return node;
        }

        public boolean isSelected() {
            return selected;
        }

        private void applyState(boolean isAttackable) {
            // Attackable nodes get the larger shared params, their attackable icon, a 1.2x scale
            // and no icon margin; other nodes keep the normal size with nodeMargin around the
            // icon.
            view.setLayoutParams(isAttackable ? selectedParams : normalParams);
            nodeIcon.setImageResource(node.getIconId(isAttackable));
            view.setScaleX(isAttackable ? 1.2f : 1.0f);
            view.setScaleY(isAttackable ? 1.2f : 1.0f);

            int margin = isAttackable ? 0 : nodeMargin;
            layoutParams.setMargins(margin, margin, margin, margin);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            // Only the indicator changes; the size set by applyState stays as it is.
            selectedIndicator.setVisibility(selected ? VISIBLE : GONE);
        }
    }
}
