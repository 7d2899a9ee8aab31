/*
 * Database task for a generals list: d builds a GeneralModel for each row that getGenerals
 * returns, and h hands the resulting list to updateList, which sets it on the adapter, notifies
 * the adapter of the change and hides the loading indicator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.General;

public class GeneralsLoadTask extends DatabaseAgent.d {
    public final GeneralsAdapter listAdapter;
    public final GeneralsScreen outer;

    public GeneralsLoadTask(GeneralsScreen outer, DatabaseAgent agent, GeneralsAdapter listAdapter) {
        // DatabaseAgent.d is an inner class, so the agent supplies its enclosing instance.
        agent.super();
        this.outer = outer;
        this.listAdapter = listAdapter;
    }

    @Override
    public void h(Object generalModels) {
        updateList((List) generalModels);
    }

    @Override
    public List d(DatabaseAdapter databaseAdapter) {
        new QueryBuilder().where(General.ColumnName.IS_AVAILABLE.toString(), true);
        List arrayList = new ArrayList();
        // Models keep the order of the rows returned by getGenerals.
        for (General general : (List<General>) HCBaseApplication.getDatabase().getGenerals(databaseAdapter)) {
            arrayList.add(new GeneralModel(general));
        }
        return arrayList;
    }

    public void updateList(List list) {
        this.listAdapter.setItems(list);
        // Called after setItems so the adapter redraws with the new list.
        this.listAdapter.notifyDataSetChanged();
        LoadingIndicator.hide();
    }
}
