package unnamed;

/**
 * Layout resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class Layouts {
    public static final int building_detail_sensor_tower_cell = 2131492936;
    public static final int goals_leq_cell = 2131493108;
}
