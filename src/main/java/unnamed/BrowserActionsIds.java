/*
 * Holds two fixed integer constants that other code reads by name.
 */
package unnamed;

public abstract class BrowserActionsIds {
    public static final int browser_actions_context_menu_max_width = 2131165267;
    public static final int browser_actions_context_menu_min_padding = 2131165268;
}
