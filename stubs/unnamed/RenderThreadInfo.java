package unnamed;

/** Stand-in of the Pure2D engine's record of the GL thread, as the game's scenes set it. */
public class RenderThreadInfo {
    public static long glThreadId;
}
