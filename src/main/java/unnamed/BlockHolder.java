/*
 * Holds one three-argument Kotlin function, rejected at construction when null, and returns it
 * unchanged through getBlock.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

public final class BlockHolder {

    public final Function3 block;

    public BlockHolder(Function3 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        this.block = block;
    }

    public final Function3 getBlock() {
        return this.block;
    }
}
