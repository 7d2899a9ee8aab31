package jp.talveren.warofnations.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import unnamed.AnimRes;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * A view that displays a container of scrollable icons with an optional arrow
 * intended to draw the player's attention to the icons. If there are more than
 * four icons then the scroll arrows are made visible, otherwise they are hidden.
 * 
 */
public class HudIconScrollView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * More visible icons than this counts as overflow.
	 */
	public final int visibleLimit = 4;
	public ImageView scrollUpArrow;
	public ImageView scrollDownArrow;
	public LinearLayout iconSurface;
	public ScrollView scroller;
	public ViewAnimator goalArrow;

	public HudIconScrollView(Context context) {
		this(context, null);
	}


	public HudIconScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HudIconScrollView(
			Context context,
			AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// We need to register a global listener for layout changes to know when we
		// need to show or hide the arrows.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Counts the number of currently visible icons.
	 * 
	 * @return The number of visible icons.
	 */
	public final int countVisibleIcons() {
		int counter = 0;
		for(int i=0; i<iconSurface.getChildCount(); ++i) {
			View child = iconSurface.getChildAt(i);
			// Only VISIBLE children count; INVISIBLE and GONE ones are skipped.
			if(child.getVisibility() == View.VISIBLE) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Removes the goal arrow from display.
	 */
	public void hideGoalArrow() {
		// The animation is cleared before hiding so the arrow does not keep animating while gone.
		goalArrow.setAnimation(null);
		goalArrow.setVisibility(View.GONE);
	}

	public final boolean hasOverflow() {
		// Exactly four visible icons is not overflow.
		return visibleLimit < countVisibleIcons();
	}

	public final void resetScrollerHeight() {
		ViewGroup.LayoutParams lp = scroller.getLayoutParams();
		// Without overflow the scroller returns to the fixed pixel_250dp height.
		lp.height = (int) getContext().getResources().getDimension(
				DimenIds.pixel_250dp);
		scroller.setLayoutParams(lp);
	}

	/**
	 * Displays an arrow to point at either the current objective or goal.
	 * 
	 * @param showingObjective True if we're to display arrow for the current objective.
	 */
	public void showGoalArrow(boolean showingObjective) {
		// The image and label are chosen as a pair from the same flag.
		final int img = showingObjective ? DrawableResources.arrow_limited_goal : DrawableResources.arrow_new;
		final int txt = showingObjective ? StringIds.string_372 : StringIds.string_762; 
		ImageView imageView = goalArrow.findViewById(ViewIds2.arrow_image);
		imageView.setImageResource(img);
		TextView textView = goalArrow.findViewById(ViewIds2.arrow_label);
		textView.setText(txt);
		goalArrow.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.arrow_left_right);
		goalArrow.startAnimation(anim);
	}

	public final void updateScrollerHeight() {
		int height = 0;
		int count = 0;
		for(int i=0; i<iconSurface.getChildCount(); ++i) {
			View child = iconSurface.getChildAt(i);
			if(child.getVisibility() == View.VISIBLE) {
				count++;
				// Fits the first four visible icons with their padding, plus the fifth icon's top
				// padding and half its height, so the cut-off icon hints at more. For 100px icons
				// with 10px padding: 4 × 120 + 10 + 50 = 540. Icons after the fifth are ignored.
				if (count <= visibleLimit) {
					height += child.getMeasuredHeight() + child.getPaddingTop()
							+ child.getPaddingBottom();
				} else {
					height += child.getPaddingTop() + (child.getMeasuredHeight() / 2);
					break;
				}
			}
		}
		ViewGroup.LayoutParams lp = scroller.getLayoutParams();
		lp.height = height;
		scroller.setLayoutParams(lp);
	}

	public final void updateScrollArrows() {
		// Runs on every global layout pass, so icon visibility changes are picked up without
		// explicit calls.
		if (hasOverflow()) {
			scrollUpArrow.setVisibility(View.VISIBLE);
			scrollDownArrow.setVisibility(View.VISIBLE);
			updateScrollerHeight();
		} else {
			scrollUpArrow.setVisibility(View.GONE);
			scrollDownArrow.setVisibility(View.GONE);
			resetScrollerHeight();
		}
	}


	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// These fields are null until inflation finishes, and onGlobalLayout relies on them.
		scrollUpArrow = findViewById(ViewIds2.hud_button_scroll_up_arrow);
		scrollDownArrow = findViewById(ViewIds2.hud_button_scroll_down_arrow);
		scroller = findViewById(ViewIds2.hud_icon_scroller);
		iconSurface = findViewById(ViewIds2.icon_scroll_surface);
		goalArrow = findViewById(ViewIds2.animated_goal_arrow);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onGlobalLayout() {
		updateScrollArrows();
	}
}
