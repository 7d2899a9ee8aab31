/*
 * Loads a general's boost value and shows it as a label and a formatted number in two text views.
 * doInBackground turns the boost level into an attribute id. It then asks the component registry
 * for this general's value of that attribute, over the secondary or the primary connection,
 * whichever the connection manager selects. onPostExecute reads the cost that doInBackground
 * stored and renders it through GeneralSlotUtils and Html.fromHtml.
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

public class LoadGeneralCostTask extends DatabaseAgent.VoidTask {
    public int cost;
    public final WarroomGeneralsCellAdapter adapter;
    public final BoostDisplay boost;
    public final PlayerGeneral general;
    public final TextView labelView;
    public final TextView valueView;

    public LoadGeneralCostTask(WarroomGeneralsCellAdapter adapter, DatabaseAgent databaseAgent, BoostDisplay boostDisplay, PlayerGeneral playerGeneral, TextView textView, TextView textView2) {
        // VoidTask is an inner class of DatabaseAgent, so the enclosing agent instance has to be
        // supplied through this qualified super call.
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
        // Only the connection passed to getBoostValue differs between the two branches; the
        // adapter, player general id and attribute id stay the same.
        if (HCBaseApplication.currentConnectionManager().useSecondary()) {
            this.cost = HCBaseApplication.currentComponentRegistry().getBoostValue(databaseAdapter, HCBaseApplication.currentConnectionManager().getSecondary(), this.general.getPlayerGeneralId(), attributeId);
        } else {
            this.cost = HCBaseApplication.currentComponentRegistry().getBoostValue(databaseAdapter, HCBaseApplication.currentConnectionManager().getPrimary(), this.general.getPlayerGeneralId(), attributeId);
        }
    }

    @Override
    public void onPostExecute() {
        this.labelView.setText(this.boost.value);
        // The boost amount is scaled by 100 before formatting, so an amount of 0.15 is passed as
        // 15.0; flag 0 is the legacy HTML parsing mode.
        this.valueView.setText(Html.fromHtml(GeneralSlotUtils.formatNumber(this.cost, this.boost.amount * 100.0d, WarroomGeneralsCellAdapter.getActivity(this.adapter)).toString(), 0));
    }
}
