/*
 * Shows the outcome of a fusion: the title and the enhanced commander arrive as arguments, and the
 * bonus bar is filled at once. A background database task then looks up the commander record, its
 * tier stats and its traits, and its completion fills the image, name, stat lines, level and trait
 * slots. A lookup that returns null leaves its part of the layout as inflated. Tapping the close
 * button plays a sound and dismisses the dialog.
 */
package jp.talveren.warofnations.dialog.commander.fusion;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.helper.CommanderHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalCommanderTrait;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

public class CommanderFusionResultDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the title text; the absorb tab puts the fusion title under it.
     */
    public static final String TITLE_STRING = "titleString";

    private View closeButton;

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.dialog_commander_fusion_result, container, false);
        // Makes the root clickable so background taps reach onClick, which acts only on the close
        // button.
        contentView.setOnClickListener(this);

        closeButton = contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        // Declared final so the anonymous task's onPostExecute can use them.
        final TextView dmgText = contentView.findViewById(R.id.dmgText);
        final TextView hpText = contentView.findViewById(R.id.hpText);
        final TextView ldrText = contentView.findViewById(R.id.ldrText);
        final TextView levelText = contentView.findViewById(R.id.commander_level);

        Resources resources = getResources();
        // Format strings are read here on the main thread; the stat and level lines are formatted
        // with them once the task finishes.
        final String levelFormat = resources.getString(R.string.troopLevelFormat);
        final String dmgFormat = resources.getString(R.string.accSafePercentage);
        final String hpFormat = resources.getString(R.string.defenseText);
        final String leadershipFormat = resources.getString(R.string.assaultText);

        Bundle args = getArguments();
        // Without arguments only the close button works; title, bar and commander details stay as
        // inflated.
        if (args != null) {
            TextView titleText = contentView.findViewById(R.id.dialog_title);
            titleText.setText(args.getString(TITLE_STRING));

            // Read under PlayerCommander's simple class name, the same key the absorb tab writes.
            final PlayerCommander commanderData = (PlayerCommander) args.getSerializable(PlayerCommander.class.getSimpleName());
            ProgressBar bar = contentView.findViewById(R.id.result_bonus_bar);
            // The max is set before the progress because ProgressBar clamps progress to its
            // current max; with the default max of 100, a progress of 250 set first would be cut
            // to 100.
            bar.setMax(commanderData.maxBonusPoints);
            bar.setProgress(commanderData.bonusPoints);

            // Load commander, tier stats and traits in background
            HCApplication.databaseAgent.new DatabaseTask() {
                private Commander commander;
                private CommanderTierStat tierStat;
                private List<LocalCommanderTrait> traits;

                @Override
                protected void doInBackground(DatabaseAdapter db) {
                    // All three lookups key on commanderData's commanderId, and the tier stat
                    // lookup also needs its tier.
                    this.commander = HCApplication.database().getCommander(db, commanderData.commanderId);
                    this.tierStat = HCApplication.database().getCommanderTierStat(db, commanderData.commanderId, commanderData.tier);
                    // Traits are built from the condensed trait rows combined with the player
                    // commander data.
                    traits = LocalCommanderTrait.build(HCApplication.database().getCommanderTraitCondensed(db, commanderData.commanderId), commanderData);
                }

                @Override
                protected void onPostExecute() {
                    // Each section checks its own lookup, so a missing row only leaves that
                    // section blank.
                    if (commander != null) {
                        HCAsyncImageView commanderImage = contentView.findViewById(R.id.result_commander_image);
                        commanderImage.loadImage(AssetUtils.getCommanderImagePath(commander.baseCacheKey));
                        TextView nameText = contentView.findViewById(R.id.commander_name);
                        // The name is upper-cased with the device's default locale.
                        nameText.setText(commander.name.toUpperCase(Locale.getDefault()));
                    }

                    // Stats come from the CommanderHelper formulas applied to the tier base value,
                    // the commander's bonus points and its level, the same helpers the absorb
                    // preview uses.
                    if (tierStat != null) {
                        // Populate stats
                        dmgText.setText(String.format(dmgFormat, CommanderHelper.getDamage(tierStat.baseDamage, commanderData.bonusPoints, commanderData.level)));
                        hpText.setText(String.format(hpFormat, CommanderHelper.getHealth(tierStat.baseHealth, commanderData.bonusPoints, commanderData.level)));
                        ldrText.setText(String.format(leadershipFormat, CommanderHelper.getLeadership(tierStat.baseLeadership, commanderData.bonusPoints, commanderData.level)));
                        // The level line is formatted from the current level and the tier's max
                        // level.
                        levelText.setText(String.format(levelFormat, commanderData.level, tierStat.maxLevel));
                    }

                    if (traits != null) {
                        List<TextView> textViews = new ArrayList<>();
                        textViews.add((TextView) contentView.findViewById(R.id.result_skill1));
                        textViews.add((TextView) contentView.findViewById(R.id.result_skill2));
                        textViews.add((TextView) contentView.findViewById(R.id.result_skill3));
                        // The three result slots are passed in fixed order for
                        // populateTraitTextViews to fill from the traits list.
                        PlayerCommanderModel.populateTraitTextViews(textViews, traits);
                    }
                }
            }.execute();
        }

        return contentView;
    }
}
