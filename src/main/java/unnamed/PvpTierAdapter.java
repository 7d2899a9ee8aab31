/*
 * Displays PvP tiers as one plain TextView cell each, built in code with no layout, and opens the
 * reward dialog for a tapped tier. The tier list itself comes from ObjectListAdapter. setActivity
 * must run before any cell is tapped, because the click reads the activity's fragment manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.data.databaserow.PvpEventTierLevelGroup;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.pvpevent.PvpRewardDialog;

/**
 * The PvP tiers (PvpEventTierLevelGroup), one cell each with the tier's name and its trophy range;
 * a tapped tier shows its reward (PvpRewardDialog).
 */
public class PvpTierAdapter extends ObjectListAdapter {
    public Context context;
    public FragmentActivity activity;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public TierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TierViewHolder(new TextView(parent.getContext()));
    }

    public class TierViewHolder extends ObjectListAdapter.BaseViewHolder {
        public TierViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(Object item) {
            // Each item must be a PvpEventTierLevelGroup or the cast throws. A tier named Silver
            // with trophies 100 to 199 shows two lines: Silver, then 100 - 199.
            final PvpEventTierLevelGroup tier = (PvpEventTierLevelGroup) item;
            ((TextView) itemView).setText(tier.displayName + "\n" + tier.minTrophyAmount + " - " + tier.maxTrophyAmount);
            // A new listener on each bind makes a recycled cell open the tier it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The reward dialog receives the tier's id under this key.
                    args.putInt("pvp_Reward_id", tier.id);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new PvpRewardDialog(), args);
                }
            });
        }
    }
}
