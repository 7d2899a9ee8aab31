/*
 * Loads a specialist general's boost value and writes a label and a formatted number into two text
 * views for the specialist basecamp cell adapter. doInBackground resolves the boost level to an
 * attribute id and reads the general's value over the secondary or primary connection chosen by
 * the connection manager. onPostExecute uses that stored cost together with the adapter's activity
 * to format the number.
 */
package jp.talveren.warofnations.warroom;

import android.text.Html;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.BoostDisplay;
import unnamed.GeneralSlotUtils;
import unnamed.PlayerGeneral;

public class LoadSpecialistCostTask extends DatabaseAgent.VoidTask {
    public int cost;
    public final WarroomSpecialistBasecampGeneralsCellAdapter adapter;
    public final BoostDisplay boost;
    public final PlayerGeneral general;
    public final TextView labelView;
    public final TextView valueView;

    public LoadSpecialistCostTask(WarroomSpecialistBasecampGeneralsCellAdapter adapter, DatabaseAgent databaseAgent, BoostDisplay boostDisplay, PlayerGeneral playerGeneral, TextView textView, TextView textView2) {
        // The qualified super call supplies the enclosing DatabaseAgent that the inner VoidTask
        // class needs.
        databaseAgent.super();
        this.adapter = adapter;
        this.boost = boostDisplay;
        this.general = playerGeneral;
        this.labelView = textView;
        this.valueView = textView2;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        int attributeId = HCBaseApplication.currentComponentRegistry().getBoostAttribute(databaseAdapter, this.boost.level).attributeId;
        // The secondary connection is used whenever useSecondary reports true; otherwise the
        // primary one is used. Nothing else in the call changes.
        if (HCBaseApplication.currentConnectionManager().useSecondary()) {
            this.cost = HCBaseApplication.currentComponentRegistry().getBoostValue(databaseAdapter, HCBaseApplication.currentConnectionManager().getSecondary(), this.general.getPlayerGeneralId(), attributeId);
        } else {
            this.cost = HCBaseApplication.currentComponentRegistry().getBoostValue(databaseAdapter, HCBaseApplication.currentConnectionManager().getPrimary(), this.general.getPlayerGeneralId(), attributeId);
        }
    }

    @Override
    public void onPostExecute() {
        this.labelView.setText(this.boost.value);
        // boost.amount is multiplied by 100 before it reaches formatNumber; for example, 0.25
        // becomes 25.0. The result is parsed as HTML in legacy mode (flag 0).
        this.valueView.setText(Html.fromHtml(GeneralSlotUtils.formatNumber(this.cost, this.boost.amount * 100.0d, WarroomSpecialistBasecampGeneralsCellAdapter.getActivity(this.adapter)).toString(), 0));
    }
}
