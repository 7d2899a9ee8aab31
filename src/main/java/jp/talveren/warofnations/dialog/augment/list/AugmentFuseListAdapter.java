/*
 * Lists the player's augments as tiles in either a fuse-selection mode or a single-augment upgrade
 * mode. Mode, selection and the listener to notify live in static fields shared by every instance,
 * so create must set them before the constructor copies the stored id array into the selection
 * list. In fuse mode each tap on a tile toggles its id, rebuilds the id array and hands it to the
 * listener, which create sets to the dialog. Outside fuse mode a tap opens the upgrade dialog when
 * the owned quantity reaches the augment's cost and shows a message otherwise.
 */
package jp.talveren.warofnations.dialog.augment.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;

import unnamed.AugmentUpgradeDialog;
import unnamed.AugmentViewHolder;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.ViewHolderGroup;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.PlayerAugmentItem;
import unnamed.GameSound;
import androidx.core.content.ContextCompat;

public class AugmentFuseListAdapter extends AbstractNTileAdapter {

    /**
     * Selected ids in the order they were picked; static, so the selection outlives any one
     * adapter instance.
     */
    public static List selectedAugmentIds = new ArrayList<Integer>();
    /**
     * Array copy of the selection, rebuilt on every toggle and read back by the seeding
     * constructor.
     */
    public static int[] selectedAugmentIdArray;
    public static boolean fuseMode = false;
    public View lastView;
    /**
     * Receives the selected id array after each toggle; create sets it to the dialog.
     */
    public static FuseItem fuseListener;
    public final WeakReference<AugmentListDialog> dialogRef;

    /**
     * Replaces any selection left from an earlier adapter with the stored id array. The other
     * constructor keeps it.
     */
    public AugmentFuseListAdapter(Context context, AugmentListDialog dialog, int itemLayout) {
        this(context, itemLayout, dialog);
        // The list is cleared first, so ids left from an earlier adapter are dropped unless they
        // are also in the stored array.
        selectedAugmentIds.clear();
        if (selectedAugmentIdArray != null) {
            for (int id : selectedAugmentIdArray) {
                selectedAugmentIds.add(id);
            }
        }
    }

    public AugmentFuseListAdapter(Context context, int itemLayout, AugmentListDialog dialog) {
        super(context, itemLayout, 2, Orientation.VERTICAL);
        dialogRef = new WeakReference<AugmentListDialog>(dialog);
    }

    public static List getSelectedAugmentIds() {
        return selectedAugmentIds;
    }

    public static int[] getSelectedAugmentIdArray() {
        return selectedAugmentIdArray;
    }

    public static int[] setSelectedAugmentIdArray(int[] array) {
        return selectedAugmentIdArray = array;
    }

    public static FuseItem getFuseListener() {
        return fuseListener;
    }

    /**
     * Sets the static state before constructing, since the constructor seeds from it; for example
     * create with fuse mode on and the array {4, 9} yields a list [4, 9], and those two tiles are
     * drawn checked.
     */
    public static AugmentFuseListAdapter create(Context context, AugmentListDialog dialog, boolean fuseMode, int[] selectedAugmentIdArray) {
        AugmentFuseListAdapter.fuseMode = fuseMode;
        AugmentFuseListAdapter.selectedAugmentIdArray = selectedAugmentIdArray;
        AugmentFuseListAdapter.fuseListener = dialog;

        return new AugmentFuseListAdapter(context, dialog, LayoutIds.augment_list_upgrade_cell);

    }

    @Override
    public void bindItem(int index, boolean reuse, View view, Object obj) {
        PlayerAugmentItem item = (PlayerAugmentItem) obj;
        bindView(index, reuse, view, item);
    }

