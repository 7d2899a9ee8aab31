/*
 * Fills a row's base text view from the commander resolved from a LocalModel. The checks run in a
 * fixed order: helicarrier, then PvP event, then the commander's town, and the view is hidden when
 * there is no town.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.models.LocalModel;

/**
 * View holder for the base text view.
 */
public class TownBaseViewHolder extends BaseViewHolder {
    public final TextView baseTextView;

    public TownBaseViewHolder(View itemView) {
        super(itemView);
        baseTextView = itemView.findViewById(ViewIds2.base_textview);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener onLongClickListener) {
        // The commander is resolved before the view check, so that lookup runs even when the
        // layout has no base view.
        CommanderModel commander = CommanderStatsViewHolder.resolveCommander(localModel);
        PlayerTown base;

        // If the base fields aren't visible, bail out now
        if (baseTextView == null) {
            return;
        }

        if (commander == null) {
            base = null;
        } else {
            // The long town id is narrowed to int for the lookup.
            long baseId = commander.playerCommander.townId;
            base = HCApplication.getDataStore().findTown((int) baseId);
        }

        // Both checks run with whatever commander was resolved, including null, before any branch
        // is chosen.
        boolean isHelicarrier = HelicarrierManager.checkAvailable(commander);
        boolean isPVP = PvpModel.isInPvpEvent(commander);
        // Set the label and the text color
        if (isHelicarrier) {
            // The whole formatted label is uppercased in the current locale and shown in red.
            baseTextView.setText(getResources().getString(StringIds.string_132, getResources().getString(StringIds.helicarrier)).toUpperCase(LocaleManager.getCurrentLocale()));
            baseTextView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
            baseTextView.setVisibility(View.VISIBLE);
        } else if (isPVP) {
            baseTextView.setText(getResources().getString(StringIds.string_132, getResources().getString(StringIds.pvp_event)).toUpperCase(LocaleManager.getCurrentLocale()));
            baseTextView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
            baseTextView.setVisibility(View.VISIBLE);
        } else if(base == null) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            baseTextView.setVisibility(View.INVISIBLE);
        } else {
            // Here only the translated town name is uppercased before formatting, not the whole
            // label, and the text is light blue.
            baseTextView.setText(getResources().getString(StringIds.string_132, PlayerTownHelper.translateTownName(base.displayName).toUpperCase(LocaleManager.getCurrentLocale())));
            baseTextView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.light_blue_primary, null));
            baseTextView.setVisibility(View.VISIBLE);
        }
    }
}
