/*
 * Builds a tile list of the player's augments for installing one into a commander's socket.
 * bindView keeps a view holder in each view's tag, looks the augment up in the database and lets
 * the comparator's isFavored decide if the tile is enabled with a debounced EquipClickListener or
 * dimmed with none. A click plays a sound and sends the install command straight away when the
 * connection manager reports Play Services connected; otherwise it first shows a confirm dialog
 * and sends only if that is confirmed. The same listener receives the server reply, hides the
 * loading indicator, stores the returned commander and dismisses the dialog.
 */
package jp.talveren.warofnations.dialog.augment.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ViewItemList;
import unnamed.LayoutIds;
import unnamed.DebouncedClickListener;
import unnamed.ViewHolderGroup;
import unnamed.StringIds;
import unnamed.ServerCommands;
import unnamed.PlayerAugmentItem;
import unnamed.LoadingIndicator;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.ColorIds2;
import unnamed.CommandCallback;
import unnamed.ResponseValidator;

public class AugmentEquipListAdapter extends AbstractNTileAdapter {

    /**
     * Decides per augment, through isFavored, whether its tile can be tapped.
     */
    public final AugmentListDialog.AugmentComparator callback;
    /**
     * Held weakly, so the adapter and the listeners it hands out do not keep the dialog from being
     * garbage collected.
     */
    public final WeakReference<AugmentListDialog> dialogRef;

    /**
     * Only reorders the arguments and delegates, so both constructors build the same adapter.
     */
    public AugmentEquipListAdapter(Context context, AugmentListDialog dialog, int itemLayout, AugmentListDialog.AugmentComparator callback) {
        this(context, itemLayout, dialog, callback);
    }

    public AugmentEquipListAdapter(Context context, int itemLayout, AugmentListDialog dialog, AugmentListDialog.AugmentComparator callback) {
        // Passes 2 and vertical orientation to the tile adapter; every tile uses the layout id
        // given here.
        super(context, itemLayout, 2, Orientation.VERTICAL);

        dialogRef = new WeakReference<AugmentListDialog>(dialog);

        this.callback = callback;
    }

    public static AugmentEquipListAdapter create(Context context, AugmentListDialog dialog, AugmentListDialog.AugmentComparator callBack) {
        return new AugmentEquipListAdapter(context, dialog, LayoutIds.augment_equip_cell, callBack);
    }

    @Override
    public void bindItem(int index, boolean reuse, View view, Object obj) {
        PlayerAugmentItem item = (PlayerAugmentItem) obj;
        bindView(index, reuse, view, item);
    }

    public void bindView(int position, boolean reuse, View view, PlayerAugmentItem item) {
        ViewHolderGroup viewHolder;

        // The holder is cached in the view tag, so a recycled view reuses the holder made when it
        // was first bound.
        if (view.getTag() == null) {
            viewHolder = new ViewItemList(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewItemList) view.getTag();
        }

        // A null item or an id the database does not know leaves the view exactly as its previous
        // binding left it.
        if (item != null) {
            Augment augment = HCBaseApplication.getDatabase().getAugment(item.getId());

            if (augment != null) {
                if (callback.isFavored(augment)) {
                    // The click listener is wrapped in DebouncedClickListener before it reaches
                    // the holder.
                    viewHolder.bindModel(item, new DebouncedClickListener(new EquipClickListener(dialogRef, item.getId())));

                    view.setEnabled(true);
                    view.setAlpha(1.0f);
                } else {
                    // A tile rejected by the comparator gets no listener, is disabled and drawn at
                    // half opacity.
                    viewHolder.bindModel(item, null);
                    view.setEnabled(false);
                    view.setAlpha(0.5f);
                }
            }
        }
    }

    /**
     * Serves both as the tile's click handler and as the callback for the install command, so the
     * augment id and dialog reference captured at bind time carry through to the reply.
     */
    public static class EquipClickListener extends CommandCallback implements View.OnClickListener {

        public final WeakReference<AugmentListDialog> dialogRef;
        public final int augmentId;

        public EquipClickListener(WeakReference<AugmentListDialog> dialogRef, int augmentId) {
            this.dialogRef = dialogRef;
            this.augmentId = augmentId;
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            final AugmentListDialog dialog = dialogRef.get();

            // When the manager reports not connected, the player must confirm a message dialog
            // before the command is sent.
            if (HCBaseApplication.currentConnectionManager().isGooglePlayServicesConnected()) {
                sendEquip(dialog);
            } else {
                Bundle dialogArgs = new Bundle();
                dialogArgs.putInt("dialogTitle", StringIds.string_1030);
                dialogArgs.putInt("titleTextColor", ColorIds2.yellow_primary);
                dialogArgs.putInt("dialogMessage", StringIds.string_1053);
                dialogArgs.putInt("confirmButtonText", StringIds.string_1029);
                dialogArgs.putBoolean("hideCancel", true);

                final ConfirmDialogFragment confirm = new ConfirmDialogFragment();
                HCDialogFragment.showDialogWithArgs(dialog.getFragmentManager(), confirm, dialogArgs);

                // The listener runs on any dismissal, and the command is only sent when
                // isConfirmed is true.
                confirm.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment fragment) {
                        if (confirm.isConfirmed()) {
                            sendEquip(dialog);
                        }
                    }
                });
            }
        }

        public final void sendEquip(AugmentListDialog dialog) {

            // The indicator shown here is hidden again in onEquipResponse.
            LoadingIndicator.show(dialog.getActivity());

            // Socket and commander come from the dialog's fields; this object is passed as the
            // callback that receives the reply.
            ServerCommands.installAugment(dialog.commanderTypeId, augmentId, dialog.augmentSocket, this);
        }

        @Override
        public void onResponse(Object response) {
            onEquipResponse((CommandResponse) response);
        }

        public void onEquipResponse(CommandResponse response) {
            LoadingIndicator.hide();

            HCDialogFragment dialog = dialogRef.get();

            // If the dialog has been collected, the reply is dropped after the indicator is
            // hidden.
            if (dialog != null) {

                if (ResponseValidator.validateResponse(response, dialog.getActivity())) {
                    Activity activity = dialog.getActivity();
                    // The commander is only stored while the hosting activity is still present and
                    // not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        PlayerCommander returnedCommander = new PlayerCommander(JsonParser.optJSONObject(response.getReturnValue(), "player_commander"));

                        // A successful reply marks Play Services as connected, so later clicks
                        // skip the confirm dialog.
                        HCBaseApplication.currentConnectionManager().setIsGooglePlayServicesConnected(true);
                        HCApplication.getDataStore().unitManager.setCommander(returnedCommander);
                        dialog.dismiss();
                    }
                }
            }
        }
    }
}
