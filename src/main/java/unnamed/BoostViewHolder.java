package unnamed;

import android.widget.TextView;

import jp.talveren.warofnations.dialog.boosts.BoostAdapter;

/**
 * The views of one BoostAdapter row: effect name, permanent and temporary percent.
 */
public class BoostViewHolder {
    public TextView nameText;
    public TextView percentText;
    public TextView tempPercentText;

    /** The adapter and the second argument are not kept. */
    public BoostViewHolder(BoostAdapter adapter, Object unused) {
    }
}
