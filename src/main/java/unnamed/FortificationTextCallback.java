/*
 * Database task that fetches a fortification row and writes part of its item requirement JSON into
 * a TextView. runOnDatabase does the query through the current component registry, and onSuccess
 * hands the row to setFortificationText.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WdFortification;

public class FortificationTextCallback extends DatabaseAgent.ResultTask<WdFortification> {

    public final TextView textView;

    public FortificationTextCallback(DatabaseAgent databaseAgent, TextView textView) {
        databaseAgent.super();
        this.textView = textView;
    }

    @Override
    public void onSuccess(WdFortification wdFortification) {
        setFortificationText(wdFortification);
    }

    @Override
    public WdFortification runOnDatabase(DatabaseAdapter adapter) {
        ComponentRegistry componentRegistry = HCBaseApplication.currentComponentRegistry();
        return componentRegistry.queryFortification(adapter, 1);
    }

    public void setFortificationText(WdFortification wdFortification) {
        super.onSuccess(wdFortification);
        if (wdFortification != null) {
            String json = wdFortification.itemRequirementJson;
            // Drops the first 8 characters and the last one, so a 20-character string shows
            // indices 8 to 18; strings shorter than 9 characters make substring throw.
            textView.setText(json.substring(8, json.length() - 1));
        }
    }
}
