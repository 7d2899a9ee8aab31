package unnamed;

/**
 * The leaderboard of a power event: it shows each entry's total power.
 */
public class PowerEventFragment extends DefaultEventFragment {

    @Override
    public boolean hasTotalPowerColumn(String leaderboardType) {
        return true;
    }
}
