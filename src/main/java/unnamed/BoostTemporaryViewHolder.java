package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.boosts.BoostsTemporaryInfoAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

/**
 * The views of one BoostsTemporaryInfoAdapter row: icon, name, effect, percent, progress and
 * countdown.
 */
public class BoostTemporaryViewHolder {
    public HCAsyncImageView image;
    public TextView nameText;
    public TextView effectTypeText;
    public TextView percentText;
    public ProgressBar progressBar;
    public HCTimerTextView timerText;

    /** The adapter and the second argument are not kept. */
    public BoostTemporaryViewHolder(BoostsTemporaryInfoAdapter adapter, Object unused) {
    }
}
