/*
 * Maps tab indices 0 to 2 to the background resource of an unselected tab; indices 1 and 2 share
 * one resource.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.util.SparseIntArray;

final class LimitedTimeBundleDialogFragment$2 extends SparseIntArray
{
  LimitedTimeBundleDialogFragment$2()
  {
    put(0, 2130837799);
    put(1, 2130837826);
    put(2, 2130837826);
  }
}
