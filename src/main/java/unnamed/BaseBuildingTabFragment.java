/*
 * Shows one guild building's tab with production details, a countdown timer and progress bar, a
 * speed-up button and instructions; subclasses supply content setup and the instruction text.
 * onCreateView inflates the layout, reads the building from the arguments and finds the views,
 * then calls initContent, refreshBuilding and refreshInstructions in that order. While the
 * fragment is started it listens for the guild town map invalidation event. On that event it
 * reloads the building from the shared data store and rebinds the instructions on the UI thread.
 * startTimer drives the timer text and progress bar, and broadcasts a map-expired event when time
 * runs out.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

/**
 * Base fragment for building tabs.
 */
public abstract class BaseBuildingTabFragment extends Fragment implements EventManager.OnEventReceivedListener, View.OnClickListener {
    /**
     * Replaced by refreshBuilding with the data store's current copy, and handed to the speed-up
     * dialog on click.
     */
    public GuildBuilding building;
    public GuildBuildingModel extra;

    /* The view with id top_container. */
    public View topContainer;

    public HCAsyncImageView productionIcon;
    public TextView productionDescription;
    public TextView productionQuantity;
    public ProgressBar timerProgress;
    public HCTimerTextView timerText;
    public View speedUpButton;
    public View instructionsLayout;
    public TextView instructionsText;


    /** Called after this fragment has set most of its fields but before it performs a refresh. */
    public abstract void initContent(View viewHierarchy);

    /** Rebinds the instructions text of this tab. */
    public void refreshInstructions() {
        bindInstructions(instructionsText);
    }

    /**
     * Binds to the instruction text on this tab.
     * @param v The view delegated to update the instructions on this tab.
     */
    public abstract void bindInstructions(TextView v);

    /**
     * Looks up the store's building at the same section and spot; if there is none, the previous
     * object is kept. Requires building to be non-null, because its ids are read first.
     */
    public final void refreshBuilding() {
        GuildTownManager guildTownManager = HCApplication.getDataStore().guildModel;
        GuildBuilding updatedBuilding = guildTownManager.getBuilding(building.sectionId, building.spotId);
        if (updatedBuilding != null) {
            building = updatedBuilding;
        }
    }

    /**
     * The quantity comes from the given building's production amount, not from the recipe or the
     * building field; the recipe supplies only the display name.
     */
    public void bindProduction(CraftingRecipeCost recipe, GuildBuilding building) {
        productionDescription.setText(recipe.recipe.displayName);
        productionQuantity.setText(getString(StringIds.quantity_x, String.valueOf(building.production.resourceAmount)));
    }

    public void startTimer(int progress, final int max, long finishTimestamp) {
        // timerText and progressbar initiation.
        int currentProgress = progress;
        // When progress is already at or past max, nothing is set up, so a finished timer leaves
        // the views untouched.
        if (currentProgress < max){
            timerProgress.setMax(max);
            timerProgress.setProgress(currentProgress);

            // Stopping first clears any timer from an earlier call before the new end time and
            // listeners are applied.
            timerText.stopTimer();
            timerText.setEndTime(finishTimestamp);
            timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            timerText.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    // Broadcast so that listeners can reload the guild town map once the countdown
                    // ends.
                    EventManager.getInstance().sendEvent("onGuildTownMapDataExpired");
                }
            });
            timerText.setOnTimeChangedListener(new TimerTextView.OnTimeChangedListener() {
                @Override public void onTimeChanged(long timeLeft) {
                    // timeLeft is in milliseconds, so progress is max minus the whole seconds
                    // left. For example, with max 600 and 150000 ms left, secondsLeft is 150 and
                    // progress becomes 450.
                    int secondsLeft = (int)(timeLeft / 1000);
                    int currentProgress = (int)(max - secondsLeft);
                    // Once the bar reaches its max, later ticks no longer update it.
                    if (timerProgress.getProgress() < timerProgress.getMax()){
                        timerProgress.setProgress(currentProgress);
                    }
                }
            });
            timerText.startTimer(1000);
        }
    }

    @Override
    public void onEvent(String eventType, Bundle data) {
        // check for relevant events
        if (eventType.equals("onGuildTownMapDataInvalid")) {
            // The building is reloaded on the calling thread; only the view update is posted to
            // the UI thread.
            refreshBuilding();
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshInstructions();
                }
            });
        } 
    }

    public final View.OnClickListener speedUpClickListener = new DebouncedClickListener(this);

    public int getLayoutId(){
        return 1;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.guild_town_material_building_tab, container, false);
        // The arguments must hold the building under its simple class name, since refreshBuilding
        // below reads its ids.
        building = (GuildBuilding)getArguments().getSerializable(GuildBuilding.class.getSimpleName());
        extra = (GuildBuildingModel)getArguments().getSerializable(GuildBuildingModel.class.getSimpleName());

        // set up references
        topContainer = view.findViewById(ViewIds2.top_container);
        productionDescription = view.findViewById(ViewIds2.production_description);
        productionQuantity = view.findViewById(ViewIds2.production_quantity);
        timerText = view.findViewById(ViewIds2.timer_textview);
        timerProgress = view.findViewById(ViewIds2.timer_progressbar);
        instructionsLayout = view.findViewById(ViewIds2.instructions_layout);
        instructionsText = view.findViewById(ViewIds2.instructions_text_view);
        speedUpButton = view.findViewById(ViewIds2.speed_up_button);
        // Clicks go through speedUpClickListener, which is built from this fragment, rather than
        // straight to onClick.
        speedUpButton.setOnClickListener(speedUpClickListener);
        productionIcon = view.findViewById(ViewIds2.production_icon);

        // initContent runs after every view reference above is assigned and before the refreshes,
        // so the building and instructions are current when the view is returned.
        initContent(view);
        refreshBuilding();
        refreshInstructions();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for any view routed here, not only the speed-up button.
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        if (view.getId() == ViewIds2.speed_up_button) {
            GuildBuildingSpeedUpDialog dialog = new GuildBuildingSpeedUpDialog();
            Bundle arguments = new Bundle();
            // The dialog receives the building under the same key this fragment uses to read its
            // own arguments.
            arguments.putSerializable(GuildBuilding.class.getSimpleName(), building);
            HCDialogFragment.showDialogWithArgs(getChildFragmentManager(), dialog, arguments);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager eventManager = EventManager.getInstance();
        // Registered only between onStart and onStop, so invalidation events that arrive while the
        // fragment is stopped are not handled.
        eventManager.addListener(this, "onGuildTownMapDataInvalid");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager eventManager = EventManager.getInstance();
        eventManager.removeListener(this, "onGuildTownMapDataInvalid");
    }
}
