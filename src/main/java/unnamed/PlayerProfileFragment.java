/*
 * Shows the current player's profile screen: a player info panel, an alliance panel, one row per
 * resource and a panel of general totals, all read from the global game state. Resource rows are
 * refreshed off the UI thread: a repeating timer posts refreshTask to a private HandlerThread,
 * each ResourceRow reads its figures from ResourceIncome there, and its ResourceStatsView is then
 * handed to the UI thread to draw them. General stats take the same route through loadStatsFor().
 * The rows live in a static array shared by every instance, so each view creation binds them again
 * and onDestroy() drops their view references. The update thread must exist before any row is
 * bound, which onCreateView() ensures by starting it first.
 */
package unnamed;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.ResourceIncome;

/**
 * Lifecycle pairs: onStart() and onStop() add and remove the two event listeners, onPause() and
 * onResume() stop and restart the refresh timer, and onCreateView() and onDestroy() start and stop
 * the update thread. The root view and panels are created once and kept in fields, so a later
 * onCreateView() reuses them and only refills their contents.
 */
public class PlayerProfileFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * Six rows in display order; each pairs a resource id with the id of its row layout and the
     * string id of its label. The array is static, so every instance of the fragment binds and
     * refreshes the same row objects.
     */
    public static final ResourceRow[] resourceRows = new ResourceRow[]{
            new ResourceRow(ResourceHelper.ResourceId.IRON, ViewIds2.resource_iron_relativelayout, R.string.string_336),
            new ResourceRow(ResourceHelper.ResourceId.OIL, ViewIds2.resource_oil_relativelayout, R.string.string_447),
            new ResourceRow(ResourceHelper.ResourceId.TITANIUM, ViewIds2.resource_titanium_relativelayout, R.string.string_616),
            new ResourceRow(ResourceHelper.ResourceId.URANIUM, ViewIds2.resource_uranium_relativelayout, R.string.string_673),
            new ResourceRow(ResourceHelper.ResourceId.MONEY, ViewIds2.resource_money_relativelayout, R.string.string_406),
            new ResourceRow(ResourceHelper.ResourceId.POWER, ViewIds2.resource_fuel_relativelayout, R.string.string_286)

    };
    /**
     * Read from resources on each onCreateView() and null until the first one runs. It is static
     * because ResourceStatsView and GeneralStatsPanel read it through getNumberFormat() when they
     * format signed rates.
     */
    public static String numberFormat;
    /**
     * Read by bindStats() to format the live commander count against maxCommanders.
     */
    public String ratioFormat;
    /**
     * Non-null only from startRefreshTimer() until onPause(); onResume() takes null as its cue to
     * start a new one.
     */
    public RepeatingTask refreshTimer;
    /**
     * Handler on updateThread's looper; every post to it runs on that background thread, one at a
     * time in posting order.
     */
    public Handler updateHandler;
    public HandlerThread updateThread;
    public View rootView;
    /**
     * True until the first general stats load finishes; while true, loadStatsFor() shows the
     * progress bar before the background work starts.
     */
    public boolean needsRefresh = true;
    /**
     * Refreshes every row on whichever thread runs it; posted to updateHandler by
     * bindResourceRows(), onResume() and each timer tick.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            for (ResourceRow row : getResourceRows()) {
                row.refresh(PlayerProfileFragment.this);
            }
        }
    };
    public PlayerInfoPanel playerPanel;
    public View guildPanel;
    public View resourcePanel;
    public GeneralStatsPanel generalPanel;

    /**
     * markGreen and markRed only forward to setGreenText and setRedText; ResourceStatsView.run()
     * uses them to color its values.
     */
    public static void markGreen(TextView textView) {
        setGreenText(textView);
    }

    public static ResourceRow[] getResourceRows() {
        return resourceRows;
    }

    /**
     * VIP is active while the player's VIP end time lies ahead of the server time.
     */
    public static boolean isVipActive() {
        Date vipEndTime = HCApplication.getGameState().player.vipEndTime;
        return vipEndTime != null && vipEndTime.after(HCBaseApplication.currentResourceManager().getServerDate());
    }

    public static String getNumberFormat() {
        return numberFormat;
    }

    public static void markRed(TextView textView) {
        setRedText(textView);
    }

    /**
     * The static accessors below read or write one instance field so the nested panels can reach
     * it; setNeedsRefresh returns the value it stored.
     */
    public static View getRootView(PlayerProfileFragment instance) {
        return instance.rootView;
    }

    public static boolean setNeedsRefresh(PlayerProfileFragment instance, boolean needsRefresh) {
        instance.needsRefresh = needsRefresh;
        return needsRefresh;

    }

    public static boolean isNeedsRefresh(PlayerProfileFragment instance) {
        return instance.needsRefresh;
    }

    public static Runnable getRefreshTask(PlayerProfileFragment instance) {
        return instance.refreshTask;
    }

    public static String getRatioFormat(PlayerProfileFragment instance) {
        return instance.ratioFormat;
    }

    public static Handler getUpdateHandler(PlayerProfileFragment instance) {
        return instance.updateHandler;
    }

    /**
     * The color is looked up through the view's own context, so these helpers need no fragment
     * reference and can be called from the static ResourceRow code.
     */
    public static void setGreenText(TextView textView) {
        int greenColor = ContextCompat.getColor(textView.getContext(), ColorIds2.green_secondary);
        textView.setTextColor(greenColor);
    }

    public static void setRedText(TextView textView) {
        int redColor = ContextCompat.getColor(textView.getContext(), ColorIds2.red_secondary);
        textView.setTextColor(redColor);
    }

    /**
     * Fills the alliance name and the player's rank tag, and returns with the views untouched when
     * the player has no guild. The rank is found by scanning members for the first entry whose
     * playerId matches the current player; if none matches, or the registry has no rank for that
     * rankId, the rank text keeps whatever it showed before.
     */
    public final void bindGuildInfo(View view) {
        PlayerGuild playerGuild = HCApplication.getGameState().getGuild();
        if (playerGuild == null) {
            return;
        }

        // A guild record may come without its guild object; then only the rank is filled.
        if (playerGuild.guild != null) {
            TextView nameTextView = view.findViewById(ViewIds2.name_textview);
            nameTextView.setText(playerGuild.guild.name);
        }

        long myPlayerId = HCApplication.getGameState().player.playerId;

        GuildMember guildMember = null;

        for (GuildMember member : playerGuild.members) {
            if (member.playerId == myPlayerId) {
                guildMember = member;
                break;
            }
        }

        if (guildMember != null) {
            GuildDefaultRankList rank = HCBaseApplication.currentComponentRegistry().getGuildDefaultRankList(guildMember.rankId);
            if (rank != null) {
                TextView rankTextView = view.findViewById(ViewIds2.rank_textview);
                rankTextView.setText(rank.rankTag);
            }
        }
    }

    /**
     * Binds each row's views, sets up its add button, then posts one refresh so the rows show
     * figures at once instead of waiting for the first timer tick. updateHandler must already
     * exist, so startUpdateThread() has to run before this.
     */
    public final void bindResourceRows(View view) {
        TextView protectedTextView = view.findViewById(ViewIds2.protected_resources_textview);
        protectedTextView.setText(NumberUtils.formatCompact(ResourceIncome.getInstance().getCapacity()));

        Resources resources = getResources();
        for (ResourceRow resource : getResourceRows()) {
            resource.bindViews(view, resources);
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when the store is disabled. Otherwise the listener is this fragment, whose
            // onClick() opens the store.
            if (BaseAppConfig.initialized && HCApplication.getGameState().sharedGameProperty.shouldDisableDeltaGoldstore) {
                ResourceRow.getAddButton(resource).setVisibility(View.INVISIBLE);
            } else {
                ResourceRow.getAddButton(resource).setOnClickListener(this);
            }
        }

        updateHandler.post(refreshTask);
    }

    /**
     * Guarded by the handler, so a second onCreateView() reuses the running thread instead of
     * starting another.
     */
    public final void startUpdateThread() {
        if (updateHandler == null) {
            updateThread = new HandlerThread("profile_resource_update_thread");
            updateThread.start();
            updateHandler = new Handler(updateThread.getLooper());
        }
    }

    public final void stopUpdateThread() {
        if (updateHandler != null) {
            // Drops every pending post, timer refreshes and stats loads alike, before the looper
            // is asked to quit; quitSafely() then ends the thread once messages already due are
            // handled.
            updateHandler.removeCallbacksAndMessages(null);
            updateThread.quitSafely();
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        switch (name) {
            // VIP changes touch the general panel only, so the stats are reloaded through the same
            // background path as on view creation.
            case "playerVipDataChanged": {
                GeneralStatsPanel.loadStats(this.generalPanel, this);
                break;
            }

            case "onIncomeRateChanged": {
                // Income changes refresh every row through the UI thread helper rather than
                // through updateHandler; each refresh still hands its stats view on to be drawn.
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        for (ResourceRow row : getResourceRows()) {
                            row.refresh(PlayerProfileFragment.this);
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the resource rows' add buttons are handled here; they all share one view id, so any
        // of them opens the same store tab.
        if (view.getId() == ViewIds2.add_imagebutton) {
            HCApplication.getSoundManager().play(GameSound.pickUpItem);

            MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
            // No store is shown once the fragment has no activity, though the click sound has
            // already played.
            if (mapViewActivity != null) {
                StoreDialogs.showStoreWithTab(getFragmentManager(), "item_resource");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started before anything else, since bindResourceRows() below posts to the handler this
        // creates.
        startUpdateThread();
        // The inflated view is kept across view recreations; container is passed only for layout
        // params, with attachToRoot false.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.profile_personal_tab, container, false);
            rootView.setOnClickListener(this);
        }

        Resources resources = rootView.getResources();

        // Read before the panels are bound, since the row and stats text posted below is formatted
        // with these strings.
        numberFormat = resources.getString(R.string.string_51);
        ratioFormat = resources.getString(R.string.ratio_format);

        // The player panel is built once; the elite background is applied only when it is first
        // built.
        if (playerPanel == null) {

            int playerPanelId = ViewIds2.player_panel;
            playerPanel = new PlayerInfoPanel(rootView.findViewById(playerPanelId));

            View playerPanelView = rootView.findViewById(playerPanelId);

            if (HCApplication.getGameState().userInfo.isEliteMember) {
                Drawable eliteSocBgDrawable = ContextCompat.getDrawable(getContext(), DrawableResources.elite_society_bg);
                playerPanelView.setBackground(eliteSocBgDrawable);
            }
        }

        // Player details are rebound on every view creation, even when the panel is reused.
        PlayerInfoPanel.refreshInfo(playerPanel);

        if (guildPanel == null) {
            guildPanel = rootView.findViewById(ViewIds2.guild_panel);
            if (BaseAppConfig.initialized) {
                guildPanel.setVisibility(View.GONE);
            }
        }

        // Visibility is decided anew on each call: hidden only when the config is initialized and
        // the alliance feature is disabled, otherwise shown and filled from the current guild.
        if (BaseAppConfig.initialized && HCApplication.getGameState().sharedGameProperty.shouldDisableDeltaAlliance) {
            guildPanel.setVisibility(View.GONE);
        } else {
            guildPanel.setVisibility(View.VISIBLE);
            bindGuildInfo(guildPanel);
        }

        if (resourcePanel == null) {
            resourcePanel = rootView.findViewById(ViewIds2.resource_panel);
        }

        // Rows are rebound every time, which also gives the static rows fresh ResourceStatsView
        // objects for the current views.
        bindResourceRows(resourcePanel);

        // Started after the rows are bound, so any tick finds stats views to fill.
        startRefreshTimer();

        // Created after rootView is set, because the panel's constructor looks up the commander
        // text in rootView.
        if (generalPanel == null) {
            generalPanel = new GeneralStatsPanel(rootView.findViewById(ViewIds2.general_panel));
        }

        // Runs on every view creation; the progress bar shows only on the first load, while
        // needsRefresh is still true.
        GeneralStatsPanel.loadStats(generalPanel, this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending refreshes are dropped before the row views are released below.
        stopUpdateThread();
        for (ResourceRow resource : getResourceRows()) {
            // The rows are static and outlive this fragment, so their view references are cleared;
            // refresh() then returns early because stats is null.
            resource.addButton = null;
            resource.icon = null;
            resource.nameView = null;
            resource.stats = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared here so onResume() or onCreateView() builds a fresh timer; onStop() then finds
        // null and skips its own stop.
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the timer stopped in onPause() and refills the rows blanked in onStop() when
        // the view was kept.
        if (refreshTimer == null) {
            startRefreshTimer();
            updateHandler.post(refreshTask);
        }
    }

    public final void startRefreshTimer() {
        // onPause() stops and clears the timer, so a new one is made here on the next view
        // creation, or in onResume() when the view is kept.
        if (refreshTimer == null) {
            refreshTimer = new RepeatingTask();
        }

        // Each tick only posts refreshTask to the update thread, so the timer's own thread does no
        // resource work. Both 10s are passed as given to RepeatingTask.
        refreshTimer.startRepeating(10, 10, new Runnable() {
            @Override
            public void run() {
                getUpdateHandler(PlayerProfileFragment.this).post(getRefreshTask(PlayerProfileFragment.this));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners live from onStart() to onStop(), so events only reach a started fragment.
        EventManager.getInstance().addListener(this, "playerVipDataChanged");
        EventManager.getInstance().addListener(this, "onIncomeRateChanged");
    }

    @Override
    public void onStop() {
        super.onStop();

        EventManager.getInstance().removeListener(this, "playerVipDataChanged");
        EventManager.getInstance().removeListener(this, "onIncomeRateChanged");

        if (refreshTimer != null) {
            refreshTimer.stop();
        }

        // Blanks each row's progress and its rate, max and amount texts while the screen is not
        // visible.
        for (ResourceRow resource : getResourceRows()) {
            resource.reset();
        }
    }

    /**
     * One line of the resource panel. The id fields are fixed at construction; the view fields are
     * filled by bindViews() and cleared by onDestroy(), and stats is null whenever no views are
     * bound.
     */
    public static class ResourceRow {
        /**
         * Groups digits by thousands with no decimals, for example 1234567 as 1,234,567 with US
         * symbols; one instance is shared by all rows.
         */
        public static final DecimalFormat countFormat = new DecimalFormat("#,###,###");

        public final int layoutId;
        public final ResourceHelper.ResourceId resourceId;
        public final int nameStringId;

        public View addButton;
        public ImageView icon;
        public TextView nameView;

        public ResourceStatsView stats;

        public ResourceRow(ResourceHelper.ResourceId resourceId, int layoutId, int nameStringId) {
            this.resourceId = resourceId;
            this.layoutId = layoutId;
            this.nameStringId = nameStringId;
        }

        public static ResourceHelper.ResourceId getResourceId(ResourceRow instance) {
            return instance.resourceId;
        }

        public static DecimalFormat getCountFormat() {
            return countFormat;
        }

        public static View getAddButton(ResourceRow instance) {
            return instance.addButton;
        }

        /**
         * Looks up the row layout by layoutId inside parent, then the shared child ids inside that
         * row, so each row finds its own add button, icon and name although the child ids repeat.
         */
        public void bindViews(View parent, Resources resources) {
            View view = parent.findViewById(layoutId);

            addButton = view.findViewById(ViewIds2.add_imagebutton);
            icon = view.findViewById(ViewIds2.icon_imageview);
            nameView = view.findViewById(ViewIds2.name_textview);

            // A fresh stats view replaces the previous one on every bind.
            stats = new ResourceStatsView(view);

            Drawable iconDrawable = ResourceHelper.getIconDrawable(resources, resourceId);
            iconDrawable.setAlpha(255);
            icon.setImageDrawable(iconDrawable);

            nameView.setText(resources.getString(nameStringId));
        }

        /**
         * Does nothing when no views are bound.
         */
        public void reset() {
            if (stats != null) {
                stats.reset();
            }
        }

        /**
         * Reads four figures for this row's resource from ResourceIncome, stores them in the stats
         * view and hands that view, a Runnable, to the UI thread to draw. stats is read once into
         * a local, so the later uses see the same object even if onDestroy() clears the field
         * meanwhile.
         */
        public void refresh(Fragment instance) {
            ResourceStatsView rowStats = stats;
            if (rowStats == null) {
                return;
            }
            ResourceIncome resourceIncome = ResourceIncome.getInstance();
            resourceIncome.refreshIfAbsent(resourceId);

            long amount = resourceIncome.getAmountById(resourceId);
            // current, not amount, drives the progress bar; amount is only shown as the grouped
            // count.
            long current = resourceIncome.getStoredAmount(resourceId, 10L);
            long capacity = resourceIncome.getStorageCapacity(resourceId);
            double rate = resourceIncome.getRate(resourceId);

            ResourceStatsView.setAmount(rowStats, amount);
            ResourceStatsView.setCurrent(rowStats, current);
            ResourceStatsView.setCapacity(rowStats, capacity);
            ResourceStatsView.setRate(rowStats, rate);

            UiThreadHelper.runOnUiThread(instance, rowStats);
        }

        /**
         * Holds the last figures for one row and draws them when run on the UI thread. It is an
         * inner class so run() can read the owning row's resource id.
         */
        public class ResourceStatsView implements Runnable {
            public final TextView amountView;
            public final TextView maxView;
            public final TextView rateView;
            public final TextView consumptionMaxView;
            public final TextView consumptionRateView;
            public final TextView boostView;
            public final TextView durationView;
            public final TextView consumptionBoostView;
            public final TextView consumptionDurationView;
            public final ProgressBar progressBar;
            public final TypeEvaluator evaluator;
            public final ValueAnimator animator;
            public long amount;
            public long current;
            public long capacity;
            public double rate;

            public ResourceStatsView(View parent) {
                progressBar = parent.findViewById(ViewIds2.resource_progressbar);
                amountView = parent.findViewById(ViewIds2.resource_textview);
                maxView = parent.findViewById(ViewIds2.production_max_value_textview);
                rateView = parent.findViewById(ViewIds2.production_rate_value_textview);
                boostView = parent.findViewById(ViewIds2.production_boost_value_textview);
                durationView = parent.findViewById(ViewIds2.production_duration_value_textview);

                consumptionMaxView = parent.findViewById(ViewIds2.consumption_max_value_textview);
                consumptionRateView = parent.findViewById(ViewIds2.consumption_rate_value_textview);
                consumptionBoostView = parent.findViewById(ViewIds2.consumption_boost_value_textview);
                consumptionDurationView = parent.findViewById(ViewIds2.consumption_duration_value_textview);


                evaluator = new LongEvaluator();

                // A null interpolator makes the animator linear; it lasts 10,000 ms and reset()
                // ends it if it is running.
                animator = new ValueAnimator();
                animator.setInterpolator(null);
                animator.setDuration(10 * 1000);

                // The progress bar works in ten-thousandths of the storage capacity
                progressBar.setMax(10_000);
            }

            /**
             * Each static setter stores one figure and returns it; refresh() calls them on its own
             * thread before posting run().
             */
            public static long setCapacity(ResourceStatsView instance, long capacity) {
                instance.capacity = capacity;
                return capacity;
            }

            public static double setRate(ResourceStatsView instance, double rate) {
                instance.rate = rate;
                return rate;
            }

            public static long setAmount(ResourceStatsView instance, long amount) {
                instance.amount = amount;
                return amount;
            }

            public static long setCurrent(ResourceStatsView instance, long current) {
                instance.current = current;
                return current;
            }

            /**
             * Ends a running animation and blanks the progress and three texts; the consumption,
             * boost and duration texts keep their last values.
             */
            public void reset() {
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }

                progressBar.setProgress(0);

                rateView.setText("");
                maxView.setText("");
                amountView.setText("");
            }

            @Override
            public void run() {
                // Progress is current over capacity scaled to the bar's 10,000 steps: 2,500 of
                // 10,000 gives 0.25 × 10,000 = 2,500. The division is in double, so a zero
                // capacity gives NaN for 0/0, which casts to 0, or Infinity for a positive
                // current, which casts to Integer.MAX_VALUE.
                int progress = (int) (((double) current / capacity) * 10_000d);

                progressBar.setProgress(progress);

                if (isVipActive()) {
                    System.currentTimeMillis();
                }

                double incomeRateOutput = 0;
                double incomeConsumptionOutput = 0;

                // This resource type feeds both buff lookups below; for POWER a second lookup by
                // the same id follows.
                ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(ResourceRow.getResourceId(ResourceRow.this).getValue());
                // The consumption buff becomes a percentage: the multiplier minus one is rounded
                // to two decimals, then times 100. Multiplier 1.2 gives 0.20 and then 20;
                // multiplier 0.85 gives -0.15 and then -15.
                double reductionConsumptionMultiplier = BuffEffect.getMultiplier("resource_consumption_reduction", resourceType);

                Object[] args = new Object[1];
                args[0] = reductionConsumptionMultiplier - 1;
                String result;
                try {
                    // Locale.US keeps a period as the decimal mark, so the text parses back with
                    // parseDouble below; if parsing fails, value stays 0 and no reduction is
                    // shown.
                    result = String.format(Locale.US, "%.2f", args);
                } catch (NumberFormatException e) {
                    Log.e(" CONSUMPTION ", " msg is value " + e.getMessage());
                    result = String.valueOf(reductionConsumptionMultiplier - 1);
                }

                double value = 0;
                try {
                    value = Double.parseDouble(result.replace(",", ""));
                } catch (NumberFormatException e) {
                    Log.e(" CONSUMPTION ", " msg is value " + e.getMessage());
                }

                double fuelReductionPercentage = value * 100;

                // POWER takes its figures from buildings and units instead of the row's rate:
                // production is the summed building output for the POWER type, or 0 when that type
                // is missing, and consumption is unit upkeep plus active building production,
                // rounded.
                if (ResourceRow.getResourceId(ResourceRow.this) == ResourceHelper.ResourceId.POWER) {
                    ResourceType fuelResourceType = HCBaseApplication.currentComponentRegistry().getResourceType(ResourceHelper.ResourceId.POWER.getValue());
                    incomeRateOutput = fuelResourceType == null ? 0 : (int) PlayerBuildings.getInstance().sumResourceProduction(fuelResourceType);
                    incomeConsumptionOutput = Math.round(UnitTypes.getPowerUpkeep() + (int) PlayerBuildings.getInstance().sumActiveProduction());
                    rateView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(incomeRateOutput)));


                    if (incomeRateOutput >= 0) {
                        rateView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(incomeRateOutput)));
                    } else {
                        rateView.setText("--");
                    }
                    if (incomeConsumptionOutput >= 0) {
                        // The shown consumption is scaled back up by the reduction: consumption
                        // 400 with a 20 percent reduction gives 400 / (1 - 0.2) = 500.
                        consumptionRateView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(incomeConsumptionOutput / (1.0f - (fuelReductionPercentage / 100)))));
                    } else {
                        consumptionRateView.setText("--");
                    }

                } else {
                    // Other resources show their ResourceIncome rate, with -- for a negative rate;
                    // they have no consumption figure, so incomeConsumptionOutput stays 0 and
                    // their consumption rate shows --.
                    rateView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(rate)));

                    if (rate >= 0) {
                        rateView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(rate)));
                    } else {
                        rateView.setText("--");
                    }
                    consumptionRateView.setText("--");
                }


                // Capacity is shown compact, with the same formatter as the protected figure at
                // the top of the panel.
                maxView.setText(NumberUtils.formatCompact(capacity));

                // The production boost is rounded the same way as the consumption buff: multiplier
                // 1.25 gives 0.25 and shows 25.00%. A zero or negative boost shows --.
                double productionBonusMultiplier = BuffEffect.getMultiplier("resource_production_bonus", resourceType);

                Object[] argsProduction = new Object[1];
                argsProduction[0] = productionBonusMultiplier - 1;
                String resultProduction = String.format(Locale.US, "%.2f", argsProduction);
                String cleanedResult = resultProduction.replace(",", ".");

                double boosterValue = Double.parseDouble(cleanedResult);

                double boosterValuePercentage = boosterValue * 100;

                if (boosterValuePercentage > 0) {
                    String boosterPercentage = String.format(Locale.US, "%.2f", boosterValuePercentage) + "%";
                    boostView.setText(boosterPercentage);
                } else {
                    boostView.setText("--");
                }


                long productionRemainingDuration = BuffEffect.getRemainingDuration("resource_production_bonus", resourceType);
                // The duration and the green marks appear only while a positive boost has time
                // left. Below 60 minutes it shows minutes; otherwise hours are converted and
                // rounded separately, so if millisToHours returns 1.5, Math.round shows 2 hrs.
                if (productionRemainingDuration > 0 && boosterValuePercentage > 0) {
                    long durationInMinutes = Math.round(TimeDisplayHelper.millisToMinutes(productionRemainingDuration));
                    markGreen(durationView);
                    markGreen(rateView);
                    markGreen(boostView);
                    if (durationInMinutes < 60) {
                        String formattedDuration = durationInMinutes + " mins";
                        durationView.setText(formattedDuration);
                    } else {
                        long durationInHours = Math.round(TimeDisplayHelper.millisToHours(productionRemainingDuration));
                        String formattedDurationHours = durationInHours + " hrs";
                        durationView.setText(formattedDurationHours);
                    }
                } else {
                    durationView.setText("--");
                }


                // A positive reduction shows with a leading minus, as -20.00%, green up to 100 and
                // red above. A negative value already carries its sign from the format, so -15
                // shows as -15.00%, with the colors left as they were.
                if (fuelReductionPercentage > 0) {
                    String reductionPercentage = "-" + String.format(Locale.US, "%.2f", fuelReductionPercentage) + "%";
                    consumptionBoostView.setText(reductionPercentage);
                    if (fuelReductionPercentage > 100) {
                        markRed(consumptionBoostView);
                        markRed(consumptionDurationView);
                    } else if (fuelReductionPercentage <= 100) {
                        markGreen(consumptionBoostView);
                        markGreen(consumptionDurationView);
                    }
                } else if (fuelReductionPercentage < 0) {
                    String reductionPercentage = String.format(Locale.US, "%.2f", fuelReductionPercentage) + "%";
                    consumptionBoostView.setText(reductionPercentage);
                } else {
                    consumptionBoostView.setText("--");
                }

                long fuelRemainingDuration = BuffEffect.getRemainingDuration("resource_consumption_reduction", resourceType);
                long durationInMinutes = 0;

                // && binds tighter than ||, so this reads (time left and positive reduction) or
                // negative reduction; in the negative case the duration shows even with no time
                // left, as 0 mins.
                if (fuelRemainingDuration > 0 && fuelReductionPercentage > 0 || fuelReductionPercentage < 0) {
                    durationInMinutes = Math.round(TimeDisplayHelper.millisToMinutes(fuelRemainingDuration));
                    if (durationInMinutes < 60) {
                        String formattedDuration = durationInMinutes + " mins";
                        consumptionDurationView.setText(formattedDuration);
                    } else {
                        long durationInHours = Math.round(TimeDisplayHelper.millisToHours(fuelRemainingDuration));
                        String formattedDurationHours = durationInHours + " hrs";
                        consumptionDurationView.setText(formattedDurationHours);
                    }
                } else {
                    consumptionDurationView.setText("--");
                }


                // incomeConsumptionOutput can be above 0 only for POWER, so every other row shows
                // -- here.
                if (incomeConsumptionOutput > 0) {
                    consumptionMaxView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(incomeConsumptionOutput)));
                } else {
                    consumptionMaxView.setText("--");
                }

                // durationInMinutes is set only in the duration branch above, so the green mark
                // follows a shown consumption duration that rounds to at least one minute.
                if (durationInMinutes > 0) {
                    markGreen(consumptionMaxView);
                }


                amountView.setText(ResourceRow.getCountFormat().format(amount));
            }

            // Linear interpolation between two Long values
            public class LongEvaluator implements TypeEvaluator {
                /**
                 * The long cast truncates toward zero: fraction 0.5 from 100 to 301 gives 200.5
                 * and returns 200.
                 */
                public Long interpolate(float fraction, Long startValue, Long endValue) {
                    return (long) (startValue + (double) fraction * (endValue - startValue));
                }

                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    // Unboxes with casts, so both ends must be Long; an Integer value would throw
                    // ClassCastException.
                    return interpolate(fraction, (Long) startValue, (Long) endValue);
                }
            }
        }

    }

    /**
     * Top panel with name, level, world, immunity timer and user id. It is an inner class, so it
     * reads the fragment's resources and fragment manager directly; its click listeners are set
     * again each time bindPlayerInfo() runs.
     */
    public class PlayerInfoPanel implements View.OnClickListener {
        public final TextView nameView;
        public final TextView levelView;
        public final TextView worldView;
        public final TextView immuneTimeView;
        public final HCTimerTextView immuneTimer;
        public final View editNameButton;
        public final CustomTextView userIdView;
        public final CustomTextView copyTextView;

        public PlayerInfoPanel(View parent) {
            nameView = parent.findViewById(ViewIds2.name_textview);
            levelView = parent.findViewById(ViewIds2.level_textview);
            worldView = parent.findViewById(ViewIds2.world_textview);
            immuneTimeView = parent.findViewById(ViewIds2.immune_time);
            immuneTimer = parent.findViewById(ViewIds2.immune_timertextview);
            editNameButton = parent.findViewById(ViewIds2.edit_name_button);
            userIdView = parent.findViewById(ViewIds2.user_id_value);
            copyTextView = parent.findViewById(ViewIds2.copy_text);
        }

        public static void refreshInfo(PlayerInfoPanel instance) {
            instance.bindPlayerInfo();
        }

        public static TextView getNameView(PlayerInfoPanel instance) {
            return instance.nameView;
        }

        public final void bindPlayerInfo() {
            Resources resources = PlayerProfileFragment.this.getResources();

            Player player = HCApplication.getGameState().player;
            nameView.setText(player.playerName);
            // The level goes through a format string from resources, with the level as its only
            // argument.
            levelView.setText(String.format(resources.getString(R.string.string_362), player.level));

            WorldInfo worldInfo = HCApplication.getGameState().worldInfo;
            String worldName = null;
            if (worldInfo != null) {
                if (worldInfo.worldName != null && !worldInfo.worldName.isEmpty()) {
                    worldName = worldInfo.worldName;
                } else {
                    // Without a world name, a string is built from the world id modulo 1000, so id
                    // 1012 gives 12. If worldInfo is null the world text keeps its earlier value.
                    worldName = getString(R.string.string_945, worldInfo.id % 1000);
                }

                worldView.setText(worldName);
            }

            // Active immunity takes precedence over the item immunity cooldown; each shows its
            // label and a timer updating every 1000 ms toward its end time, and with neither
            // active both texts are cleared. These checks compare with getCurrentDate(), while
            // isVipActive() uses getServerDate().
            if (player.immunityEndTimeTs != null &&
                    player.immunityEndTimeTs.after(HCBaseApplication.currentResourceManager().getCurrentDate())) {

                immuneTimeView.setText(resources.getString(R.string.string_323));
                immuneTimer.setEndTime(player.immunityEndTimeTs.getTime());
                immuneTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                immuneTimer.startTimer(1000);
            } else if (player.itemImmunityCooldownEndTimeTs != null &&
                    player.itemImmunityCooldownEndTimeTs.after(HCBaseApplication.currentResourceManager().getCurrentDate())) {

                immuneTimeView.setText(resources.getString(R.string.immunity_cooldown_time));
                immuneTimer.setEndTime(player.itemImmunityCooldownEndTimeTs.getTime());
                immuneTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                immuneTimer.startTimer(1000);
            } else {
                immuneTimeView.setText(null);
                immuneTimer.setText(null);
            }

            // The user id text is the game state's serverTag, the same value the copy button puts
            // on the clipboard.
            userIdView.setText(HCApplication.getGameState().serverTag);
            editNameButton.setOnClickListener(this);
            copyTextView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ViewIds2.edit_name_button) {
                HCApplication.getSoundManager().play(GameSound.pickUpItem);
                Bundle arguments = new Bundle();
                // The listener travels in the dialog's argument Bundle as a Serializable and holds
                // this panel's name view, so whoever runs it updates this panel's name from the
                // game state.
                arguments.putSerializable("nameChangeListener", new NameChangeListener(nameView));
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ChangeNameDialog(), arguments);
            } else if (view.getId() == ViewIds2.copy_text) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Plain-text clip labelled user_id_hashed; the toast text is a fixed English
                // string.
                ClipData clipData = ClipData.newPlainText("user_id_hashed", HCApplication.getGameState().serverTag);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "User ID copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * run() takes no input: it reads the name from the game state when it runs, and does
         * nothing if the view or the player is null.
         */
        public static class NameChangeListener implements java.lang.Runnable, Serializable {
            private static final long serialVersionUID = -3695754185565395504L;

            // Not written with the saved state; a listener read back from it has no view.
            private final transient TextView nameView;

            NameChangeListener(TextView nameView) {
                this.nameView = nameView;
            }

            @Override
            public void run() {
                Player player = HCApplication.getGameState().player;

                if (nameView != null && player != null) {
                    nameView.setText(player.playerName);
                }
            }
        }
    }

    /**
     * Bottom panel of totals. loadStatsFor() gathers figures on the update thread into the fields
     * below and bindStats() writes them to the views on the UI thread; the fields hold 0 until the
     * first load fills them.
     */
    public class GeneralStatsPanel {
        public final TextView vipLevelView;
        public final TextView vipStatusView;
        public final TextView powerView;
        public final TextView totalUnitValueView;
        public final TextView totalUnitsView;
        public final TextView fuelProductionView;
        public final TextView fuelConsumptionView;
        public final TextView basesView;
        public final TextView attackPointsView;
        public final TextView commanderView;
        public final TextView achievementPointsView;
        public final TextView achievementLabelView;
        public final ProgressBar progressBar;
        /**
         * Set at the end of the constructor; the background load checks it before gathering any
         * figures.
         */
        public final boolean ready;
        public long totalUnitValue;
        public int totalUnits;
        public int fuelProduction;
        public double fuelConsumption;
        public int baseCount;
        public int maxBases;
        public long attackPoints;
        public int maxCommanders;

        public GeneralStatsPanel(View parent) {
            vipLevelView = parent.findViewById(ViewIds2.vip_level_textview);
            vipStatusView = parent.findViewById(ViewIds2.vip_status_textview);
            powerView = parent.findViewById(ViewIds2.power_textview);
            totalUnitValueView = parent.findViewById(ViewIds2.total_unit_value_textview);
            totalUnitsView = parent.findViewById(ViewIds2.total_units_textview);
            fuelProductionView = parent.findViewById(ViewIds2.total_fuel_production_textview);
            fuelConsumptionView = parent.findViewById(ViewIds2.total_fuel_consumption_textview);
            basesView = parent.findViewById(ViewIds2.total_bases_textivew);
            attackPointsView = parent.findViewById(ViewIds2.total_attack_points_textview);
            achievementPointsView = parent.findViewById(ViewIds2.achievement_points_textview);
            achievementLabelView = parent.findViewById(ViewIds2.achievement_points_label);
            // Looked up in rootView rather than parent, so the commander text need not sit inside
            // the general panel; rootView must be set before this constructor runs.
            commanderView = getRootView(PlayerProfileFragment.this).findViewById(ViewIds2.commander_textview);

            progressBar = parent.findViewById(ViewIds2.progressBar1);

            ready = true;
        }

        public static ProgressBar getProgressBar(GeneralStatsPanel instance) {
            return instance.progressBar;
        }

        public static boolean isReady(GeneralStatsPanel generalStatsPanel) {
            return generalStatsPanel.ready;
        }

        public static int setFuelProduction(GeneralStatsPanel instance, int fuelProduction) {
            instance.fuelProduction = fuelProduction;
            return fuelProduction;
        }

        public static double setFuelConsumption(GeneralStatsPanel instance, double fuelConsumption) {
            instance.fuelConsumption = fuelConsumption;
            return fuelConsumption;
        }

        public static long setTotalUnitValue(GeneralStatsPanel instance, long totalUnitValue) {
            instance.totalUnitValue = totalUnitValue;
            return totalUnitValue;
        }

        public static int setTotalUnits(GeneralStatsPanel instance, int totalUnits) {
            instance.totalUnits = totalUnits;
            return totalUnits;
        }

        public static int setMaxCommanders(GeneralStatsPanel instance, int maxCommanders) {
            instance.maxCommanders = maxCommanders;
            return maxCommanders;
        }

        public static int setBaseCount(GeneralStatsPanel instance, int baseCount) {
            instance.baseCount = baseCount;
            return baseCount;
        }

        public static int setMaxBases(GeneralStatsPanel instance, int maxBases) {
            instance.maxBases = maxBases;
            return maxBases;
        }

        public static long setAttackPoints(GeneralStatsPanel instance, long attackPoints) {
            instance.attackPoints = attackPoints;
            return attackPoints;
        }

        public static void applyStats(GeneralStatsPanel instance) {
            instance.bindStats();
        }

        public static void loadStats(GeneralStatsPanel instance, Fragment fragment) {
            instance.loadStatsFor(fragment);
        }

        /**
         * Shows the progress bar on the UI thread if this is the first load, gathers every figure
         * on the update thread, then posts bindStats() back to the UI thread, which hides the bar
         * again.
         */
        public final void loadStatsFor(final Fragment fragment) {

            UiThreadHelper.runOnUiThread(fragment, new Runnable() {
                @Override
                public void run() {


                    if (isNeedsRefresh(PlayerProfileFragment.this)) {
                        getProgressBar(GeneralStatsPanel.this).setVisibility(View.VISIBLE);
                    }
                }
            });

            // Stats are gathered on the update thread, then shown on the UI thread
            getUpdateHandler(PlayerProfileFragment.this).post(new Runnable() {
                @Override
                public void run() {

                    // When not ready, nothing is gathered, but bindStats() below still runs with
                    // the current field values.
                    if (isReady(GeneralStatsPanel.this)) {

                        GameState gameState = HCApplication.getGameState();
                        GameDataCache cachedData = HCBaseApplication.currentComponentRegistry();

                        ResourceType fuelResourceType = cachedData.getResourceType(ResourceHelper.ResourceId.POWER.getValue());
                        if (fuelResourceType != null) {
                            GeneralStatsPanel.setFuelProduction(GeneralStatsPanel.this, (int) PlayerBuildings.getInstance().sumResourceProduction(fuelResourceType));
                        } else {
                            GeneralStatsPanel.setFuelProduction(GeneralStatsPanel.this, 0);
                        }
                        // Math.round returns a long, stored in the double field; only the active
                        // production is cast to int before the upkeep is added.
                        GeneralStatsPanel.setFuelConsumption(GeneralStatsPanel.this, Math.round(UnitTypes.getPowerUpkeep() + (int) PlayerBuildings.getInstance().sumActiveProduction()));

                        GeneralStatsPanel.setTotalUnitValue(GeneralStatsPanel.this, UnitTypes.totalUnitValue(gameState.getAllArmyAndReserveUnits()));

                        int totalUnits = 0;
                        // Unit counts are summed as int from each stack's amount, while
                        // totalUnitValue above comes from UnitTypes over the same list.
                        for (PlayerUnit playerUnit : (List<PlayerUnit>) gameState.getAllArmyAndReserveUnits()) {
                            totalUnits += playerUnit.amount;
                        }

                        GeneralStatsPanel.setTotalUnits(GeneralStatsPanel.this, totalUnits);

                        int buildingMaxCommanders = 0;

                        // Buildings whose current level has no registry row add nothing to the
                        // commander maximum.
                        for (PlayerBuilding building : PlayerBuildings.getInstance().copyBuildings()) {
                            BuildingLevel buildingLevel = cachedData.getBuildingLevel(building.buildingId, building.upgradeRank);
                            if (buildingLevel != null) {
                                buildingMaxCommanders += buildingLevel.maxCommanders;
                            }
                        }

                        // maxCommanders holds the summed maxCommanders of every building's current
                        // level; bindStats() uses it as the right side of the commander ratio.
                        GeneralStatsPanel.setMaxCommanders(GeneralStatsPanel.this, buildingMaxCommanders);

                        Player player = gameState.player;
                        GeneralStatsPanel.setBaseCount(GeneralStatsPanel.this, player != null ? player.statsNumberOfTowns : 0);

                        TownExpansion townExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
                        // Without a town expansion record the maximum falls back to 1, so the
                        // panel shows baseCount/1.
                        GeneralStatsPanel.setMaxBases(GeneralStatsPanel.this, townExpansion != null ? townExpansion.numTowns : 1);

                        GeneralStatsPanel.setAttackPoints(GeneralStatsPanel.this, player != null ? player.statsTotalUnitValueKilled : 0L);

                        // Cleared only after a full gather, so later loads skip the progress bar.
                        PlayerProfileFragment.setNeedsRefresh(PlayerProfileFragment.this, false);

                    }

                    // Posted even when not ready, so every load ends with the progress bar hidden.
                    UiThreadHelper.runOnUiThread(fragment, new Runnable() {
                        @Override
                        public void run() {
                            GeneralStatsPanel.applyStats(GeneralStatsPanel.this);
                        }
                    });
                }
            });
        }

        /**
         * Writes the gathered fields to the views and hides the progress bar; power and the
         * commander count are read live from the game state here rather than from the load.
         */
        public final void bindStats() {
            GameState gameState = HCApplication.getGameState();

            progressBar.setVisibility(View.GONE);

            bindVipStatus();

            powerView.setText(NumberUtils.formatCompact(gameState.player.gloryPoints));
            totalUnitValueView.setText(NumberUtils.formatCompact(totalUnitValue));
            totalUnitsView.setText(NumberUtils.formatGroupedInt(totalUnits));
            fuelProductionView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(fuelProduction)));
            fuelConsumptionView.setText(String.format(PlayerProfileFragment.getNumberFormat(), NumberUtils.formatSigned(fuelConsumption)));
            // For example, 2 bases of a maximum 4 show as 2/4.
            basesView.setText(baseCount + "/" + maxBases);
            attackPointsView.setText(NumberUtils.formatGroupedLong(attackPoints));
            commanderView.setText(String.format(getRatioFormat(PlayerProfileFragment.this), gameState.unitManager.getCommanders().size(),
                    maxCommanders));


            Player player = gameState.player;
            // Achievements show when the shared properties enable them and either the config is
            // not initialized or the achievement feature is not disabled.
            if (gameState.sharedGameProperty.enableAchievements &&
                    (!BaseAppConfig.initialized || !gameState.sharedGameProperty.shouldDisableDeltaAchievement)) {
                achievementPointsView.setText(NumberUtils.formatGroupedInt(player.achievementPoints));
                achievementPointsView.setVisibility(View.VISIBLE);
                achievementLabelView.setVisibility(View.VISIBLE);
            } else {
                achievementPointsView.setVisibility(View.GONE);
                achievementLabelView.setVisibility(View.GONE);
            }
        }

        /**
         * Hidden when the config is initialized and the VIP feature is disabled; otherwise shows
         * the VIP level and, in parentheses, the active or non-active string, colored green or red
         * from isVipActive().
         */
        public final void bindVipStatus() {

            if (BaseAppConfig.initialized && HCApplication.getGameState().sharedGameProperty.shouldDisableDeltaVipFeature) {
                vipLevelView.setVisibility(View.GONE);
                vipStatusView.setVisibility(View.GONE);
            } else {
                vipLevelView.setText(getString(R.string.vip_level, HCApplication.getGameState().player.vipLevel));

                boolean activeVip = isVipActive();
                vipStatusView.setText("(" + getString(activeVip ? R.string.vip_active : R.string.vip_non_active)
                        +
                        ")");
                vipStatusView.setTextColor(ResourcesCompat.getColor(
                        PlayerProfileFragment.this.getResources(), activeVip ? ColorIds2.green_primary : ColorIds2.red_primary, null));
            }
        }
    }
}
