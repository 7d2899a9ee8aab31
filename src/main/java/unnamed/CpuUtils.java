/*
 * Reports how many processors the Java runtime says are available to this process.
 */
package unnamed;

public abstract class CpuUtils {

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
