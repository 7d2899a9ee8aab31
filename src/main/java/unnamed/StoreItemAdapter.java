/*
 * Feeds a store list with StoreItemModel rows, keeping the full list inherited from
 * ObjectListAdapter and a filtered copy that the view sees. setItems and setFilterAndRefresh both
 * rebuild the copy through refreshFilteredItems, which also notifies the view. Each
 * StoreCellHolder binds one item, and its purchase-limit icon fetches recurrence data from the
 * server and stores it in the data store. The holder then shows a tooltip with the reset countdown
 * and the limit, and starts its own Timer that refreshes the tooltip every second on the UI thread
 * until the reset is reached.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.ItemsWithRecurrence;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.store.FilterType;
import jp.talveren.warofnations.dialog.store.StoreButtonClickListener;
import jp.talveren.warofnations.models.store.StoreItemModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the full item list in items and shows only the filtered subset filteredItems. Positions and
 * counts always refer to filteredItems.
 */
public class StoreItemAdapter extends ObjectListAdapter {

    public final StoreButtonClickListener buttonClickListener;
    public final List filteredItems = new ArrayList<>();
    public FilterType filter = FilterType.ALL;
    public int cellLayoutId = LayoutIds.store_cell;
    /**
     * The show flags are copied into each holder when onCreateViewHolder creates it, so changing
     * them later affects only holders made afterwards.
     */
    public boolean showEnabled = true;
    public boolean showOwned = false;
    public boolean showLocked = false;
    public boolean showLimited= false;
    public boolean showTimer = false;


    /**
     * This constructor sets only the click listener. activity, arguments and parentAdapter stay
     * null, so cells hide the info icon and holders receive no activity or adapter.
     */
    public StoreItemAdapter(StoreButtonClickListener storeButtonClickListener) {
        buttonClickListener = storeButtonClickListener;
    }

    public FragmentActivity activity;
    public Bundle arguments;
    public StoreItemAdapter parentAdapter;

    public StoreItemAdapter(FragmentActivity activity, Bundle arguments){
        // parentAdapter is what each holder receives as its adapter.
        parentAdapter = this;
        this.activity = activity;
        this.buttonClickListener = new StoreButtonClickListener(activity);
        this.arguments = arguments;

    }
    /**
     * Set the filter type and refresh filteredItems after filtering
     */
    public int setFilterAndRefresh(FilterType filter) {
        this.filter = filter;
        return refreshFilteredItems();
    }

    public int refreshFilteredItems() {
        filteredItems.clear();
        for (StoreItemModel item : (List<StoreItemModel>) items) {
            // Inactive items are dropped under every filter.
            if (!item.isActive()) {
                continue;
            }

            // An item is kept under ALL; under OWNED when its duration is positive; under UNLOCKED
            // when all requirements are met; and under PURCHASABLE when requirements are met and
            // hasLevelRequirement(1) holds. Any other filter value keeps nothing.
            if (filter != FilterType.ALL && !(filter == FilterType.OWNED && item.getDuration() > 0) && !(filter == FilterType.UNLOCKED && item.allRequirementsMet()) && !(filter == FilterType.PURCHASABLE && item.allRequirementsMet() && item.hasLevelRequirement(1))) {
                continue;
            }

            filteredItems.add(item);
        }
        // The view is notified before the count is returned, so it refreshes even when the count
        // is zero.
        notifyDataSetChanged();
        return filteredItems.size();
    }

    @Override
    public StoreItemModel getItem(int position) {
        return (StoreItemModel) filteredItems.get(position);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public StoreCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
            .inflate(cellLayoutId, parent, false);

        // Layouts without the info icon skip this check.
        ImageView  infoImage = ((ImageView) view.findViewById(ViewIds2.item_info));
        if(infoImage != null){
            // Show recurrence information only in the event store
            String storeTitle =  this.arguments!=null ? this.arguments.getString("BaseStoreDialogFragment.storeTitle", null) : null;
            // The icon is visible only when the title passed in the arguments equals the event
            // store title string; a null title hides it.
            if(storeTitle != null && storeTitle.equals(this.activity.getString(StringIds.event_store_dialog_title))) {
                infoImage.setVisibility(View.VISIBLE);
            }else{
                infoImage.setVisibility(View.GONE);
            }
        }

        StoreCellHolder storeCellHolder = new StoreCellHolder(view, buttonClickListener, showEnabled, showOwned, showLocked, showLimited, showTimer);
        storeCellHolder.setActivity(activity);
        storeCellHolder.setAdapter(parentAdapter);
        return  storeCellHolder;
    }


