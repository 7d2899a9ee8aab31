package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Binds a unit group's stats into a helicarrier troop cell (HelicarrierTroopAdapter2): the unit's
 * name and image and how many the group holds; a click listener, when given, goes on the cell.
 */
public class StatsBinder {
    public final View view;
    public final TextView nameView;
    public final HCAsyncImageView imageView;
    public final TextView amountView;

    public StatsBinder(View view) {
        this.view = view;
        nameView = view.findViewById(ViewIds2.name_textview);
        imageView = view.findViewById(ViewIds2.image_asyncimageview);
        amountView = view.findViewById(ViewIds2.quantity_textview);
    }

    public void bind(BaseUnitStats stats, View.OnClickListener clickListener) {
        nameView.setText(stats.getName());
        imageView.loadImage(stats.getImagePath());
        amountView.setText(String.valueOf(stats.getQuantity()));
        view.setOnClickListener(clickListener);
    }
}
