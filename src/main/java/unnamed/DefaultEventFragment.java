package unnamed;

/**
 * The leaderboard of an event type with no fragment of its own: ranks only, no star or total-power
 * column.
 */
public class DefaultEventFragment extends LeaderboardFragment {

    @Override
    public boolean hasStarColumn(String leaderboardType) {
        return false;
    }

    @Override
    public boolean hasTotalPowerColumn(String leaderboardType) {
        return false;
    }
}
