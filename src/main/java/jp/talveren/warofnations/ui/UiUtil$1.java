package jp.talveren.warofnations.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Replaces any touch delegate the parent already has, so a parent can widen only one child this
 * way.
 */
final class UiUtil$1 implements Runnable {
	
	final View target;
	final int offset;
	
	UiUtil$1(final View target, final int offset) {
		this.target = target;
		this.offset = offset;
	}

	@Override
	public void run() {
	    // The hit rect is in parent coordinates, as TouchDelegate expects; offset 10 turns
	    // (0,0,50,50) into (-10,-10,60,60).
	    Rect hitBox = new Rect();
	    this.target.getHitRect(hitBox);

	    // Increase width by offset in both directions
	    hitBox.left -= offset;
	    hitBox.right += offset;

	    // Increase height by offset in both directions
	    hitBox.top -= offset;
	    hitBox.bottom += offset;

	    // Set a new touch delegate
	    TouchDelegate touchDelegate = new TouchDelegate(hitBox, this.target);
	    ((View) target.getParent()).setTouchDelegate(touchDelegate);
	}
}
