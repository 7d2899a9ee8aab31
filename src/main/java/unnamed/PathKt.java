/*
 * Converts shape data into an android.graphics.Path and transforms polygons by a Matrix. toPath
 * samples a morph at the given progress and hands the cubics to addCubics, which rewinds the path
 * and draws one closed contour. transformed maps every polygon point through the matrix using a
 * single reused two-float buffer.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.graphics.shapes.PointTransformer;

import java.util.List;

public abstract class PathKt {
    /**
     * Reuses the caller's path, whose previous contents are dropped by the rewind in addCubics.
     */
    public static final Path toPath(ShapeMorph morph, float progress, Path path) {
        Intrinsics.checkNotNullParameter(morph, "<this>");
        Intrinsics.checkNotNullParameter(path, "path");
        addCubics(path, morph.cubicsAt(progress));
        return path;
    }

    public static final void addCubics(Path path, List list) {
        // rewind clears the path but keeps its internal storage for reuse.
        path.rewind();
        int size = list.size();
        boolean first = true;
        for (int i = 0; i < size; i++) {
            FloatArrayHolder value = (FloatArrayHolder) list.get(i);
            // Only the first cubic's start point is used, as a moveTo; each later cubic continues
            // from the previous end, and its own start point is ignored.
            if (first) {
                path.moveTo(value.getStartX(), value.getStartY());
                first = false;
            }
            path.cubicTo(value.getFirstControlX(), value.getFirstControlY(), value.getSecondControlX(), value.getSecondControlY(), value.getEndX(), value.getEndY());
        }
        // Closed even when the list is empty, which leaves a path with no segments.
        path.close();
    }

    public static final ShapePolygon transformed(ShapePolygon polygon, final Matrix matrix) {
        Intrinsics.checkNotNullParameter(polygon, "<this>");
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Every point reuses this one buffer, so each transform call overwrites the previous
        // result before packing it.
        final float[] point = new float[2];
        return polygon.transformed(new PointTransformer() {
            @Override
            public final long transform(float x, float y) {
                float[] coords = point;
                coords[0] = x;
                coords[1] = y;
                matrix.mapPoints(coords);
                float[] mapped = point;
                // The two mapped floats are packed into a single long, the return form
                // PointTransformer expects.
                return PackedFloats.pack(mapped[0], mapped[1]);
            }
        });
    }
}
