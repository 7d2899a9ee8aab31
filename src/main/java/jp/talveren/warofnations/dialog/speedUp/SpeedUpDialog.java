package jp.talveren.warofnations.dialog.speedUp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.CommandCallback;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.ViewIds2;

/**
 * Base of the speed-up dialogs (building actions, research, guild production, army travel,
 * helicarrier upgrade): the running action's name, picture, timer and progress, the store's
 * speed-up items and instant finish for gold, and a cancel button. Subclasses read their
 * arguments in initFromBundle and send the commands for the choice made.
 */
public abstract class SpeedUpDialog extends HCDialogFragment implements View.OnClickListener, SpeedUpAdapter.SpeedUpListener {
    public View infoView;
    public View cancelButton;
    public View actionButton;
    public View instantFinishButton;
    public HCAsyncImageView imageView;
    public TextView nameText;
    public HCTimerTextView timerText;
    public ProgressBar progressBar;
    public AdapterView itemList;
    public SpeedUpAdapter itemAdapter;
    public int targetId;
    public long endTimeMillis;
    public long instantCost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.speed_up_dialog, container, false);
        infoView = view.findViewById(ViewIds2.info_layout);
        imageView = view.findViewById(ViewIds2.image_asyncimageview);
        nameText = view.findViewById(ViewIds2.name_textview);
        timerText = view.findViewById(ViewIds2.timer);
        progressBar = view.findViewById(ViewIds2.progress_bar);
        itemList = view.findViewById(ViewIds2.speed_up_horizontal_listview);
        cancelButton = view.findViewById(ViewIds2.cancel_button);
        // The action button is the running action's cancel (ResearchSpeedUpDialog's asks first and
        // sends cancel_research, as the older research status dialog's cancel button did)
        actionButton = cancelButton;
        instantFinishButton = view.findViewById(ViewIds2.speed_up_button);
        instantFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstantFinish(instantCost);
            }
        });
        actionButton.setOnClickListener(this);
        itemAdapter = new SpeedUpAdapter(getContext(), getActivity(), this);
        itemList.setAdapter(itemAdapter);
        timerText.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                onTimerFinished(endTimeMillis);
            }
        });
        initFromBundle(getArguments() != null ? getArguments() : new Bundle());
        prepareItems();
        return view;
    }

    /**
     * Reads what is sped up from the dialog's arguments.
     */
    public void initFromBundle(Bundle arguments) {
    }

    /**
     * The speed-up action: 1 construct, 2 repair, 3 demolish, 4 upgrade, 5 unit training, 6
     * research, 7 army travel, 12 helicarrier.
     */
    public int getDialogType() {
        return 0;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Loads the store's speed-up items and the gold cost of finishing the time left at once.
     */
    public void prepareItems() {
        new ItemsLoader(HCBaseApplication.databaseAgent).run();
    }

    public void onItemsLoaded(List items, int requestCode) {
        showItems(items, requestCode);
    }

    public void showItems(List items, int requestCode) {
        itemAdapter.setItems(items, instantCost);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * The item list and the cost are loaded again, e.g. after an item was used.
     */
    public void onRefresh() {
        prepareItems();
    }

    public void onSpeedUpFinished(boolean dismissed) {
        if (!dismissed) {
            onRefresh();
        }
    }

    public void onStoreItemSelected(StoreItemModel item) {
    }

    public void onCancelClicked() {
    }

    public void onTimerFinished(long endTime) {
    }

    @Override
    public void onItemSpeedUp(StoreItemModel item) {
        onStoreItemSelected(item);
    }

    @Override
    public void onInstantFinish(long cost) {
    }

    /**
     * Asks the player's alliance to help (request_allied_speedup with the action and what is sped
     * up); once asked, the walkie-talkie row goes.
     */
    @Override
    public void onWalkieTalkieSelected() {
        LoadingIndicator.show(getActivity());
        ServerCommands.requestAlliedSpeedup(getDialogType(), targetId, new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                LoadingIndicator.hide();
                if (ResponseValidator.isSuccess((CommandResponse) response, getActivity())) {
                    itemAdapter.setWalkieTalkieHidden(true);
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(boolean retryable, String errorCode) {
                LoadingIndicator.hide();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == actionButton) {
            onCancelClicked();
        }
    }

    /**
     * Shows elapsedSeconds of totalSeconds done and counts down to end.
     */
    public void setProgressTimes(int elapsedSeconds, int totalSeconds, Date end) {
        progressBar.setMax(totalSeconds);
        progressBar.setProgress(elapsedSeconds);
        setEndTime(end.getTime());
    }

    public void setItemInfo(String name, String imagePath) {
        nameText.setText(name);
        imageView.loadImage(imagePath);
    }

    public void setEndTime(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
        timerText.setEndTime(endTimeMillis);
        timerText.startTimer(1000);
    }

    /**
     * For actions sped up by percentage: the progress is shown as a percentage instead of a
     * countdown.
     */
    public void updatePercentage() {
        timerText.stopTimer();
        timerText.setText(progressBar.getProgress() * 100 / Math.max(1, progressBar.getMax()) + "%");
    }

    /**
     * While the target's state loads, the items and the instant-finish button take no taps.
     */
    public void setLoading(boolean loading) {
        itemList.setEnabled(!loading);
        instantFinishButton.setEnabled(!loading);
    }

    public void setInstantFinishEnabled(boolean enabled) {
        itemAdapter.setInstantEnabled(enabled);
        itemAdapter.notifyDataSetChanged();
        instantFinishButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        timerText.stopTimer();
        super.onDestroyView();
    }

    public class ItemsLoader extends DatabaseAgent.VoidTask {
        public final List items = new ArrayList();
        public long cost;

        public ItemsLoader(DatabaseAgent databaseAgent) {
            databaseAgent.super();
        }

        @Override
        public void execute(DatabaseAdapter db) {
            for (List<StoreItemModel> group : ((Map<String, List<StoreItemModel>>) HCBaseApplication.currentComponentRegistry().loadStoreItems(db, "speedup")).values()) {
                items.addAll(group);
            }
            // Whole minutes left, as the instant speed-up cost table counts them.
            long minutesLeft = Math.max(0, endTimeMillis - HCBaseApplication.currentResourceManager().getServerTimeMillis()) / 60000;
            cost = HCBaseApplication.currentComponentRegistry().getInstantSpeedupCostForMinutes(db, (int) minutesLeft);
        }

        @Override
        public void onSuccess() {
            instantCost = cost;
            onItemsLoaded(items, getDialogType());
        }
    }
}
