/*
 * Runnable that writes a hard currency amount, captured when it was created, into the dialog's
 * currency text using NumberUtil's long format. onHardCurrencyChanged posts it to the UI thread.
 */
package jp.talveren.warofnations.dialog.inventory;

import jp.talveren.warofnations.util.NumberUtil;

class InventoryDialogFragment$1 implements Runnable
{
    final InventoryDialogFragment fragment;
    final int hardCurrency;

    InventoryDialogFragment$1(InventoryDialogFragment inventorydialogfragment, int i)
    {
        fragment = inventorydialogfragment;
        hardCurrency = i;
    }

    @Override
    public void run()
    {
        fragment.hardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
    }
}
