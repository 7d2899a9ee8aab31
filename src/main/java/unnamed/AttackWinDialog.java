/*
 * A dialog that supplies its layout and title and decides which tabs to add. The ranking tab is
 * added only while the chat model holds an "attack_win" event. The rewards tab shows
 * GlobalConquestPrizesDialog. The default tab name is built from a stored attack-win index.
 * addRewardsTab and skipTab both keep the TabManager they receive in the transaction field, so
 * later code can reach it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.TabManager;

public class AttackWinDialog extends HoldoutDialogFragment implements View.OnClickListener {
        public TabManager transaction;
        public int attackWinIndex;

    @Override
    public int getLayoutId() {
        return LayoutIds.ror_dialog;
    }

    @Override
    public void setTitle(TextView titleTextView) {
        titleTextView.setText(getString(StringIds.warlords));
    }

    @Override
    public int addRankingTab(TabManager transaction, Bundle tabs, int nextTabPosition) {
        if (HCApplication.getDataStore().chatModel.getEvent("attack_win") != null) {
            return super.addRankingTab(transaction, tabs, nextTabPosition);
        }
        // Without that event no ranking tab is added, and -1 is returned instead of the superclass
        // result.
        return -1;
    }
    @Override
    public void addRewardsTab(TabManager transactionHelper, Bundle tabs) {
        transaction = transactionHelper;
        transactionHelper.addTab(this.getString(StringIds.string_540), GlobalConquestPrizesDialog.class, tabs);
    }

    @Override
    public int skipTab(TabManager transactionHelper, Bundle tabs, int nextTabPosition) {
        transaction = transactionHelper;
        return super.skipTab(transactionHelper, tabs, nextTabPosition);
    }

    @Override
    public String getDefaultTabName() {
        // The index is refreshed from storage only when the player has a guild; otherwise the
        // field keeps its last value, which starts at 0.
        if (HCApplication.getDataStore().getGuild() != null)
            attackWinIndex = HCApplication.getHCApplication().getStorage().attackWinIndex;
       // The test is "<=" the list size, so with 3 entries an index of 3 still yields
       // "attackwin3"; larger indexes fall back to the superclass name.
       if (attackWinIndex <= HCApplication.getDataStore().getAttackWinList().size()){
           return "attackwin"+attackWinIndex;
       }
            return super.getDefaultTabName();
    }
}
