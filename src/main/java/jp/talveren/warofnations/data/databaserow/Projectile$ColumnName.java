/*
 * Enumerates the columns of the projectile table with their literal names; Projectile builds its
 * PROJECTION from getName on each constant, so changing a string here changes the column that gets
 * queried.
 */
package jp.talveren.warofnations.data.databaserow;

public enum Projectile$ColumnName {
    BASE_CACHE_KEY("base_cache_key"),
    FLYING_EMITTER("flying_emitter"),
    HIT_EMITTER("hit_emitter"),
    HIT_SOUND_BASE_CACHE_KEY("hit_sound_base_cache_key"),
    ID("id"),
    IS_PARABOLIC_ARC("is_parabolic_arc"),
    LAUNCH_EMITTER("launch_emitter"),
    NAME("name"),
    PEAK_HEIGHT_FACTOR("peak_height_factor"),
    SHAKE_CONFIG("shake_config"),
    SPEED("speed");

    private final String columnName;

    private Projectile$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }

}
