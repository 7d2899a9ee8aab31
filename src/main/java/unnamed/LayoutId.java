package unnamed;

/**
 * Layout resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class LayoutId {
    public static final int commander_ascendent_help_dialog = 2131492962;
    public static final int commander_help_dialog = 2131492967;
    public static final int guild_town_material_building_main_dialog = 2131493135;
    public static final int reports_battle_allied_detail_dialog = 2131493431;
    public static final int ror_tutorial_dialog = 2131493453;
}
