/*
 * Runnable given to the defending-base list adapter; when run, it calls the stored fragment's
 * onCloseClicked, so closing is handled by the dialog.
 */
package jp.talveren.warofnations.dialog.invasions;

class InvasionsSelectDefendingBaseDialogFragment$1 implements Runnable
{
    final InvasionsSelectDefendingBaseDialogFragment fragment;

    InvasionsSelectDefendingBaseDialogFragment$1(InvasionsSelectDefendingBaseDialogFragment defendingbasedialogfragment)
    {
        fragment = defendingbasedialogfragment;
    }

    @Override
    public void run()
    {
        fragment.onCloseClicked();
    }
}
