/*
 * Shows a dialog for taking an augment off a commander's socket, either destroying it after a
 * confirmation or sending it to inventory. onCreateView reads the commander type, augment id and
 * socket from the arguments, shows the augment image and each cost above zero, and builds
 * refundList from those costs. Both buttons go through sendDestroyRequest, which sends the server
 * command and shows a loading indicator. DestroyAugmentCallback then stores the updated commander,
 * closes this dialog and any open AugmentUpgradeDialog, and shows refundList as a popup only when
 * inventoryPending was set by the inventory button.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class AugmentDestroyDialog extends HCDialogFragment implements View.OnClickListener {
    public View destroyButton, inventoryButton;
    public int augmentId;
    public int augmentSocket;
    public int commanderTypeId;
    /**
     * Set by whichever button sent the last request; the callback reads it to decide whether to
     * show refundList.
     */
    public boolean inventoryPending;
    /**
     * Appended to in onCreateView with one entry per resource whose cost is above zero, each
     * holding the negated cost.
     */
    public final List refundList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.augment_remove_dialog, container, false);
        rootView.setOnClickListener(this);
        final Bundle args = getArguments();

        destroyButton = rootView.findViewById(ViewIds2.destroy_button);
        inventoryButton = rootView.findViewById(ViewIds2.inventory_button);

        destroyButton.setOnClickListener(this);
        inventoryButton.setOnClickListener(this);

        // Any key missing from the arguments reads as 0.
        if (args != null) {
            commanderTypeId = args.getInt("commanderTypeId", 0);
            augmentId = args.getInt("augmentID", 0);
            augmentSocket = args.getInt("augmentSocket", 0);
        }

        String freeText = getString(StringIds.string_1025);
        TextView freeTextView = rootView.findViewById(ViewIds2.destroy_free);
        // The string goes through String.format with no arguments and is then parsed as HTML, so
        // its markup renders in the text view.
        freeTextView.setText(Html.fromHtml(String.format(LocaleManager.getCurrentLocale(), freeText), Html.FROM_HTML_MODE_LEGACY));

        HCAsyncImageView image = rootView.findViewById(ViewIds2.image_asyncimageview);
        Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(augmentId);
        // With no augment found, the image is not loaded and every cost view keeps the visibility
        // set by the layout.
        if (augment != null) {
            image.loadImage(ImagePaths.getItemImagePath(augment.inventoryBaseCacheKey));

            // e.g. moneyCost 1500 shows its compact form, adds a money entry of -1500 to
            // refundList and makes the view visible; a cost of 0 leaves the view and list
            // untouched.
            if (augment.moneyCost > 0) {
                TextView moneyCost = rootView.findViewById(ViewIds2.money_amount);
                moneyCost.setText(NumberUtils.formatCompact(augment.moneyCost));
                refundList.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), -augment.moneyCost));
                moneyCost.setVisibility(View.VISIBLE);
            }

            if (augment.ironCost > 0) {
                TextView ironCost = rootView.findViewById(ViewIds2.iron_amount);
                ironCost.setText(NumberUtils.formatCompact(augment.ironCost));
                refundList.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), -augment.ironCost));
                ironCost.setVisibility(View.VISIBLE);
            }

            if (augment.oilCost > 0) {
                TextView oilCost = rootView.findViewById(ViewIds2.oil_amount);
                oilCost.setText(NumberUtils.formatCompact(augment.oilCost));
                refundList.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), -augment.oilCost));
                oilCost.setVisibility(View.VISIBLE);
            }

            if (augment.uraniumCost > 0) {
                TextView uraniumCost = rootView.findViewById(ViewIds2.uranium_amount);
                uraniumCost.setText(NumberUtils.formatCompact(augment.uraniumCost));
                refundList.add(new RewardPopups.ResourceAmount(ResourceHelper.getUraniumIconId(), -augment.uraniumCost));
                uraniumCost.setVisibility(View.VISIBLE);
            }

            if (augment.titaniumCost > 0) {
                TextView titaniumCost = rootView.findViewById(ViewIds2.titanium_amount);
                titaniumCost.setText(NumberUtils.formatCompact(augment.titaniumCost));
                refundList.add(new RewardPopups.ResourceAmount(ResourceHelper.getTitaniumIconId(), -augment.titaniumCost));
                titaniumCost.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == destroyButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            Bundle args = new Bundle();
            args.putInt("dialogTitle", StringIds.string_1023);
            args.putInt("titleTextColor", ColorIds2.yellow_primary);
            args.putInt("dialogMessage", StringIds.string_1024);
            args.putInt("confirmButtonText", StringIds.string_240);
            args.putInt("cancelButtonText", StringIds.string_165);

            final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), confirmDialog, args);
            // The listener runs on any dismissal, so the request with destroy true is sent only
            // when the dialog reports confirmation.
            confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dialog) {
                    if (confirmDialog.isConfirmed()) {
                        sendDestroyRequest(true);
                        inventoryPending = false;
                    }
                }
            });
        }
        // This path skips confirmation and sends destroy false at once, marking inventoryPending
        // so the response shows the refund popup.
        if (view == inventoryButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            sendDestroyRequest(false);
            inventoryPending = true;
        }
    }

    /**
     * Only the commander type, socket and destroy flag are sent, not augmentId;
     * DestroyAugmentCallback.onResponse hides the indicator on every one of its paths.
     */
    public final void sendDestroyRequest(boolean destroy) {
        ServerCommands.removeAugment(commanderTypeId, augmentSocket, destroy, new DestroyAugmentCallback());
        LoadingIndicator.show(getActivity());
    }

    public class DestroyAugmentCallback extends CommandCallback<CommandResponse> {
        @Override
        public void onResponse(CommandResponse response) {
            final Activity activity = getActivity();
            // If the host activity is gone or finishing, only the indicator is hidden and no data
            // or dialogs are touched.
            if (activity == null || activity.isFinishing()) {
                LoadingIndicator.hide();
                return;
            }

            // An invalid response skips the update and dismissals, leaving this dialog open, but
            // still falls through to hide the indicator.
            if (ResponseValidator.isValidResponse(response, getActivity())) {
                PlayerCommanderResult result = new PlayerCommanderResult(response.getReturnValue());
                WorldStateFragment ds = HCApplication.getDataStore();
                // The commander built from the response replaces the stored one before any dialog
                // closes.
                ds.unitManager.updateCommander(result.playerCommander);

                // remove the other augment dialog if it is showing
                if (HCDialogFragment.isShowing(getFragmentManager(), AugmentUpgradeDialog.class)) {
                    // The dialog is looked up by the tag the show helpers give it: its full class
                    // name with the suffix _0.
                    DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag(AugmentUpgradeDialog.class.getName() + "_0");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                // The refund popup is attached to whatever getTopDialog returns after this
                // dismissal.
                dismiss();
                if (inventoryPending) {
                    RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), refundList);
                }
            }
            LoadingIndicator.hide();
        }
    }
}
