/*
 * Shows story-mode dungeons as a paged map, with one page per chapter (chapter 1 is page 0).
 * setDungeons copies the dungeons, sets the map background and rebuilds the pins. The rebuild
 * groups dungeons by chapter and passes the groups to the paging superclass through setPageData,
 * then opens the active page. The first time the active page is read it is the chapter of the
 * first dungeon without player data. bindPage fills one page's container with a ConnectorView and
 * one pin per dungeon. The ConnectorView draws dashed lines from each dungeon to the dungeons its
 * requirements name, in one of two paints. Pin clicks reach the OnDungeonClickedListener through a
 * shared debounced listener and the tag on each pin.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.StarRatingBar;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.dungeons.LocalDungeonType;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;

import unnamed.ColorIds2;
import unnamed.DebouncedClickListener;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.RequirementItem;
import unnamed.ViewIds2;

public class StoryModeDungeonMapView extends DungeonMapPageView<LocalPlayerDungeon> implements View.OnClickListener {
    public static final int nodeIconRes = DrawableResources.icon_dungeon_worldmap_node;
    public static final int completeNodeIconRes = DrawableResources.icon_dungeon_worldmap_node_complete;
    public static final int lockedNodeIconRes = DrawableResources.icon_dungeon_worldmap_node_locked;

    /**
     * Story dungeons get a separate icon set, chosen by the same three states as ordinary nodes.
     */
    public static final int storyNodeIconRes = DrawableResources.icon_dungeon_node_story;
    public static final int completeStoryIconRes = DrawableResources.icon_dungeonnode_complete_story;
    public static final int lockedStoryIconRes = DrawableResources.icon_dungeonnode_locked_story;

    /**
     * Shared by every story pin view holder, so all pins route to onClick through one debounced
     * listener.
     */
    public final OnClickListener pinClickListener = new DebouncedClickListener(this);
    /**
     * List of dungeons currently set for this view
     */
    public final List<LocalPlayerDungeon> dungeons = new ArrayList<>();
    public final List<View> pinViews = new ArrayList<>();
    /**
     * Both paints are configured only in initConnectorPaints, which runs from onFinishInflate.
     */
    public final Paint connectorPaint = new Paint();
    public final Paint unlockedConnectorPaint = new Paint();
    public LocalDungeonType dungeonType;
    public OnDungeonClickedListener clickListener;
    /**
     * Holds the grouping from the last groupByPage call.
     */
    public List pageGroups = new ArrayList<PageItem>();
    /**
     * -1 marks the active page as not yet computed; getCurrentActivePage fills it in.
     */
    public int currentPage = -1;

    public static int getCompleteStoryIconRes() {
        return completeStoryIconRes;
    }

    public static int getStoryNodeIconRes() {
        return storyNodeIconRes;
    }

    public static int getLockedStoryIconRes() {
        return lockedStoryIconRes;
    }

    public static int getCompleteNodeIconRes() {
        return completeNodeIconRes;
    }

    public static int getNodeIconRes() {
        return nodeIconRes;
    }

    public static int getLockedNodeIconRes() {
        return lockedNodeIconRes;
    }

    @Override
    public int getCurrentActivePage() {
        // Computed only on the first call while the value is negative, then reused, so later
        // progress does not move the page opened by a rebuild.
        if(currentPage < 0)
            currentPage = findFirstIncompletePage();

        return currentPage;
    }

    @Override
    public int getMapHeight() {
        return getHeight();
    }

    @Override
    public int getMapWidth() {
        return getWidth();
    }

    public static List getDungeons(StoryModeDungeonMapView storyModeDungeonMapView) {
        return storyModeDungeonMapView.dungeons;
    }

    public static Paint getConnectorPaint(StoryModeDungeonMapView storyModeDungeonMapView) {
        return storyModeDungeonMapView.connectorPaint;
    }

    public static Paint getUnlockedConnectorPaint(StoryModeDungeonMapView storyModeDungeonMapView) {
        return storyModeDungeonMapView.unlockedConnectorPaint;
    }

    public static View.OnClickListener getPinClickListener(StoryModeDungeonMapView storyModeDungeonMapView) {
        return storyModeDungeonMapView.pinClickListener;
    }

    /**
     * Groups the dungeons by chapter page, in input order. A page is created when the dungeon is
     * the first one found for its index; later dungeons with that page are added to the same
     * group.
     */
    public final List<PageItem> groupByPage(List in) {
        List<PageItem> groups = new ArrayList<>();
        List<LocalPlayerDungeon> items = new ArrayList<>();
        for (Object dungeon : in) {
            LocalPlayerDungeon dungeon1 = (LocalPlayerDungeon)dungeon;
            int pageIndex = getPageIndex(dungeon1);
            // chapterId 0 or less gives a negative index, and that dungeon is left out of every
            // page.
            if (pageIndex < 0) {
                continue;
            }
            PageItem pageItem =
                (groups.size() > pageIndex ? groups.get(pageIndex) : null);
            if (pageItem == null) {
                items = new ArrayList<>();
                items.add(dungeon1);
                groups.add(pageIndex, new PageItem(items));
            } else {
                pageItem.items.add(dungeon1);
            }
        }
        // The result is also stored in pageGroups, so the field always reflects the latest
        // grouping.
        pageGroups = groups;
        return groups;
    }

    public static int pageIndexOf(StoryModeDungeonMapView storyModeDungeonMapView, LocalPlayerDungeon source) {
        return storyModeDungeonMapView.getPageIndex(source);
    }

    public static LocalPlayerDungeon findDungeonForPageOf(StoryModeDungeonMapView storyModeDungeonMapView, int index) {
        return storyModeDungeonMapView.findDungeonById(index);
    }

    /**
     * Walks the dungeons in list order: if the first one without player data has chapterId 3, page
     * 2 is returned. When every dungeon has player data, page 0 is returned.
     */
    public final int findFirstIncompletePage() {
        for(LocalPlayerDungeon dungeon : dungeons)
            if(!dungeon.hasPlayerData())
                return dungeon.dungeon.chapterId-1;

        return 0;
    }

    /**
     * Chapters are 1-based and pages are 0-based, so chapterId 1 maps to page 0.
     */
    public final int getPageIndex(LocalPlayerDungeon source) {
        return source.dungeon.chapterId-1;
    }

    /**
     * Linear search of the stored dungeons by dungeon id; null when no dungeon matches.
     */
    public final LocalPlayerDungeon findDungeonById(int id) {
        for (LocalPlayerDungeon dungeon : dungeons) {
            if (dungeon.dungeon.id == id)
                return dungeon;
        }
        return null;
    }

    public StoryModeDungeonMapView(Context context) {
        super(context);
    }

    public StoryModeDungeonMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryModeDungeonMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getTargetIdForStory() {
        // 0 until setDungeons has stored a dungeon type.
        return dungeonType !=null? dungeonType.dungeonType.id : 0;
    }

    @Override
    public void onDungeonSelected(int targetId) {
        // Lets the paging superclass refresh its pages rather than rebuilding the pins here.
        refreshPages();
    }

    @Override
    public void onBackgroundUpdated() {
        super.onBackgroundUpdated();
    }

    @Override
    public boolean shouldShowStoryButton() {
        return true;
    }

    /**
     * Order: old pins are removed and pages regrouped before the page data is set and the active
     * page opened.
     */
    public final void rebuildPins() {
        removePinViews();
        final List<PageItem> pages = groupByPage(dungeons);
        setPageData(pages);
        setPage(getCurrentActivePage());
    }

    @Override
    public void bindPage(ViewGroup group, List pageItems, int w, int h, int pageIndex) {
        PageScaler scaler = new PageScaler();
        if (w > 0 && h > 0 && pageItems != null && pageItems.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The connector view fills the page and is added before the pins, so its lines are
            // drawn underneath them.
            View connectorView = new ConnectorView(getContext(), w, h, pageIndex);
            connectorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            group.addView(connectorView);

            for (Object item : pageItems) {
                View pinView = inflater.inflate(LayoutIds.dungeon_map_pin, this, false);
                LocalPlayerDungeon playerDungeon = (LocalPlayerDungeon) item;
                // The PageScaler gives the page-relative x and the height-scaled y; the pin is
                // shifted left by half its width and up by its height so the point lands on the
                // pin's marker.
                float x = scaler.positionForPage(playerDungeon.dungeon.xCoordinate, pageIndex, w) - scaler.halfWidth;
                float y = scaler.scaleForHeight(playerDungeon.dungeon.yCoordinate, h) - scaler.pinHeight;
                Log.e("Alder", "x="+x+",y="+y+", dung="+playerDungeon.dungeon.name);

                pinView.setX(x);
                pinView.setY(y);
                // Binding also stores the dungeon as the view tag, which onClick reads.
                StoryPinViewHolder.bind(new StoryPinViewHolder(pinView), playerDungeon);
                group.addView(pinView);
                pinViews.add(pinView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LocalPlayerDungeon dungeon = (LocalPlayerDungeon) v.getTag();
        // A click needs both a tagged dungeon and a registered listener; otherwise it does
        // nothing.
        if (dungeon != null && clickListener != null) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            clickListener.onDungeonClicked(dungeon);
        }
    }

    /**
     * Both paints use a 2dp stroke and the same dash pattern (6dp drawn, 4dp gap) and differ only
     * in colour.
     */
    public void initConnectorPaints() {
        getContext().getResources();

        float intervals[] = new float[2];
        intervals[0] = getResources().getDimension(DimenIds.pixel_6dp);
        intervals[1] = getResources().getDimension(DimenIds.pixel_4dp);

        connectorPaint.setColor(ResourcesCompat.getColor(getContext().getResources(), ColorIds2.dungeon_node_connector, null));
        connectorPaint.setStyle(Paint.Style.STROKE);
        connectorPaint.setStrokeWidth(getResources().getDimension(DimenIds.pixel_2dp));
        connectorPaint.setPathEffect(new DashPathEffect(intervals, 0));
        unlockedConnectorPaint.setColor(ResourcesCompat.getColor(getContext().getResources(), ColorIds2.unlocked_dungeon_node_connector, null));
        unlockedConnectorPaint.setStyle(Paint.Style.STROKE);
        unlockedConnectorPaint.setStrokeWidth(getResources().getDimension(DimenIds.pixel_2dp));
        unlockedConnectorPaint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Paints are set up here only, so they depend on the view being inflated.
        initConnectorPaints();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDungeons(List<LocalPlayerDungeon> dungeons, LocalDungeonType localDungeonType) {
        this.dungeons.clear();
        // Stored before rebuildPins so the type is available through getTargetIdForStory.
        this.dungeonType = localDungeonType;
        if (dungeons != null) {
            this.dungeons.addAll(dungeons);
        }

        // localDungeonType is dereferenced without a check and must not be null.
        setMapBackground(localDungeonType.dungeonType.mapBaseCacheKey);

        // Rebuilding here means callers need no separate refresh after setting new dungeons.
        rebuildPins();
    }

    public void setOnDungeonClickedListener(OnDungeonClickedListener listener) {
        clickListener = listener;
    }

    /**
     * Empties the tracked pin list from the front, clearing each click listener before removing
     * the view.
     */
    private void removePinViews() {
        while (pinViews.size() > 0) {
            View child = pinViews.remove(0);
            child.setOnClickListener(null);

            removeView(child);
        }
    }

    public interface OnDungeonClickedListener {
        void onDungeonClicked(LocalPlayerDungeon localPlayerDungeon);
    }

    // view that paints the connector lines between locations
    public class ConnectorView extends View {
        /**
         * Page index and page size are fixed at construction, so positions are computed for the
         * size that bindPage was given.
         */
        public final int pageIndex;
        public final int height;
        public final int width;
        public final PageScaler pageLayout = new PageScaler();

        public ConnectorView(Context context, int w, int h, int pageIndex) {
            super(context);
            this.pageIndex = pageIndex;
            width = w;
            height = h;
        }

        /**
         * Builds two paths on each draw from the current dungeon list, so connectors follow
         * changes to player progress after the next invalidate.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            final Path connectorPath = new Path();
            final Path unlockedConnectorPath = new Path();
            for(LocalPlayerDungeon dungeon : (List<LocalPlayerDungeon>) getDungeons(StoryModeDungeonMapView.this)) {
                if (dungeon == null)
                    continue;
                int page = pageIndexOf(StoryModeDungeonMapView.this, dungeon);
                // skip if this dungeon is way further left or right
                if (page > (pageIndex +1) || page < (pageIndex -1)) {
                    continue;
                }
                // computePosition takes both the dungeon's page and this view's page, giving x for
                // a dungeon that lies on a neighbouring page.
                float x2 = pageLayout.computePosition(dungeon.dungeon.xCoordinate, page, pageIndex, width);
                float y2 = pageLayout.scaleForHeight(dungeon.dungeon.yCoordinate, height) - pageLayout.halfPinHeight;
                List<RequirementItem> dependencies = dungeon.squads;
                if(dependencies != null)
                    for(RequirementItem requirementItem : dependencies) {
                        // Each requirement's dependency id is looked up among this view's
                        // dungeons; a dependency outside that list draws no line.
                        LocalPlayerDungeon requiredDungeon = StoryModeDungeonMapView.findDungeonForPageOf(StoryModeDungeonMapView.this, requirementItem.dependencies.dependencyId);
                        // skip, if the required dungeon doesn't exist
                        if(requiredDungeon == null) {
                            continue;
                        }

                        int p2 = StoryModeDungeonMapView.pageIndexOf(StoryModeDungeonMapView.this, requiredDungeon);
                        float x1 = pageLayout.computePosition(requiredDungeon.dungeon.xCoordinate, p2, pageIndex, width);
                        float y1 = pageLayout.scaleForHeight(requiredDungeon.dungeon.yCoordinate, height) - pageLayout.halfPinHeight;
                        // The line goes in the connectorPaint path only when the required dungeon
                        // has player data and this dungeon has player data or squads; every other
                        // case uses the unlocked paint.
                        if (requiredDungeon.hasPlayerData() && (dungeon.hasPlayerData() || dungeon.hasSquads())) {
                            connectorPath.moveTo(x2, y2);
                            connectorPath.lineTo(x1, y1);
                        } else {
                            unlockedConnectorPath.moveTo(x2, y2);
                            unlockedConnectorPath.lineTo(x1, y1);
                        }
                    }
            }
            // Each path is drawn only if it has segments, with one drawPath call per paint.
            if (!connectorPath.isEmpty())
                canvas.drawPath(connectorPath, StoryModeDungeonMapView.getConnectorPaint(StoryModeDungeonMapView.this));
            if (!unlockedConnectorPath.isEmpty())
                canvas.drawPath(unlockedConnectorPath, StoryModeDungeonMapView.getUnlockedConnectorPaint(StoryModeDungeonMapView.this));
        }

    }

    /**
     * ViewHolder for dungeon pins. Keeps references to the pin's child views.
     */
    public class StoryPinViewHolder {
        public final ImageView pinImage;
        public final TextView nameText;
        public final StarRatingBar difficultyBar;
        public final View view;

        public StoryPinViewHolder(View view) {
            this.view = view;

            pinImage = view.findViewById(ViewIds2.map_pin);
            nameText = view.findViewById(ViewIds2.dungeon_name);
            difficultyBar = view.findViewById(ViewIds2.map_pin_difficulty);
            difficultyBar.setNumStars(5);

            // The shared debounced listener is attached once, when the holder is created.
            view.setOnClickListener(pinClickListener);
        }

        public static void bind(StoryPinViewHolder holder, LocalPlayerDungeon dungeon) {
            holder.bindDungeon(dungeon);
        }

        public final void bindDungeon(LocalPlayerDungeon dungeon) {
            view.setTag(dungeon);
            int pinRes = pinIconFor(dungeon);

            pinImage.setImageResource(pinRes);
            nameText.setText(dungeon.dungeon.name);
            difficultyBar.setRating(dungeon.getAverageStars());
        }

        public final int pinIconFor(LocalPlayerDungeon dungeon) {
            // The story flag picks the icon set; within each set a started dungeon wins over
            // player data, and a dungeon with neither is shown locked.
            if (dungeon.dungeon.isStoryBased) {
                if (dungeon.isStarted()) {
                    return StoryModeDungeonMapView.getCompleteStoryIconRes();
                } else if (dungeon.hasPlayerData()) {
                    return StoryModeDungeonMapView.getStoryNodeIconRes();
                } else {
                    return StoryModeDungeonMapView.getLockedStoryIconRes();
                }
            } else {
                if (dungeon.isStarted()) {
                    return StoryModeDungeonMapView.getCompleteNodeIconRes();
                } else if (dungeon.hasPlayerData()) {
                    return StoryModeDungeonMapView.getNodeIconRes();
                } else {
                    return StoryModeDungeonMapView.getLockedNodeIconRes();
                }
            }
        }
    }
}
