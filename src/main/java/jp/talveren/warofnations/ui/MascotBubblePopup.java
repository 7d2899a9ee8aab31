package jp.talveren.warofnations.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class MascotBubblePopup extends PopupWindow {

    public final TextView textView;
    public final View anchorView;
    public  int gravity;
    
    public final Handler handler = new Handler();
    private final Activity ownerActivity;
    /**
     * Retries in showMessage are posted through this handler, so instances must be built on a
     * thread with a Looper.
     */
    public MascotBubblePopup(final Activity activity, final int position) {
        // With no anchor, the popup is positioned against the activity's decor view.
        this(activity, position, null);
    }
    
    /**
     * The skip button skips the current tutorial.
     */
    public MascotBubblePopup(final Activity activity, final int position, final View anchor, boolean skippable) {
    	// The skip listener casts to MapViewActivity, so a skippable popup must be created from
    	// that activity or the click throws ClassCastException.
    	this(activity, position, anchor, skippable, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HCApplication.getTutorialManager().restart((MapViewActivity) activity);
			}
		});
    }
    /**
     * The skip button skips the commander upgrade tutorial when {@code tutorial} names it.
     */
    public MascotBubblePopup(final Activity activity, final int position, final View anchor, boolean skippable,final String tutorial) {
    	// A click only skips when tutorial equals "commander_upgrade_tutorial"; any other value,
    	// including null, leaves the click doing nothing.
    	this(activity, position, anchor, skippable, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("commander_upgrade_tutorial".equals(tutorial)){
					HCApplication.getCommanderTutorialManager().startTutorial((MapViewActivity) activity);
				}
			}
		});
    }

    /**
     * Defaults to skippable; whether the button shows still depends on the settings check.
     */
    public MascotBubblePopup(final Activity activity, final int position, final View anchor) {
    	this(activity, position, anchor, true);
    }
    
    public MascotBubblePopup(final Activity activity, final int position, final View anchor, boolean skippable, View.OnClickListener skipClickListener) {
        super(activity);
        ownerActivity = activity;
    	
        // Ensure a valid anchor to position the popup
        if (anchor != null) {
            anchorView = anchor;
        } else {
            // anchorView is never null after construction, which showMessage relies on only in
            // part: it still waits for a window token.
            anchorView = activity.getWindow().getDecorView();
        }
        // Pick the popup's gravity and layout
        int layoutResId = applyPositionGravity(position);
        // Create the view's layout
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With a null parent the root's layout params are dropped, so the popup's size comes only
        // from setWidth and setHeight below.
        View layout = inflater.inflate(layoutResId, null, false);
        // Apply the layout as the popup's content
        setContentView(layout);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        textView = layout.findViewById(ViewIds2.tutorial_textview);
        // -1 keeps the platform's default popup animation; 0 would disable it.
        setAnimationStyle(-1);
        
        View skipButton = layout.findViewById(ViewIds2.skip_button);
        // Both conditions must hold. Otherwise the bubble spans the full width, ignores touches,
        // and the skip button is removed from the layout.
        if (skippable && HCBaseApplication.getPreferences().isTutorialSkipEnabled()) {
        	setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    		setTouchable(true);
        	skipButton.setOnClickListener(skipClickListener);
        }
        else {
        	setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        	setTouchable(false);
        	skipButton.setVisibility(View.GONE);
        }
    }
    
    public MascotBubblePopup(final Activity activity, final int position, final View anchor, String tutorial) {
        this(activity, position, anchor, true, tutorial);
    }
    
    public MascotBubblePopup(Context context, AttributeSet attrs, final int position) {
        // The context must be an Activity; attrs are ignored and no anchor is used.
        this((Activity) context, position);
    }

    /**
     * Determine the PopupWindow's position gravity, and return the popup's layout resource Id.
     *
     * @param position int representing the popup's position: 0 and 1, top right; 2 and 3, top left; 5, bottom right; otherwise bottom left
     * @return int representing the popup's layout resource Id.
     */
    public final int applyPositionGravity(final int position) {
        // Positions 0 and 1 give the same gravity, as do 2 and 3. Position 4 and any unlisted
        // value fall to bottom left. The layout is the same for every position.
        int result;
        if (position == 0) {
        	gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (position == 1) {
        	gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (position == 2) {
        	gravity = Gravity.TOP | Gravity.LEFT;
        } else if (position == 3) {
        	gravity = Gravity.TOP | Gravity.LEFT;
        } else if (position == 5) {
        	gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
        	gravity = Gravity.BOTTOM | Gravity.LEFT;
        }
        result = LayoutIds.tutorial_bubble;
        return result;
    }

    /**
     * Displays the specified message in the popup.  Will attempt to show the message repeatedly until the window token is ready.
     *
     * @param message String to display in the popup.
     */
    public void showMessage(final String message) {
        // Shows at a 10 px offset from the gravity edges, then sets the text. Until the anchor is
        // attached, this retries every 100 ms until the popup is dismissed or the activity finishes.
        if (anchorView != null && anchorView.getWindowToken() != null) {
        	showAtLocation(anchorView, gravity, 10, 10);
        	textView.setText(message);
        } else {
            if (ownerActivity.isFinishing()) {
                return;
            }
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showMessage(message);
                }
            };
            // Each call that finds no token queues its own retry, so repeated early calls each
            // show once the anchor is ready.
            handler.postDelayed(runnable, 100);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
