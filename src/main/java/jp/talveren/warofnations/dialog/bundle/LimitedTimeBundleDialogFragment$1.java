/*
 * Maps tab indices 0 to 2 to the background resource for the indicator strip under a selected tab.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.util.SparseIntArray;

final class LimitedTimeBundleDialogFragment$1 extends SparseIntArray
{
  LimitedTimeBundleDialogFragment$1()
  {
    put(0, 2130837798);
    put(1, 2130837827);
    put(2, 2130837817);
  }
}
