/*
 * Retries a failed tutorial request by restarting the callback's tutorial with the same activity
 * and section index it was sent with.
 */
package unnamed;

public class RetryRunnable implements Runnable {
    public final TutorialRequestCallback requestCallback;

    public RetryRunnable(TutorialRequestCallback tutorialRequestCallback) {
        this.requestCallback = tutorialRequestCallback;
    }

    @Override
    public void run() {
        this.requestCallback.tutorial.restartAt(this.requestCallback.activity, this.requestCallback.index);
    }
}
