/*
 * Shows a guild monument's buff bonuses level by level, and lets the user step a preview level
 * from the building's current upgrade rank up to three levels higher. The preview level lives in
 * currentLevel, which initViews starts at the inherited guildBuilding's rank. Each click changes
 * it by one, and refreshLevel then redraws the materials list, the level label's text and color,
 * and which arrow buttons are visible. Bonuses above the current rank are shown with the adapter
 * disabled.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;

public class GuildMonumentBonusesDialog extends BaseBuildingFragment implements View.OnClickListener {

    public int currentLevel;
    public TextView currentLevelText;
    public TextView subtitleText;
    public ListView materialsList;
    public View increaseButton;
    public View decreaseButton;

    @Override
    public int getLayoutId() {
        return LayoutIds.guild_town_monument_bonuses_dialog;
    }

    @Override
    public void initViews(View layout) {
        increaseButton = layout.findViewById(ViewIds2.level_increase_button);
        increaseButton.setOnClickListener(this);

        decreaseButton = layout.findViewById(ViewIds2.level_decrease_button);
        decreaseButton.setOnClickListener(this);

        TextView upgradeBonusInfoText = layout.findViewById(ViewIds2.upgrade_bonus_info_textview);
        currentLevelText = layout.findViewById(ViewIds2.current_level_textview);
        subtitleText = layout.findViewById(ViewIds2.level_subtitle_view);

        upgradeBonusInfoText.setText(getString(StringIds.monument_upgrades_info));

        // Must be set before refreshLevel, which reads it to pick the label style and the button
        // visibility.
        currentLevel = guildBuilding.upgradeRank;
        materialsList = layout.findViewById(ViewIds2.monument_materials_listview);
        materialsList.setAdapter(new MonumentBoostAdapter(getActivity()));

        refreshLevel();
    }

    private void refreshLevel() {
        final int startingLevel = guildBuilding.upgradeRank;
        GuildBuildingLevel level = buildingType.getLevel(currentLevel);

        updateMaterials(level);

        currentLevelText.setText(getString(StringIds.string_755, currentLevel));

        // The max-level check comes first, so a building already at its last level shows the max
        // styling rather than the current-level styling.
        if (buildingType.getLevel(currentLevel + 1) == null) {
            setLevelColor(ResourcesCompat.getColor(getResources(), ColorIds2.common_rarity, null));
            subtitleText.setText("(" + getResources().getString(StringIds.string_390) + ")");
        } else if (currentLevel == startingLevel) {
            setLevelColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
            subtitleText.setText(getResources().getString(StringIds.string_55));
        } else {
            setLevelColor(ResourcesCompat.getColor(getResources(), ColorIds2.gray_primary, null));
            subtitleText.setText("");
        }

        ViewUtils.setVisibility(increaseButton, canIncrease() ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setVisibility(decreaseButton, canDecrease() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The preview never goes below the building's actual rank.
     */
    public boolean canDecrease() {
        return currentLevel > guildBuilding.upgradeRank;
    }

    /**
     * Allows at most three levels above the rank: with rank 2 the preview may reach 5, where 5 - 2
     * = 3 fails the check. It also stops at the last defined level.
     */
    public boolean canIncrease() {
        return buildingType.getLevel(currentLevel + 1) != null && currentLevel - guildBuilding.upgradeRank < 3;
    }

    public final void updateMaterials(GuildBuildingLevel level) {
        BoostPanelAdapter adapter = (BoostPanelAdapter) materialsList.getAdapter();
        List potentials = HCBaseApplication.currentComponentRegistry().getBuffTargets(level.id, "guild_building_level");
        List targetsList = BuffUtils.groupTargets(potentials);
        // Rows are enabled only for the current rank or below, so previewed higher levels appear
        // disabled.
        adapter.setEnabled(currentLevel <= guildBuilding.upgradeRank);
        adapter.setItems(targetsList);
    }

    public final void setLevelColor(int color) {
        currentLevelText.setTextColor(color);
        subtitleText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays even when the step is refused and nothing is redrawn.
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);

        if (v.getId() == ViewIds2.level_increase_button) {
            if (canIncrease()) {
                currentLevel++;
            } else {
                return;
            }
        } else if (v.getId() == ViewIds2.level_decrease_button) {
            if (canDecrease()) {
                currentLevel--;
            } else {
                return;
            }
        } else {
            return;
        }

        refreshLevel();
    }
}
