/*
 * Shows a fading dropdown list of SortType choices supplied by the caller and reports the tapped
 * choice to one listener. The list starts empty: setSortData fills the adapter and refreshes it.
 * show can first pass the adapter a coming-from-other-screen flag. show and hide flip the shown
 * flag immediately and start 250 ms fades, while the animation callbacks switch the view between
 * VISIBLE and GONE. A tap plays a click sound, notifies the listener with the row's SortType tag
 * and hides the list.
 */
package jp.talveren.warofnations.dialog.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.HCApplication;

import unnamed.GameSound;
import unnamed.SortTypeAdapter;

public class SortDropDown extends RecyclerView implements Animation.AnimationListener {
    /**
     * Kept as a field because the items and the screen flag are set after construction, through
     * setSortData and setIsComingFromOtherScreen.
     */
    public final SortTypeAdapter adapter;
    public final Animation fadeInAnimation;
    public final Animation fadeOutAnimation;
    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    public OnSortItemSelectedListener onItemSelectedListener;
    /**
     * Set to true by show and to false by hide before the fade runs, so isDropDownShown reflects
     * the request rather than the current visibility.
     */
    public boolean shown;

    public interface OnSortItemSelectedListener {
        void onSortTypeSelected(SortType sortType);
    }

    public SortDropDown(Context context) {
        this(context, null);
    }

    public SortDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortDropDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        this.fadeOutAnimation.setDuration(250);
        this.fadeOutAnimation.setFillBefore(true);
        this.fadeOutAnimation.setFillEnabled(true);
        this.fadeOutAnimation.setFillAfter(true);
        this.fadeOutAnimation.setAnimationListener(this);
        this.fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.fadeInAnimation.setDuration(250);
        this.fadeOutAnimation.setFillBefore(true);
        this.fadeOutAnimation.setFillEnabled(true);
        this.fadeInAnimation.setFillAfter(true);
        this.fadeInAnimation.setAnimationListener(this);
        this.shown = false;
        // A vertical list, so the sort rows stack from top to bottom.
        CenteringLinearLayoutManager LayoutManager = new CenteringLinearLayoutManager(this, RecyclerView.VERTICAL, false, false);
        LayoutManager.setReuseChildSize(true);
        setLayoutManager(LayoutManager);
        this.adapter = new SortTypeAdapter(getContext(), new OnClickListener() {
            public void onClick(View v) {
                // When no listener is registered, a tap does nothing: no sound, no callback and no
                // hide.
                if (SortDropDown.this.onItemSelectedListener != null) {
                    Object tag = v.getTag();
                    // Rows whose tag is not a SortType are ignored.
                    if (tag instanceof SortType) {
                        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                        SortDropDown.this.onItemSelectedListener.onSortTypeSelected((SortType) tag);
                        // The listener runs before the list starts fading out.
                        SortDropDown.this.hide();
                    }
                }
            }
        });
        // No items are set here; the list stays empty until setSortData is called.
        setAdapter(this.adapter);
    }

    /**
     * Replaces the items and refreshes, leaving the adapter's screen flag as it was.
     */
    public void setSortData(List<SortType> sortData) {
        this.adapter.setItems(sortData);
        this.adapter.refresh();
    }

    /**
     * Sets the items and the screen flag together, with a single refresh after both.
     */
    public void setSortData(List<SortType> sortData, boolean isComingFromOtherScreen) {
        this.adapter.setItems(sortData);
        this.adapter.setComingFromOtherScreen(isComingFromOtherScreen);
        this.adapter.refresh();
    }

    public void hide() {
        this.shown = false;
        startAnimation(this.fadeOutAnimation);
    }

    public boolean isDropDownShown() {
        return this.shown;
    }

    /**
     * The flag is pushed to the adapter, with a refresh, before the fade-in starts, so the rows
     * are redrawn before they become visible.
     */
    public void show(boolean isComingFromOtherScreen) {
        if (this.adapter != null) {
            setIsComingFromOtherScreen(isComingFromOtherScreen);
        }
        this.shown = true;
        startAnimation(this.fadeInAnimation);
    }

    public void onAnimationStart(Animation animation) {
        if (animation == this.fadeInAnimation) {
            // Set VISIBLE as the fade-in starts so that the fade can be seen.
            setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (animation == this.fadeOutAnimation) {
            // GONE, so the hidden list takes no space and receives no taps.
            setVisibility(View.GONE);
        }
        // Runs after either fade and detaches the finished animation from the view.
        setAnimation(null);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Refreshes at once, so calling this while the list is shown redraws it immediately.
     */
    public void setIsComingFromOtherScreen(boolean isComingFromOtherScreen) {
        this.adapter.setComingFromOtherScreen(isComingFromOtherScreen);
        this.adapter.refresh();
    }

    public void setOnSortItemSelectedListener(OnSortItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
