/*
 * Runnable that repeats a TutorialHandRight.showAt call with the same anchor and offsets; showAt
 * posts it through mHandler while its anchor is not yet usable.
 */
package jp.talveren.warofnations.ui;

import android.view.View;

class TutorialHandRight$1 implements Runnable {
	
	final View anchor;
	final int xOffset;
	final int yOffset;
	final TutorialHandRight owner;
	
	TutorialHandRight$1(final TutorialHandRight owner, final View anchor, final int xOffset, final int yOffset) {
		this.owner = owner;
		this.anchor = anchor;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	@Override
	public void run() {
		owner.showAt(this.anchor, this.xOffset, this.yOffset);
	}
}
