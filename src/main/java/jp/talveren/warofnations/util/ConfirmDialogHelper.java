/*
 * Asks the player to confirm a speed-up and returns the answer through ConfirmDialogListener. show
 * packs title, message and button string ids into a Bundle and displays a ConfirmDialogFragment
 * through HCDialogFragment. On dismissal it hands the fragment's isConfirmed value to the
 * callback, so the callback runs whenever the dialog is dismissed, not only on confirm.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ConfirmDialogFragment;
import unnamed.StringIds;

public abstract class ConfirmDialogHelper {
	public interface ConfirmDialogListener {
		public void onConfirmResult( boolean confirmed );
	}

    public static void show(final Context context, FragmentManager fm, long time, final ConfirmDialogListener callback) {
        Bundle args = new Bundle();
        args.putInt( "dialogTitle", StringIds.confirm_speedup_title );
        // time is inserted as its plain decimal digits via String.valueOf, with no unit or
        // duration formatting.
        args.putString( "dialogMessage", context.getString( StringIds.confirm_speedup_msg, String.valueOf(time) ) );
        args.putInt( "confirmButtonText", StringIds.string_704 );
        args.putInt( "cancelButtonText", StringIds.string_422 );
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        HCDialogFragment.showDialogWithArgs( fm, dialog, args );
        dialog.addDismissListener( new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed( HCDialogFragment dialogFrag ) {
                callback.onConfirmResult( dialog.isConfirmed() );
            }
        } );
    }

}
