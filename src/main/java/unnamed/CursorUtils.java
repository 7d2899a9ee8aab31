/*
 * Sets a Bundle of extras on a cursor through a static helper, after rejecting a null cursor or a
 * null bundle.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.os.Bundle;

public final class CursorUtils {
    public static final CursorUtils INSTANCE = new CursorUtils();

    public static final void setExtras(Cursor cursor, Bundle extras) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(extras, "extras");
        cursor.setExtras(extras);
    }
}
