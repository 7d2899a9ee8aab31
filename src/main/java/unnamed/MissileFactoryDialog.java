/*
 * Tabbed dialog for a town's missile factory. onCreateView reads the town id and tab index from
 * the arguments, looks up the town and two of its buildings, and adds three tabs. Each tab gets a
 * copy of the arguments with the building and town added, and then the requested tab is selected.
 * The resource texts refresh from a repeating task and from onResourcesChanged events, both
 * through ResourceUpdater. bindResourceViews starts that task and onDestroyView stops it. Between
 * onStart and onStop, onPlayerBuildingsChanged replaces the building references and refreshes the
 * queue button, which is hidden while the factory is missing or constructing.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import io.reactivex.functions.Consumer;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.ResourceIncome;
import jp.talveren.warofnations.ui.TabManager;

public class MissileFactoryDialog
        extends TabFragment
        implements View.OnClickListener, EventManager.OnEventReceivedListener
{
    /**
     * The interval passed to the task that updates the resource views
     */
    private static final int REFRESH_RATE = 3;
    /**
     * The key for the tab index, written by showMissileFactoryDialog and read in onCreateView with
     * a default of 0.
     */
    private static final String MISSILE_FACTORY_TAB_ARG = "MISSILE_FACTORY_TAB_ARG";
    /**
     * Taken from getSecondaryBuilding for the town and replaced by building-change events; when it
     * is null the queue button is hidden and its clicks are ignored.
     */
    public PlayerBuilding missileFactory;
    /**
     * Taken from getTownHallBuilding for the town and given to the shield tab.
     */
    public PlayerBuilding shieldBuilding;
    public PlayerTown town;
    public TextView queueButton;
    public TextView titleView2;
    public TextView moneyTextView;
    public TextView uraniumTextView;
    public TextView titaniumTextView;
    public TextView oilTextView;
    public TextView ironTextView;
    public TextView fuelTextView;
    public int tabIndex;

    /**
     * Non-null while the timer runs and the resource listener is registered; bindResourceViews and
     * onDestroyView use it as their guard.
     */
    public RepeatingTask scheduler;
    /**
     * One instance serves both the timer and the resource event, so both go through the same run
     * method.
     */
    public final ResourceUpdater resourceUpdater = new ResourceUpdater();

    public MissileFactoryDialog()
    {
        super(LayoutIds.missile_factory_main_dialog);
        tabIndex = 0;
    }

    /**
     * Create and add all the tabs to this dialog.
     */
    private void addTabs()
    {
        // Each tab copies the dialog's arguments, so the keys added for one tab do not leak into
        // the other tabs or into the dialog's own bundle.
        Bundle missileLauncherArgs = new Bundle(getArguments());

        missileLauncherArgs.putSerializable(PlayerBuilding.class.getSimpleName(), missileFactory);
        // The launcher tab gets the fixed int 22 under the Building key, and the shield tab gets
        // 23.
        missileLauncherArgs.putInt(Building.class.getSimpleName(), 22);
        missileLauncherArgs.putSerializable(PlayerTown.class.getSimpleName(), town);
        addTabWithClassAndArgs(getString(StringIds.missile_launcher_tab_title), BuildingUpgradeDialog.class, missileLauncherArgs);

        Bundle unitsArgs = new Bundle(getArguments());
        unitsArgs.putSerializable(PlayerBuilding.class.getSimpleName(), missileFactory);
        unitsArgs.putSerializable(PlayerTown.class.getSimpleName(), town);
        addTabWithClassAndArgs(getString(StringIds.missile_units_tab_title), MissileUnitsTab.class, unitsArgs);

        Bundle shieldArgs = new Bundle(getArguments());
        shieldArgs.putSerializable(PlayerBuilding.class.getSimpleName(), shieldBuilding);
        shieldArgs.putInt(Building.class.getSimpleName(), 23);
        shieldArgs.putSerializable(PlayerTown.class.getSimpleName(), town);
        addTabWithClassAndArgs(getString(StringIds.missile_shield_tab_title),
                               BuildingActivationFragment.class,
                               shieldArgs);

        // Set after all three tabs are added.
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    /**
     * Shows the Missile Factory Dialog. If an instance is already shown, switches it to the given tab,
     * otherwise it creates a new instance of the dialog
     *
     * @param manager  The fragment manager
     * @param townId   The id of the town to show
     * @param tabIndex the index of the tab
     */
    public static void showMissileFactoryDialog(FragmentManager manager, int townId, int tabIndex)
    {
        // Create the bundle to send the values to the dialog
        Bundle bundle = new Bundle();
        bundle.putInt(PlayerTown.class.getSimpleName(), townId);
        bundle.putInt(MISSILE_FACTORY_TAB_ARG, tabIndex);

        // Reuse the existing dialog if possible
        MissileFactoryDialog dialog = (MissileFactoryDialog) HCDialogFragment.findByClass(
                MissileFactoryDialog.class);
        // An open dialog only switches tab; the townId in the new bundle is dropped, so it keeps
        // showing its first town.
        if (null != dialog) {
            dialog.setCurrentTab(tabIndex);
        }
        else {
            // Create a new instance of the dialog
            HCDialogFragment.showDialogWithArgs(manager, new MissileFactoryDialog(), bundle);
        }
    }

    /**
     * Get the resource views
     */
    public final void bindResourceViews(View view)
    {
        uraniumTextView = view.findViewById(ViewIds2.uranium_textview);
        titaniumTextView = view.findViewById(ViewIds2.titanium_textview);
        oilTextView = view.findViewById(ViewIds2.oil_textview);
        ironTextView = view.findViewById(ViewIds2.iron_textview);
        moneyTextView = view.findViewById(ViewIds2.money_textview);
        fuelTextView = view.findViewById(ViewIds2.fuel_textview);
        // Stops a second call from starting another timer or registering the listener twice.
        if (scheduler == null) {
            scheduler = new RepeatingTask();
            resourceUpdater.registerResourceListener();
            scheduler.startWithDelay(REFRESH_RATE, new Runnable()
            {
                @Override
                public void run()
                {
                    // The task does not touch the views itself; it hands the updater to
                    // UiThreadHelper with this fragment.
                    UiThreadHelper.runOnUiThread(MissileFactoryDialog.this, resourceUpdater);
                }
            });
        }
    }

    public final void updateQueueButton()
    {
        // The null check comes first, and the constant string is on the left of equals, so a null
        // state is also safe.
        if (missileFactory == null || "constructing".equals(missileFactory.getState())) {
            queueButton.setVisibility(View.GONE);
        }
        else {
            queueButton.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshQueueButtonAsync()
    {
        UiThreadHelper.runOnUiThread(this, new Runnable()
        {
            @Override
            public void run()
            {
                // The posted runnable can run after the fragment is removed; skipping it then
                // keeps it away from a queue button that is no longer shown.
                if (isAdded()) {
                    updateQueueButton();
                }
            }
        });
    }

    @Override
    public void onEvent(String eventId, Bundle args)
    {
        // Only exact matches are handled; other events are ignored.
        if (eventId.equals("onPlayerBuildingsChanged")) {
            // Each request gets the event arguments, the current building, the town and its own
            // id; its consumer replaces the matching field. Only the factory's consumer refreshes
            // the queue button.
            new BuildingRequest(args,
                                missileFactory,
                                town,
                                12017,
                                new Consumer<PlayerBuilding>()
                                {
                                    @Override
                                    public void accept(PlayerBuilding building)
                                    {
                                        missileFactory = building;
                                        refreshQueueButtonAsync();
                                    }
                                });

            new BuildingRequest(args,
                                shieldBuilding,
                                town,
                                12018,
                                new Consumer<PlayerBuilding>()
                                {
                                    @Override
                                    public void accept(PlayerBuilding building)
                                    {
                                        shieldBuilding = building;
                                    }
                                });
        }
    }

    // View.OnClickListener implementation

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Other views that use this listener do nothing here.
        if (id == ViewIds2.missile_queue_button && missileFactory != null) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PlayerBuilding.class.getSimpleName(), missileFactory);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(),
                                                new UnitQueueDialogFragment(),
                                                bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Bind the queue button and the title.
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        queueButton = view.findViewById(ViewIds2.missile_queue_button);
        titleView2 = view.findViewById(ViewIds2.title);

        queueButton.setOnClickListener(clickListener);

        View infoButton;

        // Each newly created view starts the resource timer unless one is already running.
        bindResourceViews(view);

        // Set the info button
        String infoKey = HCApplication.getDataStore().sharedGameProperty.missileHelpUrl;
        infoButton = view.findViewById(ViewIds2.info_button);
        infoButton.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), infoKey));

        boolean hasMissileStoreItems = StoreDialogs.hasUsableItems("missile");
        View button = view.findViewById(ViewIds2.store_button);
        if (hasMissileStoreItems) {
            button.setOnClickListener(clickListener);
        }
        else {
            button.setVisibility(View.GONE);
        }
        button.setVisibility(View.GONE);

        BaseBundle args = getArguments();
        if (args != null) {
            // getInt gives 0 when the town id is absent.
            int townId = args.getInt(PlayerTown.class.getSimpleName());
            town = HCApplication.getDataStore().findTown(townId);

            missileFactory = BuildingHelper.getSecondaryBuilding(town);
            shieldBuilding = BuildingHelper.getTownHallBuilding(town);

            tabIndex = args.getInt(MISSILE_FACTORY_TAB_ARG, 0);
            titleView2.setText(town.displayName);
        }
        // Runs after the buildings are resolved; without arguments missileFactory is null, so the
        // button is hidden.
        updateQueueButton();

        // Must follow the lookup above, because addTabs puts missileFactory, shieldBuilding and
        // town into the tab bundles.
        addTabs();

        setCurrentTab(tabIndex);
        // The widget is hidden only when the config is initialized and the hide flag is set; in
        // every other case it is shown.
        if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.hideRightMostStatusWidget) {
            view.findViewById(ViewIds2.right_most_status_widget)
                .setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(ViewIds2.right_most_status_widget)
                .setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Undoes exactly what bindResourceViews set up; nulling scheduler lets the next view start
        // a new timer.
        if (scheduler != null) {
            resourceUpdater.unregisterResourceListener();
            scheduler.stop();
            scheduler = null;
        }
        super.onDestroyView();
    }

    // Fragment lifecycle

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with removal in onStop, so building changes are applied only while the fragment
        // is started.
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
    }

    public class ResourceUpdater
            implements Runnable, EventManager.OnEventReceivedListener
    {
        public void unregisterResourceListener()
        {
            EventManager.getInstance().removeListener(this, "onResourcesChanged");
        }

        public void registerResourceListener()
        {
            EventManager.getInstance().addListener(this, "onResourcesChanged");
        }

        @Override
        public void onEvent(String eventId, Bundle bundle)
        {
            // Only this event id triggers a refresh.
            if ("onResourcesChanged".equals(eventId)) {
                // Posts itself to the UI thread instead of updating the views inside the event
                // callback, and only while the dialog is added, as the timer does.
                UiThreadHelper.runOnUiThread(MissileFactoryDialog.this, this);
            }
        }

        @Override
        public void run()
        {
            // Reads every amount from the shared ResourceIncome instance on each run, so the timer
            // and the event show the same values.
            ResourceIncome resourceIncome = ResourceIncome.getInstance();
            uraniumTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.URANIUM));
            titaniumTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.TITANIUM));
            oilTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.OIL));
            ironTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.IRON));
            moneyTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.MONEY));
            // Check whether the power value has run out
            if(resourceIncome.getAmountById(ResourceHelper.ResourceId.POWER) <= 0L) {
                ((MapViewActivity) getActivity()).updateGuildTown();
            }
            // The fuel text shows the POWER amount, after the empty-power check above.
            fuelTextView.setText(resourceIncome.getFormattedAmountById(ResourceHelper.ResourceId.POWER));
        }
    }
}
