package unnamed;

import android.widget.TextView;

/**
 * The views of one base's row in the invasion's defending base list
 * (InvasionsSelectDefendingBaseAdapter): the base's name and its reserves' total value.
 */
public final class DefendingBaseViewHolder {
    public TextView townName;
    public TextView reservesText;
}
