package jp.talveren.core.memory;

import android.os.Debug;

/**
 * Reads the process's memory use; toString gives one log line of it.
 */
public class MemoryUtils {

    @Override
    public String toString() {
        final Runtime runtime = Runtime.getRuntime();
        final long usedHeap = runtime.totalMemory() - runtime.freeMemory();
        return System.currentTimeMillis() + " heap " + (usedHeap / 1024) + "/" + (runtime.maxMemory() / 1024)
                + " kB, native " + (Debug.getNativeHeapAllocatedSize() / 1024) + " kB";
    }
}
