/*
 * Pauses and then disposes the view's renderer; BattleView.dispose queues it on the renderer's
 * event queue.
 */
package jp.talveren.warofnations.displays;

class DisposeTask implements Runnable {
    final BattleView view;

    DisposeTask(BattleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.pause();
        view.renderer.dispose();
    }
}
