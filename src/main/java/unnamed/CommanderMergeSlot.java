/*
 * Binds one slot view of the commander merge tab. The constructor looks up the slot's image, label
 * and two other child views, and the static getters hand those views to other code. setCommander
 * shows a commander or a silhouette. setFusionPreview shows the primary's image at once and fills
 * the label later from a database task. Both modes write the same label, so a setCommander call
 * made while a preview task is still running is overwritten when that task finishes.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderMergeTabFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * One commander slot of the merge tab: the commander's image, a label (name and level) and two
 * views the preview slot hides. The preview slot shows the primary commander's image and the
 * bonus points the merge would give, out of the fused maximum.
 */
public class CommanderMergeSlot {
    /**
     * Used only to check that the host is still attached before a database result is shown.
     */
    private final Fragment fragment;
    private final HCAsyncImageView image;
    private final TextView label;
    private final View detail;
    private final View extra;

    public CommanderMergeSlot(Fragment fragment, View slot) {
        this.fragment = fragment;
        image = slot.findViewById(R.id.merge_slot_image);
        label = slot.findViewById(R.id.merge_slot_label);
        detail = slot.findViewById(R.id.merge_slot_detail);
        extra = slot.findViewById(R.id.merge_slot_extra);
    }

    public static HCAsyncImageView getImageView(CommanderMergeSlot slot) {
        return slot.image;
    }

    public static TextView getLabelText(CommanderMergeSlot slot) {
        return slot.label;
    }

    public static View getDetailView(CommanderMergeSlot slot) {
        return slot.detail;
    }

    public static View getExtraView(CommanderMergeSlot slot) {
        return slot.extra;
    }

    public void setCommander(CommanderModel commander) {
        // A null commander shows the silhouette and clears the label. The detail and extra views
        // keep whatever state they had.
        if (commander == null) {
            image.setImageResource(R.drawable.commander_silhouette);
            label.setText(null);
            return;
        }
        image.loadImage(commander.getImagePath());
        // Locale.US keeps the level in Western digits. The text is the name, a space and the
        // level, such as "Name 12".
        label.setText(String.format(Locale.US, "%s %d", commander.getName(), commander.playerCommander.level));
    }

    /**
     * Looks up the tier stats of both commanders and of the next tier on the database thread,
     * then shows the fused commander's bonus points.
     */
    public void setFusionPreview(final CommanderModel primary, final CommanderModel secondary) {
        // Both commanders are required. If either is missing, the slot takes the empty look and no
        // database task starts.
        if (primary == null || secondary == null) {
            image.setImageResource(R.drawable.commander_silhouette);
            label.setText(null);
            return;
        }
        // The image is set before the task so it appears at once, while the label waits for the
        // lookups.
        image.loadImage(primary.getImagePath());
        HCApplication.databaseAgent.new DatabaseTask() {
            private CommanderTierStat primaryTierStat;
            private CommanderTierStat secondaryTierStat;
            private CommanderTierStat fusedTierStat;

            @Override
            protected void doInBackground(DatabaseAdapter db) {
                // All three lookups use the primary's commanderId, so the secondary's tier stats
                // come from the primary's commander rows.
                int commanderId = primary.playerCommander.commanderId;
                primaryTierStat = HCApplication.database().getCommanderTierStat(db, commanderId, primary.playerCommander.tier);
                secondaryTierStat = HCApplication.database().getCommanderTierStat(db, commanderId, secondary.playerCommander.tier);
                // The fused tier is one above the higher of the two tiers. For example, tiers 3
                // and 5 look up tier 6.
                fusedTierStat = HCApplication.database().getCommanderTierStat(db, commanderId,
                        Math.max(primary.playerCommander.tier, secondary.playerCommander.tier) + 1);
            }

            @Override
            protected void onPostExecute() {
                // The task may finish after the fragment has left its activity; in that case the
                // label is left alone.
                if (fragment.getActivity() == null) {
                    return;
                }
                // The maximum is computed first because the bonus calculation takes it as its last
                // input.
                int maxBonusPoints = CommanderMergeTabFragment.calculateFusedMaxBonusPoints(primary, secondary, primaryTierStat, secondaryTierStat, fusedTierStat);
                int bonusPoints = CommanderMergeTabFragment.calculateFusedBonusPoints(primary.playerCommander, secondary.playerCommander, fusedTierStat, maxBonusPoints);
                // Example: 40 bonus points out of a maximum of 120 show as "40/120".
                label.setText(String.format(Locale.US, "%d/%d", bonusPoints, maxBonusPoints));
            }
        }.execute();
    }
}
