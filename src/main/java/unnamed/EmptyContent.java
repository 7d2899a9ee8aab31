/*
 * A single shared NoBody content whose id is 0 and whose text form is EmptyContent.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyContent extends ContentBody.NoBody
{
    public static final EmptyContent INSTANCE;
    public static final long emptyId;

    @Override
    @NotNull
    public String toString()
    {
        return "EmptyContent";
    }

    @Nullable
    @Override
    public Long getId()
    {
        // The long 0 is boxed into a Long on each call.
        return emptyId;
    }

    static
    {
        // The static initializer sets up the shared INSTANCE and the id together when the class
        // loads.
        EmptyContent instance = new EmptyContent();
        INSTANCE = instance;
        emptyId = 0L;
    }
}
