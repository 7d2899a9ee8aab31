package unnamed;

/**
 * Stand-in of the Pure2D engine's screen-to-stage scaling, as the game's scenes call it: the
 * stand-in stage's scene is the size of its view, so a length is kept as it is.
 */
public class ScreenUtils {
    public static float scaleX(float x) {
        return x;
    }

    public static float scaleY(float y) {
        return y;
    }
}
