/*
 * Builds the upgrade dialog for the player's dungeon portal from the portal state held by the data
 * store's payloadHandler. onCreateView binds the current level and the next one into two rows with
 * bindPortal, shows the upgrade time, and starts a PortalUpgradeTimer for the next level. With no
 * next level the dialog dismisses itself. PortalUpgradeHandler, returned by createUpgradeHandler,
 * sends the upgrade request and on success passes the portal returned by the server to the data
 * store.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class DungeonPortalDialog extends UpgradeDialogFragment {

    @Override
    public UpgradeHandler createUpgradeHandler(View header, View parent) {
        return new PortalUpgradeHandler(this, header, parent);
    }

    /**
     * A null portal hides the whole row, which is how a missing next level appears. Otherwise the
     * row gets the fixed energy icon, the level, a subtitle chosen by current, and the maximum
     * energy.
     */
    public final void bindPortal(View view, DungeonPortal portal, boolean current) {
        if (portal == null) {
            view.setVisibility(View.GONE);
            return;
        }

        HCAsyncImageView targetImage = view.findViewById(ViewIds2.icon_imageview);
        TextView levelView = view.findViewById(ViewIds2.level_textview);
        TextView subText = view.findViewById(ViewIds2.sub_textview);
        TextView energy = view.findViewById(ViewIds2.benefit_amount_textview);


        Resources r = getResources();

        targetImage.setImageResource(DrawableResources.dungeon_energy_icon);
        targetImage.setVisibility(View.VISIBLE);

        levelView.setText(r.getString(StringIds.string_362, portal.level));
        if (current) {
            subText.setText(r.getString(StringIds.string_55));
        } else {
            subText.setText(r.getString(StringIds.string_57));
        }

        energy.setText(r.getString(StringIds.max_energy_x, portal.maxEnergy));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(LayoutIds.building_upgrade_dialog_dungeon, container, false);
        WorldStateFragment data = HCApplication.getDataStore();
        DungeonManager manager = data.payloadHandler;
        PortalState portalState = manager.getPortalState();
        // Without portal state the bare layout is returned: nothing is bound, no timer starts, and
        // the button layout keeps its inflated visibility.
        if (portalState == null) {
            return root;
        }
        DungeonPortal currentPortal = portalState.portal;
        // The next level is looked up as current level plus one; null means there is no further
        // level.
        DungeonPortal nextPortal = manager.getDungeonPortal(currentPortal.level + 1);

        // Set portal name and image
        TextView nameTextView = root.findViewById(ViewIds2.name_textview);
        nameTextView.setText(currentPortal.name);
        HCAsyncImageView targetImage = root.findViewById(ViewIds2.image_asyncimageview);
        targetImage.loadImage(ImagePaths.getPortalImagePath(currentPortal.baseCacheKey));

        View currentView = root.findViewById(ViewIds2.current_relativelayout);
        View nextView = root.findViewById(ViewIds2.next_relativelayout);

        bindPortal(currentView, currentPortal, true);
        bindPortal(nextView, nextPortal, false);

        // Dismissing does not end the method: the button layout below is still made visible and
        // root is returned.
        if (nextPortal == null) {
            dismiss();
        } else {
            TextView apiaryUpgradeTimerTextView = root.findViewById(ViewIds2.upgrade_time_textview);
            apiaryUpgradeTimerTextView.setText(getString(StringIds.string_668, TimeDisplayHelper.formatMinutes(nextPortal.hoursToUpgrade, getActivity())));

            // The timer gets the next portal, so its requirements and duration describe the
            // upgrade being offered.
            new PortalUpgradeTimer(HCBaseApplication.databaseAgent, root, nextPortal).start(this);
        }

        root.findViewById(ViewIds2.button_layout).setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Static, so it holds only the dialog reference passed to its constructor.
     */
    public static class PortalUpgradeHandler extends UpgradeHandler {
        public PortalUpgradeHandler(HCDialogFragment dialog, View aggregailLayout, View buttonsLayout) {
            super(dialog, aggregailLayout, buttonsLayout);
        }

        /**
         * Sends the upgrade request with the caller's useCurrency choice and a new UpgradeCallback
         * from the base handler.
         */
        @Override
        public void requestUpgrade(boolean useCurrency) {
            DungeonRequests.upgradeDungeonPortal(
                    new UpgradeHandler.UpgradeCallback(),
                    useCurrency);
        }

        @Override
        public void onUpgradeSuccess(CommandResponse response) {
            // Reads the player_dungeon_portal object from the response's return value, rebuilds it
            // as a PlayerDungeonPortal and hands it to updatePortal.
            PlayerDungeonPortal newPortal = new PlayerDungeonPortal(JsonParser.optJSONObject(response.getReturnValue(), "player_dungeon_portal"));
            HCApplication.getDataStore().payloadHandler.updatePortal(newPortal);
        }
    }

    /**
     * Inner class, so it can reach the dialog; it loads this portal's dependencies by id for the
     * base requirements loader.
     */
    public class PortalUpgradeTimer extends UpgradeDialogFragment.RequirementsLoader {
        public final DungeonPortal portal;

        public PortalUpgradeTimer(DatabaseAgent databaseAgent, View upgradeTimeRemainingView, DungeonPortal portal) {
            super(databaseAgent, upgradeTimeRemainingView);
            this.portal = portal;
        }

        @Override
        public List loadRequirements(DatabaseAdapter adapter) {
            return HCBaseApplication.currentComponentRegistry().loadDungeonPortalDependencies(adapter, portal.id);
        }

        @Override
        public int getUpgradeDuration() {
            // Converts hours to whole minutes, truncating: 1.5 hours gives 90, and 0.01 hours
            // gives 0.6 and so 0.
            return (int) (portal.hoursToUpgrade * 60.0F);
        }
    }
}
