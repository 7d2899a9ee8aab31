/*
 * Shows an animated hand popup centred below an anchor view, with padding at top and bottom. The
 * constructor sizes the image as a square, pads the content and measures it. showAt places the
 * popup once the anchor has a size and a visible area; until then it reposts itself every 100 ms
 * through TutorialHandUp$1.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;

public class TutorialHandUp extends AnimatedImageViewPopup {

	public TutorialHandUp(Context context) {
		super(context, 2130837922);
		
		int width = (int)context.getResources().getDimension(2131230819);
		int height = (int)context.getResources().getDimension(2131230819);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		mImageView.setLayoutParams(lp);
		
		int paddingLeft = 0;
		int paddingRight = 0;
		int paddingBottom = (int)context.getResources().getDimension(2131230795);
		int paddingTop = (int)context.getResources().getDimension(2131230760);
		getContentView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
		// Zero specs mean UNSPECIFIED, so the content takes its natural size, which showAt reads
		// before the popup is first shown.
		getContentView().measure(0, 0);
	}
	
	@Override
	public void showAt(final View anchor, final int xOffset, final int yOffset) {
		Rect anchorRect = new Rect();
		boolean visibleRect = anchor.getGlobalVisibleRect(anchorRect);
		if (anchor.getWidth() > 0 && anchor.getHeight() > 0 && visibleRect) {

			// Centred under the anchor: an anchor at left 200, top 400, size 100 by 50, with
			// content 60 wide and zero offsets, gives left 220 and top 450.
			anchorRect.left += xOffset + (anchor.getMeasuredWidth() - getContentView().getMeasuredWidth()) / 2;
			
			anchorRect.top += yOffset + anchor.getMeasuredHeight();
			showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);
			startAnimation(2130968581, 100);
			
		} else {

			// anchor not laid out yet, retry later
			mHandler.postDelayed(new TutorialHandUp$1(this, anchor, xOffset, yOffset), 100);
		}
	}
}
