package unnamed;

import android.os.Handler;

import jp.talveren.warofnations.HCServerPickerHelper;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Picks the game server on start and on reload, then reports onServerConfigured. The report is
 * posted, so the components that start after this one are started when it arrives.
 */
public class ServerPickerLifecycleComponent extends LifecycleComponent implements HCServerPickerHelper.ServerPickerListener {
    public final MapViewActivity activity;
    public final Handler handler;

    public ServerPickerLifecycleComponent(MapViewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        pickServer();
    }

    @Override
    public void onReload() {
        pickServer();
    }

    public final void pickServer() {
        new HCServerPickerHelper().pickServer(this.activity, this);
    }

    @Override
    public void onComplete() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener("ServerPickerLifecycleComponent.onServerConfigured");
            }
        });
    }
}
