/*
 * Provides a base activity that shows fragments and toasts only while it is marked active. The
 * active flag turns true in onStart and onResume and false in onSaveInstanceState, so fragment
 * changes and toasts are skipped after state has been saved. The last toast shown is kept so that
 * onPause can cancel it.
 */
package jp.talveren.warofnations.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.LoadingIndicator;
import unnamed.ToastUtils;

public abstract class GameActivity extends FragmentActivity {
	/**
	 * Set by onStart and onResume and cleared only by onSaveInstanceState, so it stays true
	 * through onPause.
	 */
	public boolean active = false;
	public Toast toast;

	public void popBackStack() {
		if (active) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}

	public void clearBackStack() {
		if (active) {
			// A null name with INCLUSIVE pops every entry on the back stack.
			this.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Runs even when inactive, unlike the pop.
		LoadingIndicator.dismiss();
	}

	public void showFragment(Class fragClass, int viewId) {
		if ( active ) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The simple class name serves as both the fragment tag and the back-stack name, so
			// classes sharing a simple name share a tag.
			ft.replace(viewId, Fragment.instantiate(this, fragClass.getName()), fragClass.getSimpleName());
			ft.addToBackStack(fragClass.getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}
	
	public void showFragmentWithArgs(Class fragClass, int viewId, Bundle args) {
		if ( active ) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(viewId, Fragment.instantiate(this, fragClass.getName(), args), fragClass.getSimpleName());
			ft.addToBackStack(fragClass.getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}
	
	public void showToast(String message, int backgroundResId , int styleId) {
		// Null or empty messages are ignored.
		if (active && message != null && !message.isEmpty()) {
			// Each call replaces the stored reference, so onPause cancels only the latest toast.
			toast = ToastUtils.showToast(this, message, Toast.LENGTH_LONG, new ToastUtils.ToastPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0f, 0f), new ToastUtils.ToastStyle(backgroundResId, styleId));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EdgeToEdge.enable(this);
	}

	@Override
	public void onPause() {
		if (toast != null) {
			toast.cancel();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		// Blocks further fragment transactions and toasts until the next onStart or onResume.
		active = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}
	
	public boolean isActive() {
		return active;
	}
}
