/*
 * Tracks the position inside a kotlinx.serialization structure and renders it as a path such as
 * $.items[3]['id']. Callers push a SerialDescriptor when entering a structure, set the current
 * element index with setIndex, store a map key with replaceTop, and pop on leaving. buildPath
 * walks the two parallel stacks from the bottom up.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.StructureKind;

import org.jetbrains.annotations.NotNull;

public final class SerialPathTracker {
    /**
     * Stack of SerialDescriptors, map keys or NullSentinel, filled from index 0 to top.
     */
    public Object[] values;
    /**
     * Parallel to values: an element index, -1 when none is set yet, or -2 when the level holds a
     * map key rather than a descriptor.
     */
    public int[] pathIndices;
    /**
     * Index of the topmost level, -1 when the stack is empty.
     */
    public int top;
    public SerialPathTracker() {
        values = new Object[8];
        int[] indices = new int[8];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = -1;
        }
        pathIndices = indices;
        top = -1;
    }

    public final void push(@NotNull SerialDescriptor sd) {
        Intrinsics.checkNotNullParameter(sd, "sd");
        top++;
        // Grows before writing, so index top is always within the arrays.
        if (top == values.length) {
            grow();
        }
        values[top] = sd;
    }

    public final void markNullValue() {
        // Only a key level is replaced, so buildPath omits the key when its value is null.
        if (pathIndices[top] == -2) {
            values[top] = SerialPathTracker.NullSentinel.INSTANCE;
        }
    }

    public final void pop() {
        // A key level sits above its map's descriptor, so pop removes both: the key level is reset
        // to -1 and discarded, then the descriptor level is dropped.
        if (pathIndices[top] == -2) {
            pathIndices[top] = -1;
            top--;
        }
        if (top != -1) {
            top--;
        }
    }

    public final void grow() {
        // Doubles capacity: with top at 8, both arrays become 16 long.
        Object[] objArr = Arrays.copyOf(values, top * 2);
        Intrinsics.checkNotNullExpressionValue(objArr, "copyOf(...)");
        values = objArr;

        int[] nArr = Arrays.copyOf(pathIndices, top * 2);
        Intrinsics.checkNotNullExpressionValue(nArr, "copyOf(...)");
        pathIndices = nArr;
    }

    public final void replaceTop(Object sd) {
        // The first key for a map pushes a new level above the descriptor; later keys overwrite
        // that level in place.
        if (pathIndices[top] != -2) {
            top++;
            if (top == values.length) {
                grow();
            }
        }
        values[top] = sd;
        pathIndices[top] = -2;
    }

    public final void setIndex(int index) {
        pathIndices[top] = index;
    }

    @NotNull
    public final String buildPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("$");
        int destCapacity = top + 1;
        for (int i = 0; i < destCapacity; i++) {
            Object item = values[i];

            if (item instanceof SerialDescriptor) {
                SerialDescriptor sd = (SerialDescriptor) item;
                if (Intrinsics.areEqual(sd.getKind(), StructureKind.LIST.INSTANCE)) {
                    // List levels print their index in brackets, e.g. index 3 gives [3].
                    if (pathIndices[i] != -1) {
                        sb.append("[")
                                .append(pathIndices[i])
                                .append("]");
                    }
                } else if (pathIndices[i] >= 0) {
                    // Other descriptors print the element's declared name, e.g. .items for the
                    // element at the stored index; indices of -1 and -2 print nothing.
                    String elementName = sd.getElementName(pathIndices[i]);
                    sb.append(".")
                            .append(elementName);
                }
            } else if (item != NullSentinel.INSTANCE) {
                // Map keys print quoted, e.g. key id gives ['id']; NullSentinel prints nothing.
                sb.append("[")
                        .append("'")
                        .append(item)
                        .append("'")
                        .append("]");
            }

        }
        String path = sb.toString();
        Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
        return path;
    }

    @Override
    @NotNull
    public String toString() {
        return buildPath();
    }

    public static final class NullSentinel {
        public static final SerialPathTracker.NullSentinel INSTANCE = new SerialPathTracker.NullSentinel();
    }
}
