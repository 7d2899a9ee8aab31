/*
 * Holds the server status codes that are checked, and the messages reported when they match.
 */
package unnamed;

public abstract class ErrorCodes {
    public static String GAME_DOWN_CODE = "GAME_DOWN";
    public static String WORLD_MERGE_CODE = "WORLD_MERGE_IN_PROGRESS";
    public static String MAINTENANCE_MESSAGE = "GAME UNDER MAINTENANCE";
    public static String WORLD_MERGE_MESSAGE = "WORLD MERGE ACTIVITY IN PROGRESS";
}
