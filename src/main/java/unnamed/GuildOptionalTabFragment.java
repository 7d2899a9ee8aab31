package unnamed;

/**
 * The guild dialog's achievements tab: the guild's achievements.
 */
public class GuildOptionalTabFragment extends OptionalProfileTabFragment {
    @Override
    public boolean isGuildTab() {
        return true;
    }
}
