package jp.talveren.warofnations.dialog.bundle;

/**
 * Runnable posted to the UI thread when the countdown ends. It dismisses the dialog fragment held
 * by the enclosing time-up listener.
 */
class LimitedTimeBundleDialogFragment$4$1 implements Runnable
{
  final LimitedTimeBundleDialogFragment$4 listener;

  LimitedTimeBundleDialogFragment$4$1(LimitedTimeBundleDialogFragment$4 listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.dismiss();
  }
}
