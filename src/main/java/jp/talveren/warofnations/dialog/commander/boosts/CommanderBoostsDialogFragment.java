/*
 * Dialog that shows one commander's energy, XP or bonus-point state and lists the boost items for
 * that state, and buying one sends a boost command to the server. onCreateView binds the views,
 * registers for hard-currency changes, reads the boost type and commander from the arguments and
 * draws them with updateBoostView. Picking an item in the adapter calls onItemSelected, which
 * sends the command, blocks with a wait dialog and remembers the price. onCommandComplete swaps in
 * the server's updated commander, redraws on the UI thread and floats the gold deduction. The
 * currency listener added in onCreateView is removed in onDestroyView.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.CommanderLevelXpDatabaseTask;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper$FloatingViewConfig;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.CommanderBoostsLoadTask;
import unnamed.CommanderEnergyBoostTask;

public class CommanderBoostsDialogFragment extends HCDialogFragment implements CommanderBoostsAdapter$ItemSelectedListener,HardCurrencyChangeListener,FullCommandCompleteListener<CommandResponse> {

    /**
     * Boost types read from the BOOST_TYPE argument: energy is 0, XP is 1 and bonus points is 2.
     * Any other value is drawn as energy, because updateBoostView groups the default case with
     * ENERGY_BOOST.
     */
    public static final int ENERGY_BOOST = 0;
    public static final int BONUS_POINTS_BOOST = 2;
    public static final int XP_BOOST = 1;

    public static final String BOOST_TYPE = "boostType";

    private HorizontalListView boostList;
    private CommanderBoostsAdapter adapter;

    private PlayerCommander commander;
    private ImageView starIcon;
    private ImageView energyIcon;
    private int boostType;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView progressText;
    private TextView hardCurrencyText;
    private TextView levelText;
    private TextView nameText;
    private HCAsyncImageView commanderImage;
    /**
     * Price of the last boost sent, kept until the command completes so a successful purchase can
     * float the matching negative gold amount.
     */
    private long goldSpent;

    // Accessors used by the background loading tasks.
    public static TextView getNameText(CommanderBoostsDialogFragment fragment) {
        return fragment.nameText;
    }

    public static HCAsyncImageView getCommanderImage(CommanderBoostsDialogFragment fragment) {
        return fragment.commanderImage;
    }

    public static PlayerCommander getCommander(CommanderBoostsDialogFragment fragment) {
        return fragment.commander;
    }

    public static ProgressBar getProgressBar(CommanderBoostsDialogFragment fragment) {
        return fragment.progressBar;
    }

    public static TextView getProgressText(CommanderBoostsDialogFragment fragment) {
        return fragment.progressText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commander_boost_dialog, container,false);

        hardCurrencyText = view.findViewById(R.id.learning_curve_hard_currency);

        titleText = view.findViewById(R.id.energy_boost_title);

        commanderImage = view.findViewById(R.id.cmdr_picture);
        nameText = view.findViewById(R.id.cmdr_name);


        progressBar = view.findViewById(R.id.energy_boost_progress_bar);
        progressText = view.findViewById(R.id.energy_boost_progress_bar_text);

        levelText = view.findViewById(R.id.energy_boost_current_level);

        energyIcon = view.findViewById(R.id.energy_boost_energy_icon);
        starIcon = view.findViewById(R.id.energy_boost_star_icon);

        boostList = view.findViewById(R.id.energy_boost_list);
        // The fragment is the adapter's selection listener, so taps on a boost item arrive at
        // onItemSelected.
        adapter = new CommanderBoostsAdapter(getActivity(),this);
        boostList.setAdapter(adapter);
        // Paired with the removal in onDestroyView, so the game model does not keep calling into a
        // fragment whose views are gone.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        // With no arguments, or no commander in them, nothing is drawn. When the key is absent,
        // boostType falls back to 0 (energy) because getInt returns 0.
        Bundle args = getArguments();
        if(args != null) {
            boostType = args.getInt(BOOST_TYPE);
            commander = (PlayerCommander)args.getSerializable(PlayerCommander.class.getSimpleName());
            if(commander != null) {
                updateBoostView();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Must match the registration in onCreateView, and it runs before the superclass tears the
        // view down.
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(int newAmount) {
        // Updates the gold label and rebinds the boost list so the items are redrawn against the
        // new balance.
        hardCurrencyText.setText(NumberUtil.getLongFormatedText(newAmount));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(Item item,long priceInGold) {
        // A null selection is ignored. Without a commander nothing is sent and no wait dialog
        // appears.
        if(item == null) {
            return;
        }
        if(commander != null) {
            CommandUtil.sendCommanderBoostCommand(commander.mId, item.mId, this);
            // The wait dialog stays up until onCommandComplete or onCommandError dismisses it.
            WaitDialog.show(getActivity());
            goldSpent = priceInGold;
        }
    }

    /**
     * Redraws the whole dialog from commander and boostType. CommanderBoostsLoadTask fills the
     * commander header in the background, and the switch sets the title, icons and progress for
     * the chosen type. Each branch picks an item type string, and the boosts of that type are then
     * loaded from the database into the adapter. It touches views, so it must run on the UI
     * thread, which is why onCommandComplete posts it through runOnUiThread.
     */
    final void updateBoostView() {
        new CommanderBoostsLoadTask(this,commander,null).execute();
        String itemType;
        Resources res = getResources();
        switch (boostType) {
            case ENERGY_BOOST:
            default:
                boolean energyDepleted = false;
                // Energy counts as depleted when the last updated value is zero or below. For
                // example, 0 shows the depleted title and 5 shows the restored title. A null
                // commander counts as not depleted.
                if(commander != null && commander.mLastUpdateEnergyValue <= 0) {
                    energyDepleted = true;
                }
                titleText.setText(res.getString(energyDepleted ? R.string.commander_boosts_energy_depleted : R.string.commander_boosts_energy_restored));
                levelText.setVisibility(View.GONE);
                energyIcon.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.GONE);
                // The energy progress bar and its text are filled asynchronously by
                // CommanderEnergyBoostTask.
                new CommanderEnergyBoostTask(this,res,null).execute();

                itemType = "CommanderEnergy";
                break;
            case XP_BOOST:
                titleText.setText(res.getString(R.string.commander_boosts_level_progress));
                levelText.setVisibility(View.VISIBLE);
                // The XP and bonus branches read commander directly, so they need a non-null
                // commander. onCreateView only calls this method when one is present.
                levelText.setText(String.valueOf(commander.mLevel));
                energyIcon.setVisibility(View.GONE);
                starIcon.setVisibility(View.GONE);
                // Level and XP progress are looked up in the background and written into the
                // shared progress bar and text.
                new CommanderLevelXpDatabaseTask(getResources(),progressBar,progressText,commander).execute();
                itemType = "CommanderXP";
                break;
            case BONUS_POINTS_BOOST:
                titleText.setText(res.getString(R.string.common_bonus_points));
                levelText.setVisibility(View.GONE);
                energyIcon.setVisibility(View.GONE);
                starIcon.setVisibility(View.VISIBLE);
                // Bonus progress is set at once from the commander. For example, 3 of 10 points
                // gives a max of 10, a progress of 3 and text formatted with 3 and 10.
                progressBar.setMax(commander.mMaxBonusPoints);
                progressBar.setProgress(commander.mBonusPoints);
                progressText.setText(String.format(res.getString(R.string.common_points_out_of),commander.mBonusPoints,commander.mMaxBonusPoints));
                itemType = "StarBoost";
                break;
        }
        // Replaces the adapter's list with the boosts stored under the chosen item type, then
        // redraws it.
        adapter.setList(HCApplication.database().getBoostsByType(itemType));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The wait dialog is dismissed before the response is checked, so it closes on both paths.
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            PlayerCommanderResult result = new PlayerCommanderResult(response.returnValue);
            HCApplication.gameModel().updateModelWith(result);
            // The commander returned by the server replaces the local copy, so the redraw shows
            // the boosted values.
            commander = result.mPlayerCommander;
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached; in that case the redraw is
            // skipped.
            if(activity != null) {
                activity.runOnUiThread(new CommanderBoostsDialogFragment$1(this));
            }
            // The gold icon floats the negated price, for example goldSpent 50 shows -50. Nothing
            // floats when the result failed or the price was zero.
            if(result.mSuccess && goldSpent > 0) {
                HCFloatingViewHelper.showFloatingRessource(this,new HCFloatingViewHelper$FloatingViewConfig(R.drawable.icon_gold,(int)-goldSpent));
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String errorMessage) {
        WaitDialog.dismiss();
        // The error is reported, and then the dialog closes.
        CommandUtil.onCommandError(getActivity(), displayToUser, errorMessage);
        dismiss();
    }
}
