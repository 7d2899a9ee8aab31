/*
 * Adds the display units built by a UnitLoadTask as children of that task's renderer; it is queued
 * on the renderer's event queue.
 */
package jp.talveren.warofnations.displays;

import java.util.List;

class UnitAddTask implements Runnable {
    final List units;

    UnitAddTask(UnitLoadTask task, List unitsIn) {
        this.loadTask = task;
        units = unitsIn;
    }

    @Override
    public void run() {
        for (Object object : units) {
            // Every element must be a DisplayUnit, or the cast throws.
            loadTask.renderer.addChild((DisplayUnit) object);
        }
    }

    final UnitLoadTask loadTask;
}
