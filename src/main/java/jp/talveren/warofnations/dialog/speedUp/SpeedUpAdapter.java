/*
 * Backs the speed-up list, where up to two header rows sit above the store items: a walkie-talkie
 * request and an instant finish. headerCount is recomputed whenever a header flag changes, and it
 * shifts item positions in getItem and getCount. getView reuses one SpeedUpCellHolder per row
 * view, fills it for the row kind and records a mode. The holder's click handler uses that mode to
 * confirm when needed and then call the SpeedUpListener.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.ResourceHelper;

import unnamed.BaseAppConfig;
import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class SpeedUpAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final String instantLabel;
    public final SpeedUpListener listener;
    public final FragmentActivity activity;
    public final boolean walkieTalkieAllowed;

    public boolean instantEnabled = false;
    public boolean walkieTalkieHidden = false;
    /**
     * Number of rows before the first store item, from 0 to 2. It must be refreshed through
     * updateHeaderCount after any flag it depends on changes.
     */
    public int headerCount;

    public List items;
    /**
     * Gold price shown on the instant-finish row and handed to every holder.
     */
    public long speedUpCost;

    public SpeedUpAdapter(Context context, FragmentActivity activity, SpeedUpListener listener) {
        this.context = context;
        this.activity = activity;
        instantLabel = context.getResources().getString(StringIds.speed_up_instant_finish);
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Evaluated once at construction, so later changes to help settings or the tutorial do not
        // affect this adapter.
        walkieTalkieAllowed = HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enableAlliedSpeedup && HCApplication.currentSettings().isTutorialDisabled();
        // At this point instant finish is disabled and walkie-talkie is not hidden, so the count
        // starts at 1 or 0.
        updateHeaderCount();
    }

    public void setWalkieTalkieHidden(boolean walkieTalkieHidden) {
        this.walkieTalkieHidden = walkieTalkieHidden;
        updateHeaderCount();
    }

    public void setInstantEnabled(boolean instantEnabled) {
        this.instantEnabled = instantEnabled;
        updateHeaderCount();
    }

    @Override
    public StoreItemModel getItem(int position) {
        // Positions below headerCount belong to header rows. With 2 headers, position 2 maps to
        // items index 0, while positions 0 and 1 give index -2 and -1 and return null.
        int index = position - headerCount;
        if (items != null && index >= 0 && index < items.size()) {
            return (StoreItemModel)items.get(index);
        }
        return null;
    }

    /**
     * Stores the list reference as given. A null list is allowed and counts as no items.
     */
    public void setItems(List items, long speedUpCost) {
        this.items = items;
        this.speedUpCost = speedUpCost;
    }

    public final void updateHeaderCount() {
        // Both headers are left out while BaseAppConfig.initialized is true. For example, instant
        // enabled plus walkie-talkie allowed and not hidden gives 2, and instant disabled with the
        // same walkie-talkie state gives 1.
        int count = (instantEnabled && !BaseAppConfig.initialized) ? 1 : 0;
        if (walkieTalkieAllowed && !walkieTalkieHidden && !BaseAppConfig.initialized) {
            count++;
        }

        headerCount = count;
    }

    @Override
    public int getCount() {
        // Header rows are counted even when items is null, so the list can show only headers.
        return (items == null ? 0 : items.size()) + headerCount;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SpeedUpCellHolder holder;
        // Recycled views keep their holder in the tag, so findViewById and the listener setup run
        // once per inflated view.
        View view = (convertView != null) ? convertView : inflater.inflate(LayoutIds.speed_up_cell, parent, false);
        if (view.getTag() == null) {
            holder = new SpeedUpCellHolder(view,listener, activity);
            view.setTag(holder);
        }
        else {
            holder = (SpeedUpCellHolder) view.getTag();
        }

        // Every row gets the cost, though only the instant-finish row uses it on click.
        holder.setCost(speedUpCost);

        StoreItemModel item = getItem(position);
        // Position 0 is the walkie-talkie row whenever that header is counted. These conditions
        // match the walkie-talkie part of updateHeaderCount.
        if (walkieTalkieAllowed && !walkieTalkieHidden && position == 0 && !BaseAppConfig.initialized) {
            holder.iconView.loadImage(ImagePaths.getItemImagePath("WalkieTalkie"));
            holder.nameView.setText(StringIds.speed_up_walkie_talkie);
            // The cost icon is hidden because a recycled view may still show the icon of an item
            // or of the instant row.
            if (holder.costIconView.getVisibility() == View.VISIBLE) {
                holder.costIconView.setVisibility(View.GONE);
            }
            holder.costView.setText(StringIds.speed_up_walkie_talkie_cost);
            holder.descriptionView.setText(null);
            holder.setMode(SpeedUpCellHolder.SPEED_UP_WALKIE_TALKIE);
        }
        else if (item != null) {
            holder.iconView.loadImage(item.getImagePath());
            holder.nameView.setText(item.getName().toUpperCase(LocaleManager.getCurrentLocale()));
            holder.descriptionView.setText(null);
            holder.descriptionView.setSelected(true);

            // Items held (getDuration is the count held) show that count instead of a gold price,
            // and a click uses one without confirmation.
            long duration = item.getDuration();
            if (duration > 0) {
                holder.costIconView.setVisibility(View.GONE);
                holder.costView.setText(String.format(context.getResources().getString(StringIds.speed_up_item_duration_format), duration));
            }
            else {
                holder.costIconView.setVisibility(View.VISIBLE);
                holder.costIconView.loadImage(item.getCostLabel(item.isRefundable()));
                holder.costView.setText(String.valueOf(item.getGoldCost(item.isRefundable())));
            }
            // The item is stored so the click handler can spend it.
            holder.setModeAndItem(SpeedUpCellHolder.SPEED_UP_ITEM, item);
        }
        else {
            holder.iconView.loadImage(ImagePaths.getItemImagePath("InstantFinishSpeedup"));
            holder.nameView.setText(instantLabel);
            // The gold icon is set explicitly because a recycled view may still show an item's
            // cost label.
            holder.costIconView.setImageResource(ResourceHelper.getGoldIconId());
            holder.costIconView.setVisibility(View.VISIBLE);
            holder.costView.setText(String.valueOf(speedUpCost));
            holder.descriptionView.setText(null);
            holder.setMode(SpeedUpCellHolder.SPEED_UP_INSTANT);
        }

        holder.nameView.setSelected(true);
        HCApplication.currentSettings().handleView(this, position, view);
        return view;
    }

    // - UI

    public static class SpeedUpCellHolder implements View.OnClickListener {

        /**
         * These are found once in the constructor and reused for every row the view is rebound to.
         */
        public TextView nameView;
        public TextView costView;
        public HCAsyncImageView iconView;
        public HCAsyncImageView costIconView;
        public TextView descriptionView;

        public final SpeedUpListener listener;
        public final FragmentActivity activity;

        /**
         * Row kinds that getView stores in mode and that onClick switches on.
         */
        public static final int SPEED_UP_INSTANT = 1;
        public static final int SPEED_UP_WALKIE_TALKIE = 2;
        public static final int SPEED_UP_ITEM = 3;

        /**
         * mode and item change with each bind, so a click acts on whatever row the view currently
         * shows. Before the first bind, mode is 0 and a click only plays the sound.
         */
        public int mode;
        public long cost = 0;
        public StoreItemModel item;

        public SpeedUpCellHolder(View view, SpeedUpListener listener, FragmentActivity activity) {
            this.listener = listener;
            this.activity = activity;

            this.nameView = view.findViewById(ViewIds2.name_textview);
            this.costView = view.findViewById(ViewIds2.cost_textview);
            this.iconView = view.findViewById(ViewIds2.image_asyncimageview);
            this.costIconView = view.findViewById(ViewIds2.cost_imageview);
            this.descriptionView = view.findViewById(ViewIds2.description_textview);

            // Clicks on the whole cell go through a debounced wrapper that calls this holder's
            // onClick.
            DebouncedClickListener clickListener = new DebouncedClickListener(this);
            view.setOnClickListener(clickListener);
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public void setMode(int mode) {
            setModeAndItem(mode, null);
        }

        public void setModeAndItem(int mode, StoreItemModel item) {
            this.mode = mode;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            switch (mode) {
                // Speed up instant
                case SpeedUpCellHolder.SPEED_UP_INSTANT:
                    // Confirmation appears only when not initialized, the tutorial is over and
                    // the "confirmSpeedup" preference (default true) is on. Otherwise the cost is
                    // spent at once.
                    if (!BaseAppConfig.initialized && HCApplication.currentSettings().isTutorialDisabled() && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
                        ConfirmDialogHelper.show(activity, activity.getSupportFragmentManager(), cost, new ConfirmDialogHelper.ConfirmDialogListener() {
                            @Override
                            public void onConfirmResult(boolean confirmed) {
                                if (confirmed) {
                                    listener.onInstantFinish(cost);
                                }
                            }
                        });
                    }
                    else {
                        listener.onInstantFinish(cost);
                    }
                    break;

                // Speed up walkie talkie
                case SpeedUpCellHolder.SPEED_UP_WALKIE_TALKIE :
                    // The walkie-talkie row never asks for confirmation.
                    listener.onWalkieTalkieSelected();
                    break;

                // Speed up item
                case SpeedUpCellHolder.SPEED_UP_ITEM :
                    // Held items skip confirmation. Gold-priced ones confirm their gold cost
                    // under the same preference.
                    if (item.getDuration() > 0) {
                        listener.onItemSpeedUp(item);
                    }
                    else {
                        // Unlike the instant row, this check does not look at the tutorial state.
                        if (!BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
                            ConfirmDialogHelper.show(activity, activity.getSupportFragmentManager(), item.getGoldCost(item.isRefundable()), new ConfirmDialogHelper.ConfirmDialogListener() {
                                @Override
                                public void onConfirmResult(boolean confirmed) {
                                    if (confirmed) {
                                        listener.onItemSpeedUp(item);
                                    }
                                }
                            });
                        } else {
                            listener.onItemSpeedUp(item);
                        }
                    }
                    break;
            }
        }
    }

    // - Listener

    public interface SpeedUpListener {
        /**
         * Receives the cost the holder was bound with.
         */
        public void onInstantFinish(long cost);
        public void onWalkieTalkieSelected();
        /**
         * Called with the row's item, after confirmation for gold-priced items when the preference
         * asks for it.
         */
        public void onItemSpeedUp(StoreItemModel item);
    }

}
