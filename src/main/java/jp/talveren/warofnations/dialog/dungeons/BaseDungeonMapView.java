/*
 * Provides a base for dungeon map layouts that loads a background image and works out the scale at
 * which it covers the view. Subclasses react to that through onBackgroundUpdated and to dungeon
 * changes through onDungeonSelected. After inflation, it finds the background view and an optional
 * story button, and it listens for "onDungeonChanged" only while attached to a window. Subclasses
 * decide whether the story button is shown and which target id it requests, and the owner must set
 * the story listener and fragment manager.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.ImagePaths;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * Shared base class for dungeon map views.
 * Handles background image loading and rescaling for the map overlays.
 */
abstract class BaseDungeonMapView extends RelativeLayout implements AsyncImageView.OnImageViewLoadListener, EventManager.OnEventReceivedListener {

    public HCAsyncImageView backgroundImage;
    /**
     * Starts at 1 and is replaced on each successful load. A failed load sets it back to 1, and a
     * load without a drawable keeps the previous value.
     */
    public float scale = 1F;
    public FragmentManager fragmentManager;
    public ImageView storyInfoButton;
    public IStoryIntroListener storyIntroListener;

    public BaseDungeonMapView(Context context) {
        super(context);
    }

    public BaseDungeonMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDungeonMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadingFailed(int id, AsyncImageView imageView) {
        // reset scale
        scale = 1F;
        onBackgroundUpdated();
    }

    @Override
    public void onLoadingStarted(int id, AsyncImageView imageView) {
    }

    @Override
    public void onLoadingEnded(int id, AsyncImageView imageView, BitmapDrawable drawable) {
        // scale at which the loaded background covers the view
        if (drawable != null) {
            scale = computeCoverScale(drawable, imageView);
        }
        onBackgroundUpdated();
    }

    public abstract void onBackgroundUpdated();

    public abstract void onDungeonSelected(int targetId);

    /**
     * Returns the larger of the two view-to-image ratios, which is the factor at which the image
     * fills both dimensions, as with CENTER_CROP. For example, a 1080x1920 view and a 1000x1000
     * image give max(1.92, 1.08) = 1.92. It returns 1 when either argument is null or either size
     * is zero, or when the view has not been measured yet.
     */
    public static float computeCoverScale(Drawable drawable, ImageView imageView) {
        if (drawable == null || imageView == null || imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return 1;
        }
        final int drawableHeight = drawable.getIntrinsicHeight();
        final int drawableWidth = drawable.getIntrinsicWidth();
        if (drawableHeight <= 0 || drawableWidth <= 0) {
            return 1;
        }
        return Math.max((float) imageView.getHeight() / drawableHeight, (float) imageView.getWidth() / drawableWidth);
    }

    @Override
    public void onEvent(final String eventType, final Bundle argBundle) {
        if ("onDungeonChanged".equals(eventType)) {
            // A missing bundle or key reports dungeon id 0 to onDungeonSelected.
            final int currentestId = argBundle != null ? argBundle.getInt("dungeonId", 0): 0;
            UiThreadHelper.runOnUiThread(getContext(), new Runnable() {
                @Override
                public void run() {
                    onDungeonSelected(currentestId);
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventManager.getInstance().addListener(this, "onDungeonChanged");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventManager.getInstance().removeListener(this, "onDungeonChanged");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a view with this id, because it is used without a null
        // check. The story button, by contrast, is optional.
        backgroundImage = findViewById(ViewIds2.background);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Registering this view as the load listener is what drives the scale updates and
        // onBackgroundUpdated after setMapBackground.
        backgroundImage.setOnImageLoadListener(this);
        setupStoryButton();
    }

    public final void setupStoryButton() {
        storyInfoButton = findViewById(ViewIds2.hud_story_info_button);
        if (storyInfoButton == null) {
            return;
        }
        storyInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // storyIntroListener must be set before the button is tapped, because it is called
                // without a null check.
                storyIntroListener.onStoryRequested(getTargetIdForStory());
            }
        });
        // Visibility is computed once here. Later changes only take effect when
        // updateStoryButtonVisibility is called again.
        updateStoryButtonVisibility();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Requests the story for id 0 unless a subclass overrides this.
     */
    public int getTargetIdForStory() {
        return 0;
    }

    public abstract boolean shouldShowStoryButton();

    public void updateStoryButtonVisibility() {
        if (storyInfoButton == null) {
            return;
        }
        if (shouldShowStoryButton()) {
            storyInfoButton.setVisibility(VISIBLE);
        } else {
            storyInfoButton.setVisibility(GONE);
        }
    }

    public void setFragmentManager(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setMapBackground(final String backgroundImage) {
        // The given name is turned into a dungeon image path. The result arrives through the load
        // listener methods above.
        this.backgroundImage.loadImage(ImagePaths.getDungeonImagePath(backgroundImage));
    }

    public void setStoryIntroListener(final IStoryIntroListener storyIntroListener) {
        this.storyIntroListener = storyIntroListener;
    }

    public interface IStoryIntroListener {
        void onStoryRequested(int targetId);
    }
}
