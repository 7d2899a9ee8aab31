/*
 * Database task that fills one boost row's two text views. execute() reads the boost's tree id and
 * the general's bonus for the current or alternate town into dbonus. onSuccess() builds the name
 * and percentage text, then appends dbonus through BoostRowBinder.appendBonus. Without
 * highlighting, the slot color is set on the views; with it, the color goes into HTML font tags.
 * If execute has not run, dbonus is still 0.
 */
package unnamed;

import android.text.Html;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class UpgradeStatsTask extends DatabaseAgent.VoidTask {
    public final BoostRowBinder binder;
    public final PlayerGeneral p;
    public final BoostDisplay b;
    public int dbonus;
    public final TextView atkView;
    public final TextView amountView;
    public final boolean doHighlight;

    public UpgradeStatsTask(BoostRowBinder binder, DatabaseAgent databaseAgent, BoostDisplay display, PlayerGeneral p, boolean highlight, TextView attackView, TextView amountView) {
        // Qualified super call: the task is an inner class of DatabaseAgent, so each instance is
        // bound to the given agent.
        databaseAgent.super();
        this.binder = binder;
        this.b = display;
        this.p = p;
        this.doHighlight = highlight;
        this.atkView = attackView;
        this.amountView = amountView;
    }

    @Override
    public void execute(DatabaseAdapter databaseAdapter) {
        int tree = HCBaseApplication.getDataRepository().getBoost(databaseAdapter, this.b.boostId).treeId;
        // The bonus lookup uses the alternate town id when the connection manager reports one in
        // use, otherwise the current town id.
        if (!HCBaseApplication.currentConnectionManager().usesAlternateTown()) {
            this.dbonus = HCBaseApplication.getDataRepository().getBonus(databaseAdapter, HCBaseApplication.currentConnectionManager().getTownId(), this.p.getGeneralId(), tree);
        } else {
            this.dbonus = HCBaseApplication.getDataRepository().getBonus(databaseAdapter, HCBaseApplication.currentConnectionManager().getAlternateTownId(), this.p.getGeneralId(), tree);
        }
    }

    @Override
    public void onSuccess() {
        StringBuilder amount = new StringBuilder("<font color=");
        StringBuilder strBonus;
        // The plain branch replaces the builder that starts with "<font color=", so no tag is left
        // unclosed; a value of 0.25 shows as 25 and "% " via decimalFormat.
        if (!this.doHighlight) {
            this.atkView.setTextColor(GeneralSlotUtils.getSlotColor(this.p, null, BoostRowBinder.getRootView(binder).getContext()));
            this.amountView.setTextColor(GeneralSlotUtils.getSlotColor(this.p, null, BoostRowBinder.getRootView(binder).getContext()));
            amount = new StringBuilder();
            amount.append(this.b.name);
            strBonus = new StringBuilder();
            strBonus.append(ChatTextFormatter.decimalFormat.format(this.b.value * 100.0));
            strBonus.append("% ");
        } else {
            amount.append(GeneralSlotUtils.getSlotColor(this.p, null, BoostRowBinder.getRootView(binder).getContext()));
            amount.append(">");
            amount.append(this.b.name);
            amount.append("</font>");
            strBonus = new StringBuilder();
            strBonus.append("<font color=");
            // In the highlighted branch the percentage gets a green font tag and a leading "+",
            // while the name gets the slot color.
            strBonus.append(ResourcesCompat.getColor(binder.getResources(), (ColorIds2.green_secondary), null));
            strBonus.append(">+");
            strBonus.append(ChatTextFormatter.decimalFormat.format(this.b.value * 100.0));
            strBonus.append("%</font>");
        }
        StringBuilder bonus = BoostRowBinder.appendBonus(binder, this.dbonus, strBonus);
        atkView.setText(Html.fromHtml(amount.toString(), Html.FROM_HTML_MODE_LEGACY));
        amountView.setText(Html.fromHtml(bonus.toString(), Html.FROM_HTML_MODE_LEGACY));
    }
}
