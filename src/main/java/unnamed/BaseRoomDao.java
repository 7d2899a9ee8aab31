/*
 * Abstract base for Room DAOs that only passes the RoomDatabase to SharedStatement's constructor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

public abstract class BaseRoomDao extends SharedStatement {
    public BaseRoomDao(@NonNull RoomDatabase database) {
        super(database);
    }
}
