/*
 * Runs a block inside a named trace section when the tracer is enabled and returns the block's
 * result. Enablement is read once beforehand, so begin and end stay paired even if it changes, and
 * the finally ends the section when the block throws.
 */
package unnamed;

import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.work.Tracer;

import kotlin.jvm.functions.Function0;

public abstract class TracerKt {
    public static final Object traceSection(Tracer traceSection, String label, Function0 block) {
        Intrinsics.checkNotNullParameter(traceSection, "<this>");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(block, "block");
        boolean isEnabled = traceSection.isEnabled();
        try {
            if (isEnabled) {
                traceSection.beginSection(label);
            }
            return block.invoke();
        } finally {
            InlineMarker.finallyStart(1);
            if (isEnabled) {
                traceSection.endSection();
            }
            InlineMarker.finallyEnd(1);
        }
    }
}
