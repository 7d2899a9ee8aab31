/*
 * Shows every FilterType as a vertical list that fades in and out as a dropdown, and reports the
 * tapped filter to one registered listener. show and hide flip the shown flag at once and start a
 * 250 ms fade. The animation callbacks then make the view visible when a fade-in starts and gone
 * when a fade-out ends. A tap plays a click sound, calls the listener with the row's FilterType
 * tag, then hides the list.
 */
package jp.talveren.warofnations.dialog.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.HCApplication;

import unnamed.FilterTypeAdapter;
import unnamed.GameSound;

public class FilterDropDown extends RecyclerView implements Animation.AnimationListener {
    /**
     * Both fades use this view as their listener, so onAnimationStart and onAnimationEnd tell them
     * apart by object identity.
     */
    public final Animation fadeInAnimation;
    public final Animation fadeOutAnimation;
    public OnFilterItemSelectedListener onItemSelectedListener;
    /**
     * show sets this to true and hide sets it to false before their animations run, so it reports
     * the requested state even in the middle of a fade.
     */
    public boolean shown;

    public interface OnFilterItemSelectedListener {
        void onFilterTypeSelected(FilterType filterType);
    }

    public FilterDropDown(Context context) {
        this(context, null);
    }

    public FilterDropDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterDropDown(Context context, AttributeSet attrs, int defStyle) {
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
        // Orientation 1 is RecyclerView.VERTICAL, so the filters stack from top to bottom.
        CenteringLinearLayoutManager LayoutManager = new CenteringLinearLayoutManager(this, 1, false, false);
        LayoutManager.setReuseChildSize(true);
        setLayoutManager(LayoutManager);
        FilterTypeAdapter adapter = new FilterTypeAdapter(getContext(), new OnClickListener() {
            public void onClick(View v) {
                // When no listener is registered, a tap does nothing: no sound, no callback and no
                // hide.
                if (FilterDropDown.this.onItemSelectedListener != null) {
                    Object tag = v.getTag();
                    // Only rows whose tag is a FilterType count; a tap on a row with any other tag
                    // is ignored.
                    if (tag instanceof FilterType) {
                        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                        FilterDropDown.this.onItemSelectedListener.onFilterTypeSelected((FilterType) tag);
                        FilterDropDown.this.hide();
                    }
                }
            }
        });
        // Rows follow the enum's declaration order: ALL, OWNED, UNLOCKED, PURCHASABLE.
        adapter.setItems(Arrays.asList(FilterType.values()));
        setAdapter(adapter);
    }

    public void hide() {
        this.shown = false;
        startAnimation(this.fadeOutAnimation);
    }

    public boolean isDropDownShown() {
        return this.shown;
    }

    public void show() {
        this.shown = true;
        startAnimation(this.fadeInAnimation);
    }

    public void onAnimationStart(Animation animation) {
        if (animation == this.fadeInAnimation) {
            // 0 is View.VISIBLE, set as the fade-in starts so that the fade can be seen.
            setVisibility(0);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (animation == this.fadeOutAnimation) {
            // 8 is View.GONE, applied only after the fade-out has finished so the whole fade stays
            // visible.
            setVisibility(8);
        }
        // Runs after either fade and detaches the finished animation from the view.
        setAnimation(null);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void setOnFilterItemSelectedListener(OnFilterItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
