package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one world domination report row, kept in the row's tag.
 */
public class ReportViewHolder {
    public ImageView victoryIcon;
    public ImageView defeatIcon;
    public TextView descriptionText;
    public TextView timeText;
    public TextView roundsText;
    public View rootView;
}
