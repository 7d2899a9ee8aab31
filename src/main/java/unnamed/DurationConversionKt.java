/*
 * Converts duration amounts between Kotlin DurationUnit values through each unit's
 * java.util.concurrent TimeUnit. The two long methods run the same code: they truncate toward zero
 * and saturate on overflow, as TimeUnit.convert does. The double method keeps the fraction.
 */
package unnamed;

import kotlin.time.DurationUnit;

public abstract class DurationConversionKt {
    public static final long convertLongDuration(long $this$convert, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return targetUnit.getTimeUnit$kotlin_stdlib().convert($this$convert, sourceUnit.getTimeUnit$kotlin_stdlib());
    }
    
    public static final double convertDoubleDuration(double $this$convert, DurationUnit sourceUnit, DurationUnit targetUnit) {
        // Number of target units in one source unit. It is 0 when the source unit is finer, for
        // example milliseconds into seconds.
        long converted = targetUnit.getTimeUnit$kotlin_stdlib().convert(1L, sourceUnit.getTimeUnit$kotlin_stdlib());
        if (converted > 0L) {
            return $this$convert * converted;
        }
        // The source unit is finer, so divide by source units per target unit: 500 ms into seconds
        // is 500 / 1000 = 0.5.
        return $this$convert / sourceUnit.getTimeUnit$kotlin_stdlib().convert(1L, targetUnit.getTimeUnit$kotlin_stdlib());
    }
    
    public static final long convertLongDurationAlt(long $this$convert, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return targetUnit.getTimeUnit$kotlin_stdlib().convert($this$convert, sourceUnit.getTimeUnit$kotlin_stdlib());
    }
}
