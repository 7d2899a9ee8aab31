/*
 * Dialog that either upgrades an augment in a commander's socket or fuses owned copies of an
 * augment, depending on the "isFusion" argument. onCreateView reads the arguments, binds the views
 * and calls refreshViewData, which derives targetLevel from the owned quantity and fills in the
 * current and next level, cost and button labels. A click disables both buttons and sends a server
 * command; commandCallback then dismisses, refreshes or re-enables the buttons. Between onStart
 * and onStop the dialog listens for "onAugmentsChanged" so the owned count stays current while the
 * dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.RewardPopups;

public class AugmentUpgradeDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    public static final String TAG = "ic";

    public boolean isFusion;
    public int augmentSocket;
    public int commanderTypeId;
    public int augmentId;
    public int targetLevel;
    public CustomTextView statTitleTextView;
    public HCAsyncImageView augmentImage;
    public CustomTextView youOwnTextView;
    public CustomTextView upgradeCostTextView;
    public CustomTextView currentLevelTextView;
    public CustomTextView currentStatTextView;
    public CustomTextView newLevelTextView;
    public CustomTextView newStatTextView;
    public CustomTextView leftButton;
    public CustomTextView rightButton;

    /**
     * Handles the server reply to both kinds of request, telling them apart by the method name in
     * the response.
     */
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onResult(Object o) {
            handleCommandResponse((CommandResponse) o);
        }

        public void handleCommandResponse(CommandResponse commandResponse) {
            if (ServerCommands.hasSuccess(commandResponse)) {
                HCApplication.currentContextManager().playSound(GameSound.commanderUpgradeSuccess);

                final String method = commandResponse.getMethod();

                // An upgrade changes a commander, so the returned commander replaces the cached
                // one and the dialog closes; any other method is handled as a fusion reply.
                if (method.equals("upgrade")) {
                    PlayerCommanderResult result = new PlayerCommanderResult(commandResponse.getReturnValue());
                    HCApplication.getDataStore().unitManager.updateCommander(result.playerCommander);

                    dismiss();
                } else {
                    // A fusion reply carries the newly created augment under
                    // "new_player_augments"; it is shown as a reward popup only when the database
                    // knows its id.
                    final PlayerAugment rewardAug = (PlayerAugment) JsonParser.optObject(commandResponse.getReturnValue(), "new_player_augments", PlayerAugment.class);
                    final List popupResources = new ArrayList<>();

                    Augment rewardAugment = HCBaseApplication.getDatabase().getAugment(rewardAug.augmentId);
                    if (rewardAugment != null) {
                        popupResources.add(new RewardPopups.ResourceAmount(1L, rewardAug.quantity + "x " + rewardAugment.description).setHideAmount(true));
                    }

                    final PlayerAugment ownedAugment = HCApplication.getDataStore().getAugment(augmentId);

                    // When the fused copies were all used up, nothing remains to show, so the
                    // dialog closes. It is redrawn only while the owned quantity still covers
                    // augmentCost, so another fusion is possible.
                    if (ownedAugment == null) {
                        dismiss();
                    } else {
                        final Augment currentAugment = HCBaseApplication.getDatabase().getAugment(augmentId);

                        if (currentAugment != null && ownedAugment.quantity >= currentAugment.augmentCost) {
                            refreshViewData();
                        }
                    }

                    if (!popupResources.isEmpty()) {
                        RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), popupResources);
                    }
                }
            } else {
                // On failure the buttons, disabled in onClick, are re-enabled according to the
                // augment's current state.
                updateButtonStates();
            }
        }
    };

    /**
     * Derives the owned count shown in the dialog: 1 when the player has no record of the augment,
     * the owned quantity in fusion mode, and quantity + 1 otherwise. Example: with quantity 3,
     * fusion gives 3 and upgrade gives 4.
     */
    public final int computeTargetLevel() {
        int result;

        PlayerAugment player_augment = HCApplication.getDataStore().getAugment(augmentId);

        if (player_augment == null) {
            result = 1;
        } else {
            if (isFusion) {
                result = player_augment.quantity;
            } else {
                result = player_augment.quantity + 1;
            }
        }

        return result;
    }

    public final void updateButtonStates() {
        Augment current_augment = HCBaseApplication.getDatabase().getAugment(augmentId);
        setButtonsEnabled(current_augment);
    }

    // In fusion mode both buttons depend on the augment state; otherwise the right button stays enabled
    public final void setButtonsEnabled(Augment augment) {
        boolean canLeft = true;

        // The left action needs targetLevel to reach augmentCost and the augment to be below its
        // cap. Example: targetLevel 4 with augmentCost 5 disables it.
        if (augment == null || targetLevel < augment.augmentCost) {
            canLeft = false;
        } else if (AugmentUtils.isAtCap(augment)) {
            canLeft = false;
        }

        if (isFusion) {
            leftButton.setEnabled(canLeft);
            rightButton.setEnabled(canLeft);
        } else {
            leftButton.setEnabled(canLeft);
            rightButton.setEnabled(true);
        }
    }

    public final void refreshViewData() {
        Context context = getActivity();

        // Skip refreshing when the dialog is no longer attached to a running activity
        if (context == null || getActivity().isFinishing() || !isFragmentVisible()) {
            Log.w(TAG, "refreshViewData is cancelled since activity isFinishing or no longer visible");
            return;
        }

        // targetLevel is recomputed before any early return, so the button checks use the current
        // owned count even when the views are not filled in.
        targetLevel = computeTargetLevel();
        Augment currentAugment = HCBaseApplication.getDatabase().getAugment(augmentId);

        if (currentAugment == null) {
            Log.w(TAG, "Invalid Augment: id = " + augmentId);
            return;
        }

        // Augments outside the allowed level range, or with no next level, leave the views
        // untouched and only log a warning.
        if (!AugmentUtils.isWithinCap(currentAugment)) {
            Log.w(TAG, "Invalid Augment max level: id = " + augmentId + ", level = " + currentAugment.level);
            return;
        }

        // At the cap there is no next level, so the new-stat field shows a fixed red string in
        // place of a stat.
        if (AugmentUtils.isAtCap(currentAugment)) {
            newStatTextView.setText(StringIds.string_390);
            newStatTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.red_primary, null));
            newLevelTextView.setGravity(Gravity.CENTER);
        } else {
            Augment nextAugment = AugmentUtils.findNextLevel(currentAugment);

            if (nextAugment == null) {
                Log.w(TAG, "Invalid Next Augment: previous augment id = " + augmentId);
                return;
            }

            // New Stats
            final CharSequence newLevelLabel = Html.fromHtml(String.format(LocaleManager.getCurrentLocale(), getString(StringIds.string_1121), nextAugment.level), Html.FROM_HTML_MODE_LEGACY);
            newLevelTextView.setText(newLevelLabel);
            newStatTextView.setText(nextAugment.description);
            // The cost string is formatted with a count of 1 and the augment's augmentCost.
            upgradeCostTextView.setText(context.getResources().getString(StringIds.string_1005, 1, currentAugment.augmentCost));
        }

        // General
        statTitleTextView.setText(currentAugment.description);
        augmentImage.loadImage(ImagePaths.getItemImagePath(currentAugment.inventoryBaseCacheKey));
        // The "you own" field shows targetLevel, so in upgrade mode it shows quantity + 1, not the
        // raw quantity.
        youOwnTextView.setText(context.getResources().getString(StringIds.string_727, targetLevel));

        // Current Stats
        final CharSequence currentLevelLabel = Html.fromHtml(String.format(LocaleManager.getCurrentLocale(), getString(StringIds.string_1120), currentAugment.level), Html.FROM_HTML_MODE_LEGACY);
        currentLevelTextView.setText(currentLevelLabel);
        currentStatTextView.setText(currentAugment.description);

        // Buttons
        if (isFusion) {
            leftButton.setText(StringIds.string_1117);
            rightButton.setText(StringIds.string_1116);
        } else {
            leftButton.setText(StringIds.string_665);
            rightButton.setText(StringIds.string_502);
        }

        setButtonsEnabled(currentAugment);
    }

    @Override
    public void onEvent(String eventType, Bundle bundle) {
        // Only targetLevel and the owned-count text are refreshed here. The level and stat fields
        // keep what refreshViewData last set.
        if ("onAugmentsChanged".equals(eventType)) {
            targetLevel = computeTargetLevel();

            // The text change is posted through UiThreadHelper instead of touching the view
            // directly from the event callback.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    youOwnTextView.setText(getResources().getString(StringIds.string_727, targetLevel));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

        // Both buttons are disabled before any request, so a second tap cannot send a duplicate
        // command. They come back on through commandCallback or a refresh.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);

        if (view == leftButton) {
            LoadingIndicator.show(getActivity());

            // Left button: fuse without the flag in fusion mode, or upgrade the commander's socket
            // otherwise.
            if (isFusion) {
                ServerCommands.fuseAugment(augmentId, false, commandCallback);
            } else {
                ServerCommands.upgradeAugment(commanderTypeId, augmentSocket, commandCallback);
            }
        } else if (view == rightButton) {
            // Right button: in fusion mode it fuses with the flag set. Otherwise it opens
            // AugmentDestroyDialog with the same ids, and this dialog closes when that one is
            // dismissed.
            if (isFusion) {
                LoadingIndicator.show(getActivity());
                ServerCommands.fuseAugment(augmentId, true, commandCallback);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("augmentID", augmentId);
                bundle.putInt("commanderTypeId", commanderTypeId);
                bundle.putInt("augmentSocket", augmentSocket);

                HCDialogFragment dialog = new AugmentDestroyDialog();

                AugmentUpgradeDialog currentDialog = this;
                dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment hcDialogFragment) {
                        currentDialog.dismiss();
                    }
                });

                HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.augment_upgrade_dialog, container, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments default to false and 0. commanderTypeId is read only for upgrades,
            // because fusion requests do not use it.
            isFusion = bundle.getBoolean("isFusion", false);
            augmentId = bundle.getInt("augmentID", 0);
            augmentSocket = bundle.getInt("augmentSocket", 0);

            if (!isFusion) {
                commanderTypeId = bundle.getInt("commanderTypeId", 0);
            }
        }

        statTitleTextView = view.findViewById(ViewIds2.stat_title_textview);
        augmentImage = view.findViewById(ViewIds2.image_asyncimageview);
        youOwnTextView = view.findViewById(ViewIds2.you_own_textview);
        upgradeCostTextView = view.findViewById(ViewIds2.upgrade_cost_textview);
        currentLevelTextView = view.findViewById(ViewIds2.current_level_textview);
        currentStatTextView = view.findViewById(ViewIds2.current_stat_textview);
        newLevelTextView = view.findViewById(ViewIds2.new_level_textview);
        newStatTextView = view.findViewById(ViewIds2.new_stat_textview);

        final DebouncedClickListener clickListener = new DebouncedClickListener(this);

        leftButton = view.findViewById(ViewIds2.left_button);
        leftButton.setOnClickListener(clickListener);

        rightButton = view.findViewById(ViewIds2.right_button);
        rightButton.setOnClickListener(clickListener);

        // Called last because refreshViewData writes to every view bound above.
        refreshViewData();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so events are received only while the
        // dialog is started.
        EventManager.getInstance().addListener(this, "onAugmentsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onAugmentsChanged");
    }
}
