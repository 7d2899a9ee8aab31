/*
 * Shows the hard currency balance from application storage and refreshes it when an
 * onHardCurrencyChanged event arrives. Listening follows window attachment: attaching subscribes
 * and fills the text at once, and detaching unsubscribes. onEvent passes this view, as a Runnable,
 * to the UI thread helper, so setText runs on the UI thread through run.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.NumberUtils;
import unnamed.UiThreadHelper;

/**
 * A TextView that keeps itself synchronized with the current hard currency amount.
 */
public class HardCurrencyTextView extends AutoResizeTextView 
		implements EventManager.OnEventReceivedListener, Runnable {

	public HardCurrencyTextView(Context context) {
		super(context);
	}

	public HardCurrencyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HardCurrencyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    @Override
    public void onEvent(String name, Bundle data) {
        // Any other event name is ignored.
        if("onHardCurrencyChanged".equals(name)) {
        	UiThreadHelper.runOnUiThread(this);
        }
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

        // This runs on every attach and is undone on detach, so a view added to a window again
        // subscribes again.
        EventManager.getInstance().addListener(this, "onHardCurrencyChanged");
        
        // Skipped in edit mode, so the layout preview doesn't read application storage.
        if(!this.isInEditMode()) {
        	updateText();
        }
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

        EventManager.getInstance().removeListener(this, "onHardCurrencyChanged");
	}

    @Override
	public void run() {
    	updateText();
    }
	
	public final void updateText() {
        // The balance is read from storage on each update; the view keeps no copy of it.
        String hardCurrencyStr = NumberUtils.formatGroupedLong(
        		HCBaseApplication.getInstance().getStorage().getHardCurrency());
        setText(hardCurrencyStr);
	}
}
