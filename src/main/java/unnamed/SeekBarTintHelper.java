/*
 * Adds seek-bar tick-mark handling to a progress-bar drawable helper. applyStyle reads the thumb,
 * the tick mark and its tint from styled attributes. applyTintToTickMark then wraps and tints the
 * tick drawable, but only for the tint list or mode that was actually set, which the two has-flags
 * record. drawTickMarks paints the ticks evenly across the padded width. refreshDrawableState and
 * jumpToCurrentState keep the tick drawable's state in step with the seek bar.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class SeekBarTintHelper extends ProgressBarDrawableHelper {
	public PorterDuff.Mode tickTintMode = null;
	public Drawable tickMark;
	public ColorStateList tickTintList = null;
	public final SeekBar seekBar;
	public boolean hasTintList = false;
	public boolean hasTintMode = false;

	public SeekBarTintHelper(SeekBar seekBar) {
		super(seekBar);
		this.seekBar = seekBar;
	}

	@Override
	public void applyStyle(AttributeSet attrs, int defStyleAttr) {
		super.applyStyle(attrs, defStyleAttr);
		Context context = this.seekBar.getContext();
		int[] array = StyleableResources.AppCompatSeekBar;
		// Uses the default style attribute with no default style resource.
		StyledAttributes obtainStyledAttributes = StyledAttributes.obtainFromSetWithStyle(context, attrs, array, defStyleAttr, 0);
		ViewCompat.saveAttributeDataForStyleable(this.seekBar, this.seekBar.getContext(), array, attrs, obtainStyledAttributes.getTypedArray(), defStyleAttr, 0);
		Drawable appCompatDrawable2 = obtainStyledAttributes.getAppCompatDrawable(StyleableResources.AppCompatSeekBar_android_thumb);
		if (appCompatDrawable2 != null) {
			this.seekBar.setThumb(appCompatDrawable2);
		}

		// setTickMark tints using whatever tint fields exist at this point. The call on the last
		// line of this method applies the tint again once the tick tint attributes below have been
		// read.
		this.setTickMark(obtainStyledAttributes.getDrawable(StyleableResources.AppCompatSeekBar_tickMark));
		if (obtainStyledAttributes.hasValue(StyleableResources.AppCompatSeekBar_tickMarkTintMode)) {
			this.tickTintMode = TintModes.parseTintMode(obtainStyledAttributes.getInt(StyleableResources.AppCompatSeekBar_tickMarkTintMode, -1), this.tickTintMode);
			this.hasTintMode = true;
		}

		if (obtainStyledAttributes.hasValue(StyleableResources.AppCompatSeekBar_tickMarkTint)) {
			this.tickTintList = obtainStyledAttributes.getColorStateList(StyleableResources.AppCompatSeekBar_tickMarkTint);
			this.hasTintList = true;
		}

		// Recycled only after every value needed has been read from it.
		obtainStyledAttributes.recycle();
		this.applyTintToTickMark();
	}

	public final void applyTintToTickMark() {
		if (this.tickMark != null) {
			if (this.hasTintList || this.hasTintMode) {
				// Mutating first keeps the tint from reaching other drawables that share this
				// one's constant state.
				this.tickMark = DrawableCompat.wrap(this.tickMark.mutate());
				if (this.hasTintList) {
					DrawableCompat.setTintList(this.tickMark, this.tickTintList);
				}

				if (this.hasTintMode) {
					DrawableCompat.setTintMode(this.tickMark, this.tickTintMode);
				}

				// Sets the state again because the wrapped drawable may not carry over the
				// previous state.
				if (this.tickMark.isStateful()) {
					this.tickMark.setState(this.seekBar.getDrawableState());
				}
			}
		}
	}

	public void drawTickMarks(Canvas canvas) {
		if (this.tickMark != null) {
			int max = this.seekBar.getMax();
			// With a max of 0 or 1 no ticks are drawn.
			if (max > 1) {
				int intrinsicWidth = this.tickMark.getIntrinsicWidth();
				int intrinsicHeight = this.tickMark.getIntrinsicHeight();
				// A negative intrinsic size, meaning none, falls back to a half-size of 1. A 24x16
				// tick gets bounds (-12,-8,12,8), centred on the canvas origin.
				int positive = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
				int positive2 = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
				this.tickMark.setBounds(-positive, -positive2, positive, positive2);
				// Example: width 300, padding 20 and 20, max 4 gives a spacing of 65 px.
				float n = (float)(this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight()) / (float)max;
				int saveCount = canvas.save();
				canvas.translate((float)this.seekBar.getPaddingLeft(), (float)(this.seekBar.getHeight() / 2));

				// The inclusive bound draws max+1 ticks. For max 4 they sit at 0, 65, 130, 195 and
				// 260 px from the left padding, at mid height.
				for (int i = 0; i <= max; ++i) {
					this.tickMark.draw(canvas);
					canvas.translate(n, 0.0f);
				}

				canvas.restoreToCount(saveCount);
			}
		}

	}

	public void refreshDrawableState() {
		Drawable tickMark = this.tickMark;
		// Invalidates only when setState reports that the drawable's appearance changed.
		if (tickMark != null && tickMark.isStateful() && tickMark.setState(this.seekBar.getDrawableState())) {
			this.seekBar.invalidateDrawable(tickMark);
		}

	}

	public void jumpToCurrentState() {
		if (this.tickMark != null) {
			this.tickMark.jumpToCurrentState();
		}

	}

	public void setTickMark(Drawable tickMark) {
		// Detaches the old drawable so it no longer sends redraw requests to the seek bar.
		if (this.tickMark != null) {
			this.tickMark.setCallback(null);
		}

		this.tickMark = tickMark;
		if (tickMark != null) {
			// Registering the seek bar as callback lets the drawable ask it to redraw.
			tickMark.setCallback(this.seekBar);
			DrawableCompat.setLayoutDirection(tickMark, this.seekBar.getLayoutDirection());
			if (tickMark.isStateful()) {
				tickMark.setState(this.seekBar.getDrawableState());
			}

			this.applyTintToTickMark();
		}

		this.seekBar.invalidate();
	}
}
