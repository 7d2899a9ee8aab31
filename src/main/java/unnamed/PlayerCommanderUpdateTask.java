package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * Applies one server PlayerCommander to the PlayerCommanderModel on the database thread, then tells the model's
 * listeners on the main thread when anything changed. With a parent, nothing is told once the
 * parent has stopped.
 */
public class PlayerCommanderUpdateTask extends DatabaseAgent.ResultTask<Boolean> {
    public final PlayerCommanderModel model;
    public final PlayerCommander playerCommander;
    public final Object parent;

    public PlayerCommanderUpdateTask(PlayerCommanderModel model, PlayerCommander playerCommander, Object parent) {
        HCBaseApplication.databaseAgent.super();
        this.model = model;
        this.playerCommander = playerCommander;
        this.parent = parent;
    }

    public void execute() {
        if (parent == null) {
            run3();
        } else {
            complete(parent);
        }
    }

    @Override
    public Boolean runOnDatabase(DatabaseAdapter database) {
        return PlayerCommanderModel.updateCommander(model, playerCommander, database);
    }

    @Override
    public void onSuccess(Boolean changed) {
        if (changed) {
            PlayerCommanderModel.notifyModelListeners(model);
        }
    }
}
