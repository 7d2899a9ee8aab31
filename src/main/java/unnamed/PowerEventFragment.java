package unnamed;

/**
 * The leaderboard of a power event: it shows each entry's total power.
 */
public class PowerEventFragment extends LeaderboardFragment {

    @Override
    public boolean hasStarColumn(String leaderboardType) {
        return false;
    }

    @Override
    public boolean hasTotalPowerColumn(String leaderboardType) {
        return true;
    }
}
