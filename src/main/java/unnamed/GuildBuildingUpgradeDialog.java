/*
 * Shows the next upgrade of one guild building and, when the button is pressed, asks the server to
 * perform it. onCreateView first loads the building through the inherited loadBuildingData. It
 * then fills either a max-level layout or the header, dependency and build-time sections. The
 * inherited isMaxLevel and meetsDependencies flags decide both the button label and what onClick
 * does: close the dialog, or send the upgrade request and show a loading indicator.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.json.GuildBuilding;

public class GuildBuildingUpgradeDialog extends GuildBuildingDialog implements View.OnClickListener
{
    /**
     * Returns string_449 when dependencies are unmet, which is the same label the max-level branch
     * uses; in both cases a click only closes the dialog.
     */
    public final int getUpgradeLabelId()
    {
        if(this.meetsDependencies)
        {
            return StringIds.string_665;
        }
        else
        {
            return StringIds.string_449;
        }
    }

    @Override
	public void onClick(View v)
	{
		if (isMaxLevel || !this.meetsDependencies) {
			HCApplication.getSoundManager().playSound(GameSound.buttonClick4);
			dismissDeferred();
			return;
		}
		if (getArguments() != null) {
			final GuildBuilding building = (GuildBuilding)getArguments().getSerializable(GuildBuilding.class.getSimpleName());
			if (building != null) {
				// The target is the level one above upgradeRank. If the model has no such level,
				// the lookup gives null and the click does nothing, not even a sound.
				final GuildBuildingLevel nextGuildBuildingData = HCBaseApplication.getDatabase().getGuildBuildingModel(building.buildingId).getLevel(building.upgradeRank + 1);
				if (nextGuildBuildingData != null) {
					HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
					// The callback is given the id of the level being upgraded to, not the
					// building's unique id.
					ServerCommands.upgradeGuildBuilding(building.uniqueId, new UpgradeCallback(nextGuildBuildingData.id));
					LoadingIndicator.show(getActivity());
				}
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// If the building cannot be loaded, the dialog closes and returns no view, so none of the
		// bind calls run on missing data.
		if (!this.loadBuildingData()) {
			this.dismiss();
			return null;
		}
		final View content = inflater.inflate(LayoutIds.building_upgrade_dialog_guild_building, container, false);
		if (this.isMaxLevel) {
			this.bindMaxLevel(content);
			final TextView upgradeButton = content.findViewById(ViewIds2.upgrade_button);
			upgradeButton.setOnClickListener(new DebouncedClickListener(this));
			upgradeButton.setText(StringIds.string_449);
		}
		else {
			this.bindBuildingHeader(content);
			this.bindDependencies(content);
			this.bindBuildTime(content, StringIds.string_668);
			final TextView upgradeButton = content.findViewById(ViewIds2.upgrade_button);
			upgradeButton.setOnClickListener(new DebouncedClickListener(this));
			upgradeButton.setText(this.getUpgradeLabelId());
		}
		return content;
	}
}
