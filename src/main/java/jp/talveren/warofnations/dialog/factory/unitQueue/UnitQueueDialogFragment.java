/*
 * Dialog listing the training queue of one building: it takes the building from its arguments,
 * remembers its id and hands the building to a UnitQueueAdapter. While its view exists, it listens
 * for hard currency changes, which refresh the currency text, and for building updates. An update
 * for the same id rebinds the adapter. The dialog closes when the building is demolished or, with
 * the tutorial disabled, is no longer found. onDestroyView unregisters both listeners and clears
 * the adapter so its timer stops.
 */
package jp.talveren.warofnations.dialog.factory.unitQueue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.NumberUtil;

@SuppressWarnings("unused")
public class UnitQueueDialogFragment extends HCDialogFragment implements HardCurrencyChangeListener,
        PlayerBuildingUpdateListener {

    /**
     * Id of the building shown, used to pick out matching updates; it stays 0 when no building
     * argument was given.
     */
    private int buildingId;
    UnitQueueAdapter adapter;

    private TextView currencyText;
    private ListView queueList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hc_dialog_univeristy, container, false);

        currencyText = (TextView) rootView.findViewById(R.id.dailog_univeristy_currency_text);
        queueList = (ListView) rootView.findViewById(R.id.dialog_univeristy_unit_list);

        Bundle extras = getArguments();
        // Without a building argument no adapter is created and the list stays empty.
        if (extras != null && extras.getSerializable(PlayerBuilding.class.getSimpleName()) != null) {
            PlayerBuilding building = (PlayerBuilding) extras.getSerializable(PlayerBuilding.class.getSimpleName());
            buildingId = building.mUniqueId;
            adapter = new UnitQueueAdapter(getActivity());
            adapter.setBuilding(building);
            queueList.setAdapter(adapter);
        }

        // Registered here and removed in onDestroyView, so callbacks arrive only while the view
        // exists.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);
        PlayerBuildingsModel.getInstance().addPlayerBuildingUpdateListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        PlayerBuildingsModel.getInstance().removePlayerBuildingUpdateListener(this);

        // Clearing stops the adapter's progress timer and row countdowns. Nulling the field makes
        // late update callbacks skip the rebind.
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
        super.onDestroyView();
    }

    /**
     * The body is empty, so calls here change nothing.
     */
    @Override
    public void setCloseButtonVisible(boolean flag) {
    }

    @Override
    public void onHardCurrencyChanged(int newHardCurrency) {
        currencyText.setText(NumberUtil.getLongFormatedText(newHardCurrency));
    }

    @Override
    public void onPlayerBuildingDemolished(DemolishedBuilding buildingDemolished) {
        dismiss();
    }

    @Override
    public void onPlayerBuildingsUpdate() {
        // Looks the building up again by id; when it is gone, the dialog closes only if the
        // tutorial is disabled.
        PlayerBuilding playerBuilding = PlayerBuildingsModel.getInstance().getPlayerBuilding(buildingId);
        if (null != playerBuilding) {
            onPlayerBuildingUpdate(playerBuilding);
        } else {
            if (HCApplication.tutorial().isTutorialDisabled()) {
                dismiss();
            }
        }
    }

    @Override
    public void onPlayerBuildingUpdate(final PlayerBuilding playerBuilding) {
        // Updates for other buildings are ignored.
        if (playerBuilding.mUniqueId == buildingId) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The rebind is posted to the UI thread. The adapter is checked again there
                // because the view may have been destroyed in between.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setBuilding(playerBuilding);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            @SuppressWarnings("unchecked")
            ArrayList<HCFloatingViewHelper.FloatingViewConfig> resourcesToShow = (ArrayList<HCFloatingViewHelper.FloatingViewConfig>) args
                    .getSerializable(HCFloatingViewHelper.FloatingViewConfig.class.getSimpleName());
            // Floating resource views are shown only when the arguments carry a list of them.
            if (null != resourcesToShow) {
                HCFloatingViewHelper.showFloatingRessource(this, resourcesToShow);
            }
        }
    }

    @Override
    protected void onCloseButtonClicked() {
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null) {
            // Advances the tutorial with the bottom menu fragment before the base close handling
            // runs.
            HCApplication.tutorial().advanceToStepWith(11, activity.getBottomMenuDialogFragment());
        }
        super.onCloseButtonClicked();
    }

}
