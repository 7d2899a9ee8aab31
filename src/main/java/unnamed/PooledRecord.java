/*
 * Mutable record of a key, value, index range, flags and timestamp that is reused through a shared
 * static stack of soft references. obtain pops entries until one still holds a record, and creates
 * a new one when the stack runs out. release and recycle clear every field before pushing the
 * record back.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Record that is recycled through a pool of soft references.
 */
public class PooledRecord {

    public static final String TAG = "l81";
    public int endIndex;
    public int flags;
    public String key;
    public int startIndex;
    public long timestamp;
    public String value;

    public abstract static class RecordPool {

        public static final Stack stack = new Stack();

        public static PooledRecord obtain() {
            PooledRecord record = null;

            // Entries whose record was already reclaimed by the garbage collector yield null and
            // are dropped, so popping continues.
            while (record == null) {
                try {
                    // Potential EmptyStackException
                    SoftReference recordRef = (SoftReference) stack.pop();

                    if (recordRef != null) {
                        record = (PooledRecord) recordRef.get();
                    }
                    else {
                        break;
                    }
                }
                catch (EmptyStackException e) {
                    break;
                }
            }

            if (record == null) {
                record = new PooledRecord();
            }

            return record;
        }

        public static void release(PooledRecord record) {
            record.reset();
            stack.push(new SoftReference(record));
        }
    }

    public void reset() {
        key = null;
        value = null;
        endIndex = 0;
        startIndex = 0;
        flags = 0;
        timestamp = 0;
    }

    /**
     * After this call the record is cleared and may be handed out again by obtain, so the caller
     * must stop using it.
     */
    public void recycle() {
        RecordPool.release(this);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(TAG);
        b.append(" ");
        b.append(key);
        b.append(" ");
        b.append(value);
        b.append(" ");
        b.append(startIndex);
        b.append(" ");
        b.append(endIndex);
        b.append(" ");
        b.append(flags);
        b.append(" ");
        b.append(timestamp);
        return b.toString();
    }

}
