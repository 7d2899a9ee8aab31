/*
 * Shows an animated hand popup to the left of an anchor view, vertically centred on it. The
 * constructor sizes the image as a square, pads the content and measures it. showAt places the
 * popup once the anchor has a size and a visible area; until then it reposts itself every 100 ms
 * through TutorialHandRight$1.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;

public class TutorialHandRight extends AnimatedImageViewPopup {

	public TutorialHandRight(Context context) {
		super(context, 2130837923);
		
		int width = (int)context.getResources().getDimension(2131230819);
		int height = (int)context.getResources().getDimension(2131230819);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		mImageView.setLayoutParams(lp);
		
		int paddingLeft = (int)context.getResources().getDimension(2131230785);
		int paddingRight = (int)context.getResources().getDimension(2131230760);
		int paddingBottom = 0;
		getContentView().setPadding(paddingLeft, 0, paddingRight, paddingBottom);
		
		// Zero specs mean UNSPECIFIED, so the content takes its natural size, which showAt reads
		// before the popup is first shown.
		getContentView().measure(0, 0);
	}
	
	@Override
	public void showAt(final View anchor, final int xOffset, final int yOffset){
		Rect anchorRect = new Rect();
		boolean visibleRect = anchor.getGlobalVisibleRect(anchorRect);
		if (anchor.getWidth() > 0 && anchor.getHeight() > 0 && visibleRect) {

			// The popup's right edge meets the anchor's left edge plus xOffset: an anchor at left
			// 300, top 500, height 80, with content 120 by 60 and zero offsets, gives left 180 and
			// top 510.
			anchorRect.left += xOffset  - getContentView().getMeasuredWidth();
			anchorRect.top += yOffset + (anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2;
			showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
			startAnimation(2130968583, 100);
			
		} else {

			// anchor not laid out yet, retry later
			mHandler.postDelayed(new TutorialHandRight$1(this, anchor, xOffset, yOffset), 100);
		}
	}
}
