package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one allied battle row, kept in the row's tag.
 */
public class AlliedBattleViewHolder {
    public TextView behaviorText;
    public View loseIcon;
    public View winIcon;
    public TextView buildingName;
    public TextView attackerName;
    public TextView attackerTownName;
    public View attackerLocationButton;
    public TextView defenderName;
    public TextView defenderTownName;
    public View defenderLocationButton;
    public TextView timeText;
}
