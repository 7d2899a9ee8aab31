package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Subclass of DatabaseAgent ResultTask that loads the number of items available in the displayed
 * dialog and sets that number in the displayed text view.
 */
public class CountUpdateTask extends DatabaseAgent.ResultTask {

    public final BaseDialogFragment owner;
    public final CustomTextView countView;

    /**
     * Create a new CountUpdateTask.
     *
     * @param owner         The owning BaseDialogFragment.
     * @param databaseAgent The DatabaseAgent to be used to access the database.
     * @param countView     The CustomTextView in which to display the item count.
     */
    public CountUpdateTask(BaseDialogFragment owner, DatabaseAgent databaseAgent, CustomTextView countView) {
        databaseAgent.super();
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public Integer runOnDatabase(DatabaseAdapter databaseAdapter) {
        return BaseDialogFragment.countItems(databaseAdapter, owner.item.getId(), owner.type);
    }

    @Override
    public void onSuccess(Object result) {
        updateCount((Integer) result);
    }

    /**
     * Set the number of items in the text view.
     */
    public void updateCount(Integer result) {
        BaseDialogFragment.setItemCount(this.owner, result);
        this.countView.setText(String.valueOf(result));
    }
}
