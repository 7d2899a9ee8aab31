/*
 * Orders commerce products by groupDisplayOrder, ascending, through plain subtraction. For
 * example, 2 against 5 gives -3, which places the first product ahead.
 */
package jp.talveren.warofnations.dialog.bundle;

import java.util.Comparator;

import jp.talveren.warofnations.data.databaserow.CommerceProduct;

class LimitedTimeBundleDialogFragment$5
  implements Comparator<CommerceProduct>
{
  final LimitedTimeBundleDialogFragment fragment;

  LimitedTimeBundleDialogFragment$5(LimitedTimeBundleDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public int compare(CommerceProduct lhs, CommerceProduct rhs)
  {
    return lhs.groupDisplayOrder - rhs.groupDisplayOrder;
  }
}
