/*
 * Flag guard that makes checkNotReleased throw IllegalStateException once setReleased(true) has
 * been called; create returns the only shown implementation, and setReleased(false) clears the
 * flag again.
 */
package unnamed;

public abstract class ReleaseGuard {
    public ReleaseGuard() {
    }

    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    public abstract void checkNotReleased();

    public abstract void setReleased(boolean released);

    public static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Volatile, so a release set on one thread is seen by checks on other threads.
         */
        public volatile boolean released;

        @Override
        public void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }
}