    public void setCellLayout(int layoutId) {
        cellLayoutId = layoutId;
    }

    /**
     * Filtering runs after super.setItems so filteredItems is rebuilt from the new list.
     */
    public void setItems(List items, String storeName) {
        // The store name is set on the shared click listener before the items change, so clicks on
        // the new cells report this store.
        buttonClickListener.setSource(storeName);
        super.setItems(items);
        refreshFilteredItems();
    }

    public void setShowEnabled(boolean show) {
        showEnabled = show;
    }

    /**
     * The parameters arrive in the order owned, locked, limited, timer; the order of the
     * assignments does not matter.
     */
    public void setFlags(boolean owned, boolean locked, boolean limited, boolean timer) {
        showOwned = owned;
        showLocked = locked;
        showTimer = timer;
        showLimited = limited;
    }


    public static class StoreCellHolder extends BaseViewHolder {
        public Timer timer ;
        public TimerTask timerTask;

        public ImageView limitImage;
        public TooltipPopup dialog;
        public final ViewHolderBinder infoView;
        public final View.OnClickListener clickListener;

        // Activity for getting resource string
        public FragmentActivity activity;
        public StoreItemAdapter adapter;

        public StoreCellHolder(View view, View.OnClickListener clickListener, boolean showEnabled, boolean showOwned, boolean showLocked, boolean showLimit, boolean showTimer) {
            super(view);
            this.clickListener = clickListener;
            infoView = new ViewHolderBinder(view, showEnabled, showOwned, showLocked, showLimit, showTimer);

        }

        public StoreItemModel item;

        @Override
        public void bind(Object model) {
            bindItem((StoreItemModel) model);
        }

