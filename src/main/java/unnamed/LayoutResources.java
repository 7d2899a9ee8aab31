package unnamed;

/**
 * Layout resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class LayoutResources {
    public static final int change_name_dialog = 2131492948;
    public static final int reports_battle_detail_loot_slot = 2131493433;
}
