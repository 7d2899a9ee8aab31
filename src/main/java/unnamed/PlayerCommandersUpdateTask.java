package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * Applies the server's PlayerCommanders to the PlayerCommanderModel on the database thread, then
 * tells the model's listeners on the main thread when anything changed. With a parent, nothing is told once the
 * parent has stopped.
 */
public class PlayerCommandersUpdateTask extends DatabaseAgent.ResultTask<Boolean> {
    public final PlayerCommanderModel model;
    public final List playerCommanders;
    public final Object parent;

    public PlayerCommandersUpdateTask(PlayerCommanderModel model, List playerCommanders, Object parent) {
        HCBaseApplication.databaseAgent.super();
        this.model = model;
        this.playerCommanders = playerCommanders;
        this.parent = parent;
    }

    public void execute() {
        if (parent == null) {
            run();
        } else {
            complete(parent);
        }
    }

    @Override
    public Boolean runOnDatabase(DatabaseAdapter database) {
        boolean changed = false;
        for (PlayerCommander playerCommander : (List<PlayerCommander>) playerCommanders) {
            changed |= PlayerCommanderModel.updateCommander(model, playerCommander, database);
        }
        return changed;
    }

    @Override
    public void onSuccess(Boolean changed) {
        if (changed) {
            PlayerCommanderModel.notifyModelListeners(model);
        }
    }
}
