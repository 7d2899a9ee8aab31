/*
 * Immutable pairing of a WorkManager work spec id with its progress Data; both are set once in the
 * constructor and exposed through getters.
 */
package unnamed;

public final class WorkSpecProgress
{
    public final androidx.work.Data progress;
    public final String workSpecId;
    
    public WorkSpecProgress(final String workSpecId, final androidx.work.Data progress) {
        super();
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
    
    public final androidx.work.Data getProgress() {
        return this.progress;
    }
    
    public final String getWorkSpecId() {
        return this.workSpecId;
    }
}
