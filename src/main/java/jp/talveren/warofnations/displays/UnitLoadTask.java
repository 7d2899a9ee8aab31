/*
 * Runs as a database agent task that turns each recognised unit row into a DisplayUnit using the
 * renderer's infantry, cavalry or siege atlas. It lays the units out on a grid and then hands the
 * whole list to the renderer's event queue through a UnitAddTask.
 */
package jp.talveren.warofnations.displays;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Unit;

class UnitLoadTask extends DatabaseAgent.DatabaseTask {
    final BattleRenderer renderer;

    UnitLoadTask(BattleRenderer renderer, DatabaseAgent databaseAgent) {
        // A qualified superclass constructor call is required because DatabaseTask is an inner
        // class of DatabaseAgent.
        databaseAgent.super();
        this.renderer = renderer;
    }

    @Override
    protected void doInBackground(DatabaseAdapter database) {
        final List<Unit> units = HCApplication.database().getUnits(database);
        final List displayUnits = new ArrayList();
        int offset = 0;
        for (final Unit u : units) {
            DisplayUnit du;
            // The unit id chooses the atlas; ids not listed are skipped without taking a grid
            // slot. Ids 1015 to 1017 fall out of the switch to the siege code below.
            switch (u.id) {
            default:
                continue;
            case 1002:
            case 1009:
            case 1012:
            case 1013:
            case 1014:
                du = new DisplayUnit(renderer.cavalryTexture, renderer.cavalryAtlas, u);
                displayUnits.add(du);
                // Each column holds four units: offset/4 is the column and offset%4 the row, both
                // centred by subtracting 1.5; e.g. offset 5 gives x = 200*(1-1.5) = -100 and y =
                // 150*(1-1.5) = -75.
                du.setPosition(200f * ((offset / 4) - 1.5f), 150f * ((offset % 4) - 1.5f));
                offset += 1;
                continue;
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1010:
            case 1011:
                du = new DisplayUnit(renderer.infantryTexture, renderer.infantryAtlas, u);
                displayUnits.add(du);
                du.setPosition(200f * ((offset / 4) - 1.5f), 150f * ((offset % 4) - 1.5f));
                offset += 1;
                continue;
            case 1015:
            case 1016:
            case 1017:
            }

            du = new DisplayUnit(renderer.siegeTexture, renderer.siegeAtlas, u);
            displayUnits.add(du);
            du.setPosition(200f * ((offset / 4) - 1.5f), 150f * ((offset % 4) - 1.5f));
            offset += 1;
        }

        // Adding the children is passed to the renderer's queue rather than done on this task's
        // thread.
        renderer.queueEvent(new UnitAddTask(this, displayUnits));
    }
}
