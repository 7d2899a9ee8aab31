/*
 * Draws a single non-paged dungeon map: each dungeon gets a pin view inflated from a layout and
 * placed at its map coordinates relative to the view's centre. The pins are rebuilt from the
 * stored dungeon list on a size change, a dungeon selection or a background update. Each rebuild
 * removes the previous pins first. Every pin carries its LocalPlayerDungeon as a tag and shares
 * one debounced click listener. A click plays a sound and is passed to the registered
 * OnDungeonClickedListener.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.StarRatingBar;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.models.dungeons.LocalDungeonType;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;

import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StyleResources2;
import unnamed.ViewIds2;

public class DungeonMapView extends BaseDungeonMapView implements View.OnClickListener {

    /**
     * Pin icons by state: the normal node icon, the icon for a started dungeon, and the icon for a
     * dungeon without player data.
     */
    public static final int nodeIconRes = DrawableResources.icon_dungeon_worldmap_node;
    public static final int completeNodeIconRes = DrawableResources.icon_dungeon_worldmap_node_complete;
    public static final int lockedNodeIconRes = DrawableResources.icon_dungeon_worldmap_node_locked;

    /**
     * One debounced listener, shared by all pins, forwards to this view's onClick.
     */
    public final OnClickListener pinClickListener = new DebouncedClickListener(this);
    /**
     * Raw list holding LocalPlayerDungeon entries; populatePins casts each element, so any other
     * type would throw ClassCastException.
     */
    public final List dungeons = new ArrayList();

    /**
     * Pins added by populatePins, kept so the next rebuild removes only these and not other
     * children.
     */
    public final List pinViews = new ArrayList();
    public OnDungeonClickedListener clickListener;

    public static View.OnClickListener getPinClickListener(DungeonMapView view) {
        return view.pinClickListener;
    }

    public static int getNodeIconRes() {
        return nodeIconRes;
    }

    public static int getCompleteNodeIconRes() {
        return completeNodeIconRes;
    }

    public static int getLockedNodeIconRes() {
        return lockedNodeIconRes;
    }

    public DungeonMapView(Context context) {
        super(context);
    }

    public DungeonMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DungeonMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDungeonSelected(int targetId) {
        // Rebuilds all pins rather than updating one, so each pin's icon and rating are bound
        // again from current data.
        populatePins(dungeons, getWidth(), getHeight());
    }

    @Override
    public void onBackgroundUpdated() {
        populatePins(dungeons, getWidth(), getHeight());
    }

    @Override
    public boolean shouldShowStoryButton() {
        return false;
    }

    /**
     * Positions are relative to the view's centre: with w 1000, h 600, scale 2, x coordinate 100,
     * y coordinate -50, label width 120 and pin height 40, the pin's left edge is 500+200-60=640
     * and its top is 300-100-36=164.
     */
    public final void populatePins(List dungeons, int w, int h) {
        removePinViews();

        // Zero size happens before layout; the old pins are removed anyway, and onSizeChanged
        // builds them once the size is known.
        if (w > 0 && h > 0 && dungeons != null && dungeons.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int halfWidth = w / 2;
            int halfHeight = h / 2;
            // Half the label width centres the pin horizontally on its point; 0.9 of the pin
            // height lifts the pin so that a spot near its bottom sits on the point.
            float halfLabelWidth = resolveThemeDimension(StyleResources2.MapPinLabel, android.R.attr.layout_width) / 2.0f;
            float pointHeightAdj = resolveThemeDimension(StyleResources2.MapPin, android.R.attr.layout_height) * 0.9f;

            for (Object dungeon : dungeons) {
                View pinView = inflater.inflate(LayoutIds.dungeon_map_pin, this, false);
                LocalPlayerDungeon playerDungeon = (LocalPlayerDungeon) dungeon;
                BltDungeon bltDungeon = playerDungeon.dungeon;
                float startY = halfHeight;
                float x = halfWidth + bltDungeon.xCoordinate * scale;
                float y = startY + bltDungeon.yCoordinate * scale - pointHeightAdj;

                pinView.setX(x - halfLabelWidth);
                pinView.setY(y);

                // Binding also sets the tag, and onClick depends on that tag.
                PinViewHolder.bind(new PinViewHolder(pinView), playerDungeon);
                addView(pinView);
                pinViews.add(pinView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dungeon comes from the tag set in bind; a view without a tag, or no listener, makes
        // the click do nothing.
        LocalPlayerDungeon dungeon = (LocalPlayerDungeon) v.getTag();
        if (dungeon != null && clickListener != null) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            clickListener.onDungeonClicked(dungeon);
        }
    }

    private float resolveThemeDimension(int resId, int attrId) {
        Theme theme = getContext().getTheme();
        // Reads one attribute from the given style resource; getDimension returns 0 when the
        // attribute is absent, and the TypedArray is recycled after use.
        TypedArray a = theme.obtainStyledAttributes(resId, new int[]{attrId});
        float value = a.getDimension(0, 0);
        a.recycle();
        return value;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The new w and h are passed directly, since the pins are placed relative to this size.
        populatePins(dungeons, w, h);
    }

    public void setDungeons(List<LocalPlayerDungeon> dungeons, LocalDungeonType localDungeonType) {
        // The entries are copied into this view's own list, so a later change to the caller's list
        // does not move pins; null leaves the map empty.
        this.dungeons.clear();
        if (dungeons != null) {
            this.dungeons.addAll(dungeons);
        }

        // localDungeonType is dereferenced without a check, so it must not be null. Pins are not
        // rebuilt here; they follow when the background update callback runs.
        setMapBackground(localDungeonType.dungeonType.mapBaseCacheKey);
    }

    public void setOnDungeonClickedListener(OnDungeonClickedListener listener) {
        clickListener = listener;
    }

    private void removePinViews() {
        // Clears each pin's click listener before removing it, emptying the list from the front.
        while (pinViews.size() > 0) {
            View child = (View) pinViews.remove(0);
            child.setOnClickListener(null);

            removeView(child);
        }
    }

    public interface OnDungeonClickedListener {

        void onDungeonClicked(LocalPlayerDungeon localPlayerDungeon);
    }

    public class PinViewHolder {
        public final ImageView pinImage;
        public final TextView nameText;
        public final StarRatingBar difficultyBar;
        public final View view;

        public PinViewHolder(View view) {
            this.view = view;
            pinImage = view.findViewById(ViewIds2.map_pin);
            nameText = view.findViewById(ViewIds2.dungeon_name);
            difficultyBar = view.findViewById(ViewIds2.map_pin_difficulty);
            // The rating bar always has five stars; the rating comes from the dungeon's average
            // stars.
            difficultyBar.setNumStars(5);

            // The holder wires the shared listener, so a pin is clickable as soon as it is
            // created.
            view.setOnClickListener(pinClickListener);
        }

        public final void bind(LocalPlayerDungeon dungeon) {
            view.setTag(dungeon);

            int pinRes = pinIconFor(dungeon);
            pinImage.setImageResource(pinRes);
            nameText.setText(dungeon.dungeon.name);
            difficultyBar.setRating(dungeon.getAverageStars());
        }

        /**
         * Order matters: a started dungeon gets the complete icon even when it also has player
         * data, and only dungeons with neither get the locked icon.
         */
        public final int pinIconFor(LocalPlayerDungeon dungeon) {
            if (dungeon.isStarted()) {
                return getCompleteNodeIconRes();
            } else if (dungeon.hasPlayerData()) {
                return getNodeIconRes();
            } else {
                return getLockedNodeIconRes();
            }
        }

        public static void bind(PinViewHolder holder, LocalPlayerDungeon dungeon) {
            holder.bind(dungeon);
        }
    }
}
