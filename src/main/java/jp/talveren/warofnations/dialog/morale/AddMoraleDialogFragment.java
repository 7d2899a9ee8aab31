/*
 * Shows a town's morale against the cap for its building's level, and lets the player consume a
 * base consumable item to raise it. onCreateView reads the town and building from the arguments,
 * looks up the building level for the cap, fills the horizontal list with every base consumable,
 * and listens for hard-currency changes until onDestroyView. Picking an item sends a consume
 * command for the town and shows a wait dialog. The completion callback closes that dialog,
 * replaces the cached town with the returned one, pushes it into the game model and redraws the
 * morale bar.
 */
package jp.talveren.warofnations.dialog.morale;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.result.PlayerTownResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsAdapter;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.PlayerItemQty;

public class AddMoraleDialogFragment extends HCDialogFragment implements CommanderBoostsAdapter.ItemSelectedListener, HardCurrencyChangeListener, FullCommandCompleteListener<CommandResponse> {

    private CommanderBoostsAdapter    adapter;
    private PlayerTown                playerTown;
    private PlayerBuilding            playerBuilding;
    /**
     * Level row for the building's id and upgrade rank. When the database has none it is null, and
     * the morale text and bar are left as inflated, both on open and after a consume.
     */
    private LocalBuildingLevel        buildingLevel;
    /**
     * Set only from onHardCurrencyChanged with the long-formatted balance; nothing in this class
     * fills it when the dialog opens.
     */
    TextView                          hardCurrencyText;

    private ProgressBar               moraleBar;
    private TextView                  moraleText;

    public AddMoraleDialogFragment() {}

    @Override
    public void onCommandComplete(CommandResponse result) {
        // Dismissed before the response check so the wait dialog shown in onItemSelected closes on
        // success and failure alike.
        WaitDialog.dismiss();

        FragmentManager fm = getFragmentManager();
        if (CommandUtil.checkCommandResponse(result, fm)) {
            // The command returns the whole town, so its morale is the value after the item was
            // consumed.
            PlayerTownResult townResult = new PlayerTownResult(result.returnValue);
            playerTown = townResult.playerTown;
            HCApplication.gameModel().updateTown(playerTown);

            // update morale
            if (buildingLevel != null) {
                // Shown as current over cap: morale 40 with a cap of 100 reads 40/100 and fills
                // the bar to 40 of 100.
                moraleText.setText(playerTown.morale + "/" + buildingLevel.getMaxMoraleAmount());
                moraleBar.setMax(buildingLevel.getMaxMoraleAmount());
                moraleBar.setProgress(playerTown.morale);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse result, boolean showToast, String errorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showToast, errorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_morale, container, false);

        hardCurrencyText = v.findViewById(R.id.txtHardCurrency);

        moraleBar = v.findViewById(R.id.pb_morale);
        moraleText = v.findViewById(R.id.txt_morale_score);
        HCAsyncImageView buildingIcon = v.findViewById(R.id.officer_image);
        TextView buildingName = v.findViewById(R.id.officer_name);
        HorizontalListView listView = v.findViewById(R.id.list);

        // Without arguments, none of town, building or level is set, the header stays empty, and
        // onItemSelected ignores every selection.
        Bundle args = getArguments();
        if (args != null) {
            playerTown = (PlayerTown) args.getSerializable(PlayerTown.class.getSimpleName());
            playerBuilding = (PlayerBuilding) args.getSerializable(PlayerBuilding.class.getSimpleName());

            // update morale
            buildingLevel = HCApplication.database().getLocalBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
            if (buildingLevel != null) {
                moraleText.setText(playerTown.morale + "/" + buildingLevel.getMaxMoraleAmount());
                moraleBar.setMax(buildingLevel.getMaxMoraleAmount());
                moraleBar.setProgress(playerTown.morale);
            }

            // building icon
            buildingIcon.loadImage(AssetUtils.getBuildingImagePath(HCApplication.database().getBuilding(playerBuilding.buildingId).baseCacheKey));

            // updating building name
            TownExpansion townExpansion = HCApplication.database().getTownExpansion(Math.min(playerTown.townId, 10));
            buildingName.setText(townExpansion.name);
        }

        adapter = new CommanderBoostsAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // The cells show each item with the quantity the player holds (none for one not held), as
        // the commander's boosts do.
        List<PlayerItemQty> items = new ArrayList<PlayerItemQty>();
        for (Item item : HCApplication.database().getBaseConsumableItems()) {
            PlayerItem owned = HCApplication.getDataStore().getItem(item.id);
            if (owned == null) {
                // Placeholder for an item the player does not hold, so every base consumable still
                // gets a cell.
                owned = new PlayerItem();
                owned.itemId = item.id;
            }
            items.add(new PlayerItemQty(owned));
        }
        adapter.setData(items);

        // Paired with the removal in onDestroyView, so the game model stops calling into a view
        // that no longer exists.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(final int newHardCurrency) {
        // Posted with runOnUiThread so the text view is touched on the main thread, whatever
        // thread the game model notifies from.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hardCurrencyText.setText(NumberUtil.getLongFormatedText(newHardCurrency));
            }
        });
    }

    @Override
    public void onItemSelected(Item item, long price) {
        // playerTown is null when the dialog opened without arguments; then no command is sent and
        // no wait dialog appears.
        if (playerTown == null) {
            return;
        }
        // The wait dialog shown next is closed by onCommandComplete or onCommandError.
        CommandUtil.sendComsumeItemCommand(playerTown.townId, item.id, this);
        WaitDialog.show(getActivity());
    }

}
