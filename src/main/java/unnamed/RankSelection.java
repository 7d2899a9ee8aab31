package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank picked in GuildMembersRankDialogFragment: one of its rank buttons at a time shows
 * selected.
 */
public class RankSelection {
    private final List<View> buttons = new ArrayList<>();
    private int selectedIndex = -1;

    /** Adds a rank button and returns its index, the index of its rank in the dialog's list. */
    final int add(View button) {
        buttons.add(button);
        return buttons.size() - 1;
    }

    public void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == index);
        }
    }

    /** The selected button's index, -1 while none is. */
    public static int getSelectedIndex(RankSelection selection) {
        return selection.selectedIndex;
    }
}