        /**
         * Called on every bind, so the limit icon's listener is replaced each time and captures
         * the model from the latest bind.
         */
        public void bindItem(StoreItemModel storeItemModel) {
            item = storeItemModel;
            itemView.setOnClickListener(clickListener);
            //Code to handle the purchase limit icon click interaction for recurrence skus
            limitImage = (ImageView) itemView.findViewById(ViewIds2.limited_item_indicator);
            if (limitImage != null) {
                limitImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator is hidden at the start of the response handler, whatever
                        // the outcome.
                        LoadingIndicator.show(getActivity());
                        try{
                            ServerCommands.getActiveRecurrenceItem(new CommandCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    handleLimitResponse((CommandResponse) response);
                                }

                                public void handleLimitResponse(CommandResponse response) {
                                    LoadingIndicator.hide();
                                    // A missing activity and an invalid response both show the
                                    // same not-found message.
                                    if (getActivity() == null || !ResponseValidator.validate(response, getActivity())) {
                                        DialogHelper.showMessage(getActivity(), "PURCHASE_LIMIT_INFO_NOT_FOUND");
                                        return;
                                    }
                                    // Keys are sku ids as strings, matching the lookup below; the
                                    // new map replaces whatever the data store held.
                                    HashMap<String, ItemsWithRecurrence> skuRecurrenceItems = new HashMap<String, ItemsWithRecurrence>();
                                    // assign map values of active recurrence items from response
                                    JSONArray jsonArray = JsonParser.optJSONArray(response.getReturnValue(), "items_with_recurrence");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = null;
                                        try {
                                            item = jsonArray.getJSONObject(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ItemsWithRecurrence itemsWithRecurrence = new ItemsWithRecurrence(item);
                                        skuRecurrenceItems.put(String.valueOf(itemsWithRecurrence.skuId), itemsWithRecurrence);
                                    }
                                    // update the store skuRecurrenceItems
                                    HCApplication.getDataStore().setItemsWithRecurrence(skuRecurrenceItems);
                                    //Prepare for tooltip messages
                                    ItemsWithRecurrence recurrenceItem = (ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(String.valueOf(storeItemModel.sku.id));
                                    // The tooltip reads this item's entry back from the data store
                                    // under its sku id.
                                    Date resetTime = recurrenceItem.resetTime;
                                    //Current server time
                                    Date now = HCBaseApplication.currentResourceManager().getServerDate();
                                    //compute the time difference in milliseconds
                                    long diffMilliseconds = resetTime.getTime() - now.getTime();
                                    // The tooltip is shown only while the reset lies ahead of
                                    // server time. Example: a reset 30 s after now gives 30000 ms,
                                    // which is formatted into the resets-in text.
                                    if (now.before(resetTime)) {
                                        //show the tooltip
                                        String resetsIn = "" + getActivity().getResources().getString(StringIds.resets_after_units, TimeDisplayHelper.formatDuration(diffMilliseconds, getActivity()));
                                        String buyLimit = "Purchase Limit : " + ChatTextFormatter.buildColoredQuantities(getLimitImage(), recurrenceItem.purchaseCounter, storeItemModel.sku.maxNumPurchase);
                                        setDialog(new TooltipPopup(getActivity()));
                                        getDialog().showLimitTooltip(getActivity(), getLimitImage(), resetsIn, buyLimit);
                                        // The countdown starts right away. If the remaining time
                                        // already counts as zero, the tooltip is dismissed and the
                                        // countdown stopped at once.
                                        startTimer();
                                        if (ChatTextFormatter.isZeroDuration(diffMilliseconds)) {
                                            if (getDialog() != null) {
                                                getDialog().dismiss();
                                            }
                                            stopTimer();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e){
                            // Catches exceptions thrown while sending the request and shows the
                            // same not-found message.
                            DialogHelper.showMessage(getActivity(), "PURCHASE_LIMIT_INFO_NOT_FOUND");
                        }
                    }
                });
            }
            // The binder receives the same click listener that is set on the whole cell, and the
            // model is also stored as the cell's tag.
            infoView.bindModel(storeItemModel, clickListener);
            itemView.setTag(storeItemModel);
        }

        // Utility functions
        public void setActivity(FragmentActivity activity){
            this.activity = activity;
        }

        public void setAdapter(StoreItemAdapter storeItemAdapter){
            this.adapter = storeItemAdapter;
        }
        FragmentActivity getActivity(){
            return this.activity;
        }

        ImageView getLimitImage() {return  this.limitImage;}

        TooltipPopup getDialog(){
            return this.dialog;
        }
        void setDialog(TooltipPopup dialog){
            this.dialog = dialog;
        }

        // Countdown Timer
        public class CountdownTask extends TimerTask {
            @Override
            public void run() {
                final FragmentActivity activity = getActivity();
                // Without an activity the tick does nothing, but the Timer keeps running.
                if (activity != null) {
                    UiThreadHelper.runOnUiThread(activity, new Runnable() {
                        @Override
                        public void run() {
                            //update the remaining time in tooltip
                            ItemsWithRecurrence recurrenceItem = (ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(String.valueOf(getItem().sku.id));
                            // An item with no recurrence entry leaves the tooltip unchanged.
                            if(recurrenceItem != null) {
                                Date resetTime = recurrenceItem.resetTime;
                                //Current server time
                                Date now = HCBaseApplication.currentResourceManager().getServerDate();
                                //compute the time difference in milliseconds
                                long diffMilliseconds = resetTime.getTime() - now.getTime();
                                if (now.before(resetTime)) {
                                    //show the tooltip
                                    String resetsIn = "" + getActivity().getResources().getString(StringIds.resets_after_units, TimeDisplayHelper.formatDuration(diffMilliseconds, getActivity()));
                                    String buyLimit = "Purchase Limit : " + ChatTextFormatter.buildColoredQuantities(getLimitImage(), recurrenceItem.purchaseCounter, getItem().sku.maxNumPurchase);
                                    getDialog().setLimitText(getActivity(), resetsIn, buyLimit);
                                    // Once the remaining time counts as zero, the tooltip is
                                    // dismissed and this holder's Timer is stopped.
                                    if (ChatTextFormatter.isZeroDuration(diffMilliseconds)) {
                                        if (getDialog() != null) {
                                            getDialog().dismiss();
                                        }
                                        stopTimer();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
        StoreItemModel getItem(){
            return this.item;
        }
        /**
         * Stopping first keeps at most one Timer per holder. The daemon Timer does not keep the
         * process alive, and its first tick comes after one second, then one every second.
         */
        public final synchronized void startTimer() {
            stopTimer();
            timer = new Timer(true);
            timerTask = new CountdownTask();
            timer.schedule(timerTask, 1000, 1000);
        }

        /**
         * Synchronized with startTimer so a stop and a start from different threads do not
         * interleave. Both fields are nulled, so a second stop does nothing.
         */
        public final synchronized void stopTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }

    }
}
