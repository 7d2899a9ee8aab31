/*
 * Shows a store dialog that refills world domination stamina for gold, with the player's hard
 * currency shown in a banner. The price comes from the current event leaderboard, and an
 * out-of-energy flag in the arguments swaps in different title and body text. A click sends the
 * refill command behind a wait dialog. The currency banner is updated through a listener
 * registered in onCreateView and removed in onDestroyView.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

public class WorldDominationEnergyStoreDialogFragment extends HCDialogFragment implements View.OnClickListener, HardCurrencyChangeListener, FullCommandCompleteListener<CommandResponse> {
    public static final String KEY_OUT_OF_ENERGY = "out_of_energy";
    private View refillButton;
    private TextView hardCurrencyText;

    /**
     * Only the refill button has this listener, so any click here is a refill request.
     */
    @Override
    public void onClick(View v) {
        HCApplication.sounds().play(Sound.BUY_ITEM);
        WaitDialog.show(getActivity());
        CommandUtil.sendRefillStaminaCommand(this);
    }

    /**
     * A successful reply only closes the wait dialog; no response data is read here and the dialog
     * stays open.
     */
    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showAlert, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showAlert, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_world_domination_energy_store, container, false);
        refillButton = view.findViewById(R.id.popup_shop_item_buy_it_now);
        ((TextView) refillButton.findViewById(R.id.popup_shop_item_cost_title)).setText(getString(R.string.world_domination_energy_store_reset));
        ((TextView) refillButton.findViewById(R.id.popup_shop_item_cost)).setText(String.valueOf(LeaderboardEventManager.getInstance().getEventLeaderboard().mWdStaminaRefillGoldCost));
        refillButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // The flag is read with getBoolean, so a missing key counts as false and the layout's
        // default texts stay.
        if (bundle != null && bundle.getBoolean(KEY_OUT_OF_ENERGY)) {
            TextView titleText = ((TextView) view.findViewById(R.id.dialog_title));
            titleText.setText(getString(R.string.world_domination_energy_store_out_of_energy));
            TextView bodyText = ((TextView) view.findViewById(R.id.world_domination_energy_store_text));
            bodyText.setText(getString(R.string.world_domination_energy_store_which_method));
        }

        hardCurrencyText = (TextView)view.findViewById(R.id.banner_text_hard_currency);
        // Registering here is paired with removal in onDestroyView, so the model does not keep
        // calling a destroyed view.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }
    
    @Override
    public void onHardCurrencyChanged(int newBalance) {
        // Formats the new balance with NumberUtil's long format before showing it.
        hardCurrencyText.setText(NumberUtil.getLongFormatedText(newBalance));
    }
}
