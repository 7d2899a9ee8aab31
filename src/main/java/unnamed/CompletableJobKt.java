/*
 * Creates a CompletableJob from an optional parent job; the variant taking a bit mask passes null
 * as the parent when bit 0 is set.
 */
package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

public abstract class CompletableJobKt {
    public static final CompletableJob createCompletableJob(Job job) {
        return new CompletableJobImpl(job);
    }

    public static CompletableJob createCompletableJob$default(Job job, int i, Object obj) {
        if ((i & 1) != 0) {
            job = null;
        }
        return createCompletableJob(job);
    }
}
