/*
 * Shows the dungeon as a horizontally scrolling row of equal-width nodes in a RecyclerView, with a
 * commander indicator layered on top that tracks scrolling. animateToPosition starts a chain in
 * which advanceAnimation either scrolls the next node into view through a one-shot scroll listener
 * or slides the indicator one node. ExplosionAnimationListener then plays an explosion on the node
 * being left and calls advanceAnimation again from the next node until the target node is reached.
 * onAnimationsFinished clears the animating flags held both here and in the adapter's mapState,
 * rebinds the nodes and notifies the callback. An adapter must be set before refresh,
 * animateToPosition or updateIndicator run, since each reads its mapState.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;

import unnamed.AssetPaths;
import unnamed.CommanderInfo;
import unnamed.CustomLinearLayoutManager;
import unnamed.Database;
import unnamed.DungeonMapAdapter;
import unnamed.DungeonNode;
import unnamed.FrameAnimationDrawable;
import unnamed.R;

public class DungeonMapView extends RelativeLayout {
    private final static String TAG = DungeonMapView.class.getSimpleName();
    /**
     * Twelve frames, and createExplosionAnimation divides its 800 ms budget by this count.
     */
    private final static int[] EXPLOSION_FRAMES = {R.drawable.explosion_01,
                                                 R.drawable.explosion_02,
                                                 R.drawable.explosion_03,
                                                 R.drawable.explosion_04,
                                                 R.drawable.explosion_05,
                                                 R.drawable.explosion_06,
                                                 R.drawable.explosion_07,
                                                 R.drawable.explosion_08,
                                                 R.drawable.explosion_09,
                                                 R.drawable.explosion_10,
                                                 R.drawable.explosion_11,
                                                 R.drawable.explosion_12};
    /**
     * Decoded explosion frames in EXPLOSION_FRAMES order. The list stays empty until the first
     * animateToPosition fills it under a lock on the list itself.
     */
    private final List<BitmapDrawable> explosionDrawables = new ArrayList<BitmapDrawable>();
    private final RecyclerView recyclerView;
    private final IndicatorScrollListener indicatorScrollListener;
    private final View commanderIndicatorLayout;
    final HCAsyncImageView commanderIcon;
    /**
     * Width of one map node in pixels. Both the indicator placement and its one-node slide assume
     * every node is this wide.
     */
    private final float itemWidth;
    /**
     * Half of a 40dp dimension, subtracted so the indicator's left edge sits that far left of a
     * node's centre.
     */
    private final float indicatorOffset;

    private DungeonMapAdapter adapter;
    private AnimationsCompletedCallback animationsCompletedCallback;
    /**
     * Commander whose image was last requested. It starts at 0, so a first call with commander id
     * 0 skips the lookup and shows the generic image.
     */
    private int lastCommanderId;
    /**
     * Set by animateToPosition and cleared only in onAnimationsFinished. While it is set, drag
     * moves are swallowed in dispatchTouchEvent.
     */
    private boolean animating;
    /**
     * Last node of the running chain; advanceAnimation stops stepping when it reaches it.
     */
    private int targetPosition;
    private boolean disableTouchEvents;
    private boolean disableMoveEvents;

    public DungeonMapView(Context context) {
        this(context, null);
    }

    public DungeonMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DungeonMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflate the view
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dungeon_map_recycler_layout, this, true);
        this.recyclerView = (RecyclerView) layout.findViewById(R.id.dungeon_map_recyclerview);
        this.recyclerView.setHasFixedSize(true);
        this.itemWidth = getResources().getDimension(R.dimen.pixel_150dp);
        this.indicatorOffset = getResources().getDimension(R.dimen.pixel_40dp) / 2f;

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this.recyclerView, LinearLayoutManager.HORIZONTAL, false, true) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Keeps up to three node widths outside the visible area laid out, so
                // findViewHolderForAdapterPosition can find holders for nearby nodes.
                return (int) (itemWidth * 3);
            }
        };
        layoutManager.setScrollEnabled(true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.animating = false;
        // Inflate the indicator layout.
        layout = (ViewGroup) inflater.inflate(R.layout.dungeon_map_indicator, this, true);
        this.commanderIndicatorLayout = layout.findViewById(R.id.commander_indicator_layout);
        this.commanderIcon = (HCAsyncImageView) layout.findViewById(R.id.commander_icon);
        this.indicatorScrollListener = new IndicatorScrollListener(this.commanderIndicatorLayout);
        this.recyclerView.addOnScrollListener(this.indicatorScrollListener);
    }

    public void setDisableTouchEvents(boolean disableTouchEvents) {
        this.disableTouchEvents = disableTouchEvents;
    }

    public void setDisableMoveEvents(boolean disableMoveEvents) {
        this.disableMoveEvents = disableMoveEvents;
    }

    /**
     * The field must be assigned before refresh, because refresh reads adapter.mapState to place
     * the indicator.
     */
    public void setAdapter(DungeonMapAdapter adapter) {
        this.recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        this.indicatorScrollListener.refresh();
    }

    /**
     * Re-places the indicator over the current node first; the smooth scroll's onScrolled calls
     * then shift it along with the content.
     */
    public void scrollToStart() {
        this.indicatorScrollListener.refresh();
        this.recyclerView.smoothScrollToPosition(0);
    }

    public void setOnAnimationsCompletedCallback(AnimationsCompletedCallback animationsCompletedCallback) {
        this.animationsCompletedCallback = animationsCompletedCallback;
    }

    /**
     * Requires a non-null adapter. notifyDataSetChanged rebinds every node so each one shows its
     * state after the animation, and only then is the callback invoked.
     */
    private void onAnimationsFinished() {
        // Update the view.
        this.adapter.mapState.animating = false;
        this.animating = false;
        this.adapter.notifyDataSetChanged();
        if (this.animationsCompletedCallback != null) {
            this.animationsCompletedCallback.onAnimationsCompleted();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to the map. Every event is blocked
        // when touch is disabled, while only ACTION_MOVE is blocked when moves are disabled or an
        // animation is running, so taps still get through.
        if (this.disableTouchEvents || (this.disableMoveEvents || this.animating) && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * For example, with start 1 and finish 3 and all nodes visible, the indicator slides 1→2 with
     * an explosion on node 1, then 2→3 with an explosion on node 2, and at node 3 it plays a final
     * explosion and finishes. Nothing happens at all when no adapter is set.
     */
    public void animateToPosition(int startPosition, int finishPosition) {
        synchronized (this.explosionDrawables) {
            if (this.explosionDrawables.isEmpty()) {
                loadExplosionFrames(getResources());
            }
        }
        if (this.adapter != null) {
            this.animating = true;
            updateIndicator();
            int count = this.adapter.getItemCount();
            // A start below zero or a finish past the last node ends the chain at once, so the
            // callback still fires.
            if (startPosition < 0 || finishPosition >= count) {
                onAnimationsFinished();
            } else {
                this.targetPosition = finishPosition;
                DungeonMapAdapter.NodeViewHolder holder = (DungeonMapAdapter.NodeViewHolder) this.recyclerView.findViewHolderForAdapterPosition(startPosition);
                // A start node that is off screen or not laid out is scrolled to first, and
                // PositionScrollListener resumes the chain once scrolling stops.
                if (isOffscreen(holder)) {
                    this.recyclerView.addOnScrollListener(new PositionScrollListener(startPosition));
                    this.recyclerView.smoothScrollToPosition(startPosition);
                } else {
                    advanceAnimation(startPosition, holder);
                }
            }
        }
    }

    private void advanceAnimation(int position, @NonNull DungeonMapAdapter.NodeViewHolder holder) {
        // Before sliding, the next node must be fully visible. If it is not, the map scrolls to it
        // and IndexScrollListener plays the slide from the current position once the scroll is
        // idle.
        if (position < this.targetPosition) {
            int newPosition = position + 1;
            // We need to scroll the map to the correct position.
            DungeonMapAdapter.NodeViewHolder nextHolder = (DungeonMapAdapter.NodeViewHolder) this.recyclerView.findViewHolderForAdapterPosition(newPosition);
            boolean offscreen = isOffscreen(nextHolder);
            if (offscreen) {
                this.recyclerView.addOnScrollListener(new IndexScrollListener(position));
                this.recyclerView.smoothScrollToPosition(newPosition);
            } else {
                playIndicatorAnimation(position);
            }
        } else if (position == this.targetPosition) {
            // The explosion is started on the target node and onAnimationsFinished runs right
            // away, without waiting for the explosion's runnable.
            playExplosion(position, holder);
            onAnimationsFinished();
        }
    }

    private void playIndicatorAnimation(int position) {
        // Play the indicator animation
        float xPos = this.itemWidth * position;
        // Moves the indicator by one node width relative to its current translationX. The fill
        // flags keep it at the end point until moveIndicator clears the animation and sets the
        // translation itself.
        TranslateAnimation anim = new TranslateAnimation(0f, this.itemWidth, 0f, 0f);
        anim.setFillBefore(true);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        // Explodes the node being left when the slide starts, and continues the chain from
        // position + 1 when it ends.
        anim.setAnimationListener(new ExplosionAnimationListener(position, position + 1));
        anim.setDuration(800);
        this.commanderIndicatorLayout.startAnimation(anim);
    }

    private void playExplosion(final int pos, @NonNull DungeonMapAdapter.NodeViewHolder holder) {
        // Re-fetches the holder when run, because the one passed in may have been recycled by
        // then. Rebinding restores the node's normal view from the adapter's item.
        Runnable explosionRunnable = new Runnable() {
            @Override
            public void run() {
                final DungeonMapAdapter.NodeViewHolder holder = getViewHolderAt(pos);
                if (holder != null) {
                    DungeonNode node = (DungeonNode) adapter.getItem(pos);
                    holder.bindNode(node);
                }
            }

        };
        FrameAnimationDrawable explosionAnimation = createExplosionAnimation();
        holder.playExplosion(explosionAnimation, explosionRunnable);
    }

    private boolean isOffscreen(@Nullable DungeonMapAdapter.NodeViewHolder holder) {
        // Null means the node is not laid out. Otherwise the node counts as off screen when its
        // item view reaches past either side of this view as compared here.
        return (holder == null) || (getRight() < holder.itemView.getRight()) || (getLeft() > holder.itemView.getLeft());
    }

    public void scrollToPosition(int position) {
        this.recyclerView.smoothScrollToPosition(position);
    }

    private @Nullable DungeonMapAdapter.NodeViewHolder getViewHolderAt(int pos) {
        DungeonMapAdapter.NodeViewHolder holder = (DungeonMapAdapter.NodeViewHolder) this.recyclerView.findViewHolderForAdapterPosition(pos);
        // A missing holder aborts the whole chain through onAnimationsFinished, so the animating
        // flags are cleared and the callback still fires. Callers must then skip their next step.
        if (holder == null) {
            Log.w(TAG, "Could not retrieve viewholder at position " + pos + ", node viewholder became null after callback");
            onAnimationsFinished();
        }
        return holder;
    }

    public void updateIndicator() {
        int commanderId = this.adapter.mapState.getCommanderId();
        this.commanderIndicatorLayout.setVisibility(View.VISIBLE);
        // A changed commander is looked up on the database agent's background task, and its image
        // is loaded in onPostExecute.
        if (commanderId != this.lastCommanderId) {
            this.lastCommanderId = commanderId;
            // Look up the commander and show its image.
            HCApplication.databaseAgent.new Task() {
                private CommanderInfo commanderInfo;

                @Override
                protected void doInBackground(Database database) {
                    this.commanderInfo = HCApplication.getDataManager().getCommanderInfo(database, commanderId);
                }

                @Override
                protected void onPostExecute() {
                    if (this.commanderInfo != null) {
                        commanderIcon.loadImage(AssetPaths.getCommanderImage(this.commanderInfo.imageName));
                    }
                }
            }.execute();
        } else {
            // Same commander as before: only ids of zero or below get the generic image. A
            // positive id keeps the image already loaded.
            if (this.lastCommanderId <= 0) {
                this.commanderIcon.loadImage(AssetPaths.getCommanderImage("GenericCommander"));
            }
        }
    }

    public @NonNull FrameAnimationDrawable createExplosionAnimation() {
        FrameAnimationDrawable animation = new FrameAnimationDrawable();
        animation.setOneShot(false);
        // Integer division gives 800 / 12 = 66 ms per frame, or 792 ms in total, close to the 800
        // ms indicator slide. If the frames have not been loaded yet, the animation has no frames.
        int frameDuration = 800 / EXPLOSION_FRAMES.length;
        for (BitmapDrawable frame : this.explosionDrawables) {
            animation.addFrame(frame, frameDuration);
        }
        return animation;
    }

    private void loadExplosionFrames(Resources res) {
        Bitmap frameBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel, which halves frame memory
        // compared with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int frame : EXPLOSION_FRAMES) {
            frameBitmap = BitmapFactoryInstrumentation.decodeResource(res, frame, options);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, frameBitmap);
            this.explosionDrawables.add(bitmapDrawable);
        }
    }

    public interface AnimationsCompletedCallback {
        public void onAnimationsCompleted();
    }

    class IndicatorScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Sum of every horizontal scroll dx since creation, used to convert a node's content
         * position to a screen position.
         */
        private int scrollOffset;
        private final View indicatorView;

        public IndicatorScrollListener(View indicatorView) {
            this.indicatorView = indicatorView;
            this.scrollOffset = 0;
        }

        public void refresh() {
            updateIndicator();
            // Snaps the indicator over the node that mapState reports as current.
            moveIndicator(adapter.mapState.getCurrentNodeIndex());
        }

        public void moveIndicator(int position) {
            // Clearing the animation drops any filled-after slide, so the new translationX is not
            // added on top of it.
            this.indicatorView.setAnimation(null);
            // For example, with itemWidth 150 px and indicatorOffset 20 px, position 2 gives 2.5 ×
            // 150 − 20 = 355, and then scrollOffset is subtracted.
            int newXPos = (int) (((position + 0.5f) * itemWidth) - indicatorOffset);
            this.indicatorView.setTranslationX(newXPos - this.scrollOffset);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            this.scrollOffset += dx;
            // Shifts the indicator opposite to the content scroll so it stays over the same node.
            this.indicatorView.setTranslationX(this.indicatorView.getTranslationX() - dx);
        }
    }

    class ExplosionAnimationListener implements Animation.AnimationListener {
        private final int startPosition;
        private final int endPosition;

        public ExplosionAnimationListener(int startPosition, int endPosition) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            final DungeonMapAdapter.NodeViewHolder holder = getViewHolderAt(this.startPosition);
            if (holder != null) {
                // The explosion on the node being left runs alongside the 800 ms slide.
                playExplosion(this.startPosition, holder);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Detaches this listener before the chain continues.
            animation.setAnimationListener(null);
            // Replaces the filled-after slide with an exact placement over the new node before the
            // next step reads it.
            indicatorScrollListener.moveIndicator(this.endPosition);
            final DungeonMapAdapter.NodeViewHolder holder = getViewHolderAt(this.endPosition);
            if (holder != null) {
                advanceAnimation(this.endPosition, holder);
            }
        }
    }

    class PositionScrollListener extends RecyclerView.OnScrollListener {
        protected final int position;

        public PositionScrollListener(int position) {
            this.position = position;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // One-shot listener: it is removed at the first idle state, so later scrolls do
                // not restart the chain.
                recyclerView.removeOnScrollListener(this);
                final DungeonMapAdapter.NodeViewHolder holder = getViewHolderAt(this.position);
                if (holder != null) {
                    advanceAnimation(this.position, holder);
                }
            }
        }
    }

    class IndexScrollListener extends RecyclerView.OnScrollListener {
        protected final int position;

        public IndexScrollListener(int position) {
            this.position = position;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this);
                // Plays the slide from the node being left; the slide itself moves the indicator
                // to position + 1.
                playIndicatorAnimation(this.position);
            }
        }
    }
}
