/*
 * Runnable that calls updateView on its InvasionsMainFragment, so that an event can refresh the
 * views on the UI thread.
 */
package jp.talveren.warofnations.dialog.invasions;

class InvasionsMainFragment$1 implements Runnable {
    final InvasionsMainFragment fragment;

    InvasionsMainFragment$1(InvasionsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateView();
    }
}