    public void bindView(int position, boolean reuse, View view, PlayerAugmentItem item) {
        ViewHolderGroup viewHolder;
        lastView = view;

        if (view.getTag() == null) {
            // Fuse mode is only given to a new holder, so a recycled view keeps the holder made
            // under the mode in force when it was created.
            viewHolder = new AugmentViewHolder(view, fuseMode);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AugmentViewHolder) view.getTag();
        }

        if (item != null) {
            DebouncedClickListener clickListener;
            ImageView imageView = view.findViewById(ViewIds2.implants_item_checkbox);

            if (fuseMode) {
                // In fuse mode tiles start at half opacity, and only selected ones are raised to
                // full.
                view.setAlpha(0.5f);

                imageView.setVisibility(View.VISIBLE);
                clickListener = new DebouncedClickListener(new FuseSelectListener(item));

                // selected rows are shown checked and fully opaque
                if (selectedAugmentIds.contains(item.getId())) {
                    imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), DrawableResources.checkbox_checked));
                    view.setAlpha(1f);
                } else {
                    imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), DrawableResources.checkbox_normal));
                }
            } else {
                view.setAlpha(1f);
                imageView.setVisibility(View.GONE);
                clickListener = new DebouncedClickListener(new FuseClickListener(dialogRef, item));
            }

            // Items reporting isAvailable get no click listener on the tile view itself, although
            // the holder is still given one.
            if (item.isAvailable()) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(clickListener);
            }

            viewHolder.bindModel(item, clickListener);
        }

    }

    public interface FuseItem {
        void onFusionSelected(int[] selectedAugmentIds);
    }

    public static class FuseSelectListener implements View.OnClickListener {
        public final PlayerAugmentItem item;

        public FuseSelectListener(PlayerAugmentItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            ImageView imageView = view.findViewById(ViewIds2.implants_item_checkbox);

            if (getSelectedAugmentIds().contains(item.getId())) {
                // indexOf gives the position and remove is called with that index, so the id value
                // is never taken as a position.
                getSelectedAugmentIds().remove(getSelectedAugmentIds().indexOf(item.getId()));
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), DrawableResources.checkbox_normal));
                view.setAlpha(0.5f);
            } else if (!item.isAvailable()) {
                getSelectedAugmentIds().add(item.getId());
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), DrawableResources.checkbox_checked));
                view.setAlpha(1f);
            }

            // The array is rebuilt from the list in selection order; for example with [4, 9]
            // selected, tapping 4 leaves [9] and the listener receives {9}.
            int[] tmp = new int[getSelectedAugmentIds().size()];
            for (int x = 0; x < tmp.length; x++) {
                tmp[x] = (int) getSelectedAugmentIds().get(x);
            }
            setSelectedAugmentIdArray(tmp);
            getFuseListener().onFusionSelected(getSelectedAugmentIdArray());
        }
    }

    public static class FuseClickListener implements View.OnClickListener {
        public final WeakReference<AugmentListDialog> dialogRef;
        public final PlayerAugmentItem item;

        public FuseClickListener(WeakReference<AugmentListDialog> dialogRef, PlayerAugmentItem item) {
            this.dialogRef = dialogRef;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            final AugmentListDialog dialog = dialogRef.get();
            if (dialog != null) {

                FragmentActivity activity = dialog.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Fusion needs the owned quantity to reach the augment's cost; with quantity 3
                    // and cost 5 the message shows instead, with 3 formatted into its text.
                    if (item.getQuantity() >= item.augment.augmentCost) {
                        Bundle args = new Bundle();
                        // The upgrade dialog is told it is a fusion and which augment it works on.
                        args.putBoolean("isFusion", true);
                        args.putInt("augmentID", item.getId());

                        HCDialogFragment.showDialogWithArgs(dialog.getFragmentManager(), new AugmentUpgradeDialog(), args);
                    } else {
                        Context context = view.getContext();
                        DialogHelper.showMessage(activity, context.getString(StringIds.string_1018),
                                context.getString(StringIds.string_1082, item.getQuantity()), null);
                    }
                }
            }
        }
    }
}
