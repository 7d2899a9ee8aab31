package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/** The views of one item cell of a loot event (LootEventAdapter): name, crate button and icon. */
public final class LootEventViewHolder {
    public TextView nameText;
    public View crateButton;
    public HCAsyncImageView icon;
}
