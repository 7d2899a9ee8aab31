/*
 * Click listener for the dialog's exit view. It holds the owning fragment and forwards each click
 * to the fragment's close handler.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.view.View;

class LimitedTimeBundleDialogFragment$3 implements View.OnClickListener
{
  final LimitedTimeBundleDialogFragment fragment;

  LimitedTimeBundleDialogFragment$3(LimitedTimeBundleDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    this.fragment.onCloseClicked();
  }
}
