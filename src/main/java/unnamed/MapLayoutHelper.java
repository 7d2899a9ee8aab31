package unnamed;

import android.graphics.Point;

import jp.talveren.warofnations.activities.map.MapViewActivity;

/**
 * Where the tutorial's arrow sprite sits beside a hex: up and to the left of the hex centre, and
 * how far it slides either way.
 */
public final class MapLayoutHelper {

    private MapLayoutHelper() {
    }

    public static Point getOffset(MapViewActivity activity) {
        return new Point(-200, -75);
    }

    public static int getPathOffset(MapViewActivity activity) {
        return 20;
    }
}
