/*
 * Reacts to the bundle countdown reaching zero by posting a dismiss of the dialog onto the
 * activity's UI thread.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.app.Activity;

import jp.talveren.uilib.text.TimerTextView;

class LimitedTimeBundleDialogFragment$4
  implements TimerTextView.OnTimeUpListener
{
  final LimitedTimeBundleDialogFragment fragment;

  LimitedTimeBundleDialogFragment$4(LimitedTimeBundleDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onTimeUp()
  {
    Activity activity = this.fragment.getActivity();
    // getActivity() is null once the fragment is detached, and then nothing is posted, so a late
    // time-up does not dismiss a dialog that is no longer shown.
    if (activity != null)
      activity.runOnUiThread(new LimitedTimeBundleDialogFragment$4$1(this));
  }
}
