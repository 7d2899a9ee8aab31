/*
 * Loads a commander's gear rows through the database agent and then fills the upgrades dialog.
 * execute queries the gears for the dialog's commander, and onSuccess sorts them, rebuilds the
 * adapter's rows and reports the dialog as loaded.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

public class UpgradeListLoader extends DatabaseAgent.VoidTask {
    public List gears;
    public final CommanderUpgradesDialog dialog;

    public UpgradeListLoader(CommanderUpgradesDialog dialog, DatabaseAgent databaseAgent) {
        databaseAgent.super();
        this.dialog = dialog;
    }

    @Override
    public void execute(DatabaseAdapter databaseAdapter) {
        this.gears = HCBaseApplication.currentComponentRegistry().queryCommanderGears(databaseAdapter, CommanderUpgradesDialog.getCommanderId(this.dialog));
    }

    @Override
    public void onSuccess() {
        // Sorted by ascending priority before the rows are built from the list.
        Collections.sort(this.gears, new CommanderGearComparator(this));
        List rows = CommanderUpgradesDialog.buildRows(this.dialog, this.gears);
        CommanderUpgradesDialog.getAdapter(this.dialog).setItems(rows);
        CommanderUpgradesDialog.getAdapter(this.dialog).notifyDataSetChanged();
        // Reported only after the adapter holds the new rows.
        HCApplication.dialogManager().onDialogLoaded(this.dialog);
    }
}
