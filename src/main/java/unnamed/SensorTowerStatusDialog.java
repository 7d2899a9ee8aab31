/*
 * Shows a dialog that summarizes the player's Sensor Tower: its image, its level, a line built
 * from the level's sensor time radius, and the building description. The building and level data
 * come from the serialized PlayerBuilding in the fragment arguments, looked up in the game
 * database. The info button opens a SensorTowerDialog with the same arguments, and the okay button
 * closes this one.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Presents the user with a summary of their Sensor Tower building.
 */
public class SensorTowerStatusDialog extends HCDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and compared by identity in onClick to tell which button was pressed.
     */
    public View infoButton;
    public View okayButton;

    @Override
    public void onClick(View view) {
        // Both buttons send clicks here through a DebouncedClickListener; clicks from any view
        // other than these two do nothing.
        if (view == infoButton) {
            SensorTowerDialog infoDialog = new SensorTowerDialog();
            // The info dialog receives this dialog's own arguments, so it sees the same
            // PlayerBuilding.
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), infoDialog, this.getArguments());
        } else if (view == okayButton) {
            onCloseClicked();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        super.onCreateView( inflater, container, savedInstanceState );
        View fragmentView = inflater.inflate( LayoutIds.sensor_tower_status_dialog, container, false );
        HCAsyncImageView buildingImageView = fragmentView.findViewById(ViewIds2.image_asyncimageview);
        TextView buildingNameView = fragmentView.findViewById(ViewIds2.name_textview);
        TextView messageView = fragmentView.findViewById(ViewIds2.description_textview);
        TextView upgradeRankView = fragmentView.findViewById( ViewIds2.level_textview );
        infoButton = fragmentView.findViewById(ViewIds2.info_button);
        okayButton = fragmentView.findViewById(ViewIds2.okay_button);
        infoButton.setOnClickListener(new DebouncedClickListener(this));
        okayButton.setOnClickListener(new DebouncedClickListener(this));
        UiUtil.increaseViewHitBox(infoButton, getResources().getDimension(DimenIds.pixel_10dp));

        // Both strings are format patterns filled below with Locale.US: the first with the upgrade
        // rank, the second with the formatted sensor time radius.
        String showUpgradeRankText = getResources().getString( StringIds.string_362 );
        String messageFormatText = getResources().getString(StringIds.string_87);

        Bundle args = getArguments();

        if (args != null) {
            // set image, level, name and description of the building
            PlayerBuilding playerSensorTower = (PlayerBuilding) args.getSerializable( PlayerBuilding.class.getSimpleName());
            BuildingLevel sensorTowerStats = HCBaseApplication.getDatabase().getBuildingLevel(playerSensorTower.buildingId, playerSensorTower.upgradeRank);

            Building sensorTower = HCBaseApplication.getDatabase().getBuilding(playerSensorTower.buildingId);
            buildingImageView.loadImage(ImagePaths.getBuildingStorePath(sensorTower.baseCacheKey));
            upgradeRankView.setText( String.format( Locale.US, showUpgradeRankText, playerSensorTower.upgradeRank ) );
            // The sensor time radius is formatted by formatMinutesShort and placed in the name
            // view, while the description view gets the building's description text.
            buildingNameView.setText(String.format(Locale.US, messageFormatText, TimeDisplayHelper.formatMinutesShort(sensorTowerStats.sensorTimeRadius, getActivity().getBaseContext())));
            messageView.setText(sensorTower.description);
            messageView.setVisibility( View.VISIBLE);

        }
        return fragmentView;
    }
}
