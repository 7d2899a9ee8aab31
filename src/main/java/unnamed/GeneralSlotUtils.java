/*
 * Static helpers for a roster of PlayerGeneral objects: they map a general's class to drawables,
 * colors and a slot index, filter and sort generals by readiness, rank, tier and boost, show
 * unlock and purchase dialogs, run blink animations on image views, and send the current war room
 * formation. The class-based getters share one lookup. A non-null general replaces the passed
 * class string with its type name from the component registry, and that string is matched
 * case-insensitively against four slot-name string resources. Readiness comes from comparing
 * getMaxLevel() with getBaseCost(), and isReady feeds the availability filters. Several helpers
 * read the generals list in the application data store's itemModel, so their results follow
 * whatever that list holds at call time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.RewardPopups;

/**
 * Every member is static and the class is abstract, so it is used without creating instances. The
 * nested comparators are public and can be instantiated on their own.
 */
public abstract class GeneralSlotUtils {

    // Comparators is used for sorting the user roster
    public static final Comparator<PlayerGeneral> defaultComparator = new GeneralRankComparator();
    /**
     * Orders by name, then by client data uniqueId ascending; see GeneralNameComparator.
     */
    public static final Comparator<PlayerGeneral> nameComparator = new GeneralNameComparator();
    /**
     * Puts generals whose isLocked() is true ahead of the rest, then falls back to the full rank
     * ordering.
     */
    public static final Comparator<PlayerGeneral> confirmedComparator = new ConfirmedFirstComparator();
    /**
     * Orders by client data currentLevel ascending, then by the rank ordering.
     */
    public static final Comparator<PlayerGeneral> levelComparator = new GeneralLevelComparator();
    /**
     * Used by sortMatchingFirst: highest boost index first, and generals without details after
     * those with details.
     */
    public static final Comparator<PlayerGeneral> boostComparator = new GeneralBoostComparator();

    // Used for formatting the Roman numeral string to Int.
    public static final ArrayList<String> ROMAN_NUMERALS = new ArrayList<>(
            Arrays.asList("I", "II", "III", "IV", "V", "VI", "VII",
                    "VIII", "IX", "X", "XI", "XII", "XIII", "XIV",
                    "XV", "α-I", "α-II", "α-III", "α-IV", "α-V", "α-VI",
                    "α-VII", "α-VIII", "α-IX", "α-X", "α-XI", "α-XII",
                    "α-XIII", "α-XIV", "α-XV"));

    /**
     * Returns the unselected cell background for a general class. The string is compared, ignoring
     * case, with the mutant, soldier, engineer and tactician slot-name resources in that order,
     * and the first match picks the drawable. No match yields a new transparent ColorDrawable, so
     * the fallback never returns null.
     */
    public static Drawable getSlotCellBackgroundUnselected(PlayerGeneral general, String slotName, Context context) {
        // A non-null general overrides slotName with the lowercased name of the type the registry
        // returns for general.getRank(). With a null general, slotName must be non-null, or
        // equalsIgnoreCase throws.
        if (general != null)
            slotName = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        // The comparison is against string resources resolved with the context's current
        // configuration, so a registry type name matches only if it equals one of those resource
        // texts, ignoring case.
        if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.mutant_general_cell_bg_unselected, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.soldier_general_cell_bg_unselected, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.engineer_general_cell_bg_unselected, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.tactician_general_cell_bg_unselected, null);

        } else {
            // The transparent fallback lets callers set the result as a background without a null
            // check.
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the vertical line drawable for the class, using the same registry and slot-name
     * lookup and the same transparent fallback as the cell background.
     */
    public static Drawable getSlotVerticalLine(PlayerGeneral general, String slotName, Context context) {
        if (general != null)
            slotName = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.verticalline_mutant, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.verticalline_soldier, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.verticalline_engineer, null);

        } else if (slotName.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.verticalline_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns true at the first element that passes isReady. An empty list returns false, and a
     * null list throws as soon as the loop starts.
     */
    public static boolean hasAnyReady(List<PlayerGeneral> generals) {
        for (PlayerGeneral general : generals)
            if (isReady(general))
                return true;

        return false;
    }

    /**
     * True when at least one non-special general in the data store has getRank() equal to
     * generalType. The full filtered list is built only to test its size.
     */
    public static boolean hasActiveGenerals(int generalType) {
        return getGeneralsOfType(generalType).size() > 0;
    }

    /**
     * Posts a one-shot task to the main thread's looper. After 5000 milliseconds, it starts the
     * fake boost blink on imageView. The Handler is local and not kept, so this class offers no
     * way to cancel the post. The view and context stay referenced until the task runs.
     */
    public static void scheduleBlink(final ImageView imageView, final Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                       // Passing false selects the fade_in_out_boostchange_blink_fake animation in
                       // startBoostBlink.
                       startBoostBlink(imageView, context, false);
                    }
                },
                5000
        );
    }

    /**
     * Scans every general in the data store and returns true at the first whose isLocked() is
     * true. An empty roster gives false.
     */
    public static boolean hasAnyFlaggedGeneral() {
        for (PlayerGeneral general : HCApplication.getDataStore().itemModel.getGenerals())
            if (general.isLocked())
                return true;

        return false;
    }

    /**
     * Shows the slot unlock dialog. If the player presses unlock, the dismiss listener either
     * sends the upgrade at once or asks for confirmation first, depending on app state and the
     * confirmSpeedup setting. The callback is passed to the server command and is never invoked
     * here.
     */
    public static void showUnlockDialog(final FragmentManager fm, String title, String message, int numGens, final CommandCallback callback) {
        // The price is that of the next slot after the numGens already held. Example: with numGens
        // of 3, the registry is asked for the cost of slot 4. A returned price of -1 is treated as
        // no price.
        final int amount = (HCBaseApplication.currentComponentRegistry().getSlotUnlockCost(numGens + 1));

        final Bundle args = new Bundle();

        final ConfirmUnlockDialogFragment dialog = new ConfirmUnlockDialogFragment();

        args.putString("dialogTitle", title);
        args.putString("dialogMessage", message);
        // The message text here is white, while showDialog uses red.
        args.putInt("dialogMessageTextColor", ColorIds2.white_secondary);

        // Only the unlock button can be shown; the ok and buy-more buttons are turned off.
        args.putBoolean("show_buy_more_button", false);
        args.putBoolean("show_ok_button", false);
        // A price of -1 hides the unlock button, so the listener's unlock branch cannot be reached
        // without a price.
        args.putBoolean("show_unlock_button", amount != -1);
        args.putInt("unlock_cost", amount);


        // The listener captures dialog and args, so when it fires it reads the same Bundle that
        // was handed to the dialog.
        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
            public void onDismissed(HCDialogFragment fragment) {
                // Perform call to confirm an upgrade to Inventory.
                if (dialog.isUnlockClicked()) {
                    // The cost is read back from the arguments with -1 as the default. A cost of
                    // -1 also suppresses the gold popup below.
                    final int cost = args.getInt("unlock_cost", -1);

                    // Confirmation is skipped when BaseAppConfig.initialized is true, or when the
                    // confirmSpeedup setting, which defaults to true, is false. Otherwise the
                    // player confirms through ConfirmDialogHelper, which is given the cost.
                    if (BaseAppConfig.initialized || !HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))
                    {
                        // Shows the loading indicator on the dialog's activity and plays the
                        // pick-up sound before the upgrade request is sent with the caller's
                        // callback.
                        LoadingIndicator.show(dialog.getActivity());
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                        ServerCommands.upgradeFormationInventory(callback);

                        // The popup needs a dismissed fragment with arguments and a known cost. It
                        // shows -cost as gold, and only when the player's hard currency at this
                        // moment covers the cost. Example: cost 50 with 80 gold shows -50; cost 50
                        // with 30 gold shows nothing, though the request has already been sent.
                        if (fragment != null && fragment.getArguments() != null && cost != -1) {
                            if (HCApplication.getDataStore().getHardCurrency() >= cost) { //Check if user gold is enough to unlock
                                RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(), new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -cost));
                            }
                        }
                    } else {
                        // Confirmation path: the same steps as the direct branch run only when the
                        // listener receives true; false leaves the upgrade unsent.
                        ConfirmDialogHelper.show(dialog.getContext(), dialog.getFragmentManager(), cost, new ConfirmDialogHelper.ConfirmDialogListener() {
                            public void onConfirmResult(boolean buttonIndex) {
                                if (buttonIndex) {
                                    LoadingIndicator.show(dialog.getActivity());
                                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                                    ServerCommands.upgradeFormationInventory(callback);

                                    // Same gold popup rule as the direct branch, checked after the
                                    // request is sent.
                                    if (fragment != null && fragment.getArguments() != null && cost != -1) {
                                        if (HCApplication.getDataStore().getHardCurrency() >= cost) { //Check if user gold is enough to unlock
                                            RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(), new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -cost));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // The dialog is shown only after the listener is attached, so any dismissal reaches it.
        HCDialogFragment.showDialogWithArgs(fm, dialog, args);
    }


    /**
     * Plain message dialog with red text and an ok button. It attaches no dismiss listener and has
     * no buy or unlock action.
     */
    public static void showMessageDialog(FragmentManager fm, String title, String message) {
        showDialog(fm, title, message, false);
    }

    /**
     * Plays the launcher blink animation on imageView and uses a listener to show the view when
     * the animation starts and hide it when it ends. Any exception while loading or starting the
     * animation is logged, not rethrown, and the view keeps its previous visibility.
     */
    public static void startLauncherBlink(final ImageView imageView, final Context context) {
        try{
            final Animation animation = AnimationUtils.loadAnimation(context, AnimRes.fade_in_out_launcher_blink_speed);
            imageView.startAnimation(animation);

            // The listener is attached after startAnimation. The view begins running the animation
            // on a later drawn frame, and onAnimationStart is reported then, so the listener is
            // already in place.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    imageView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The blink ends with the view cleared of its animation and invisible, so
                    // nothing is left on screen until the next blink makes it visible again.
                    imageView.clearAnimation();
                    imageView.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception e) {
            // The log tag is shared with startBoostBlink, so entries from both methods appear
            // under the same tag.
            Log.e("showIncreased", e.getMessage());
        }
    }

    /**
     * Red message dialog in which the ok button is replaced by buy-more and xlabs buttons. Their
     * handling is in showDialog.
     */
    public static void showMessageDialogWithBuy(final FragmentManager fm, String title, String message) {
        showDialog(fm, title, message, true);
    }

    /**
     * Builds a ConfirmUnlockDialogFragment with red message text and the unlock button off. With
     * isBuyVisible false, only the ok button is requested and no listener is attached, so
     * dismissing does nothing extra. With it true, a dismiss listener routes the pressed button:
     * buy-more opens the gold store, and xlabs opens the event store, on a matching tab when one
     * is found.
     */
    public static void showDialog(final FragmentManager fm, String title, String message, boolean isBuyVisible) {
        final Bundle args = new Bundle();
        final ConfirmUnlockDialogFragment dialog = new ConfirmUnlockDialogFragment();

        args.putString("dialogTitle", title);
        args.putString("dialogMessage", message);
        args.putInt("dialogMessageTextColor", ColorIds2.red_primary);

        args.putBoolean("show_ok_button", true);
        args.putBoolean("show_buy_more_button", isBuyVisible);
        args.putBoolean("show_unlock_button", false);
        // Overwrites the ok flag set above, so the ok button and the buy buttons are never
        // requested together.
        if (isBuyVisible == true) {
            args.putBoolean("show_ok_button", false);
            args.putBoolean("show_xlabs_button", true);

            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                public void onDismissed(HCDialogFragment fragment) {
                    // Buy-more is checked before xlabs. If neither was pressed, for example on a
                    // plain dismiss, the listener does nothing.
                    if (dialog.isBuyMoreClicked()) {
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                        // This Bundle shadows the outer args. The gold store gets only
                        // scrollToBottom false and is built with the "warcoms" argument.
                        final Bundle args = new Bundle();
                        final GoldStoreDialog dialogFragment = new GoldStoreDialog("warcoms", false);

                        args.putBoolean("scrollToBottom", false);
                        HCDialogFragment.showDialogWithArgs(fm, dialogFragment, args);
                    } else if (dialog.isXlabsClicked()) {
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                        // The event store tabs are sorted with EventComparator before the scan,
                        // and that order decides which tab wins when several match.
                        List<StoreTabItem> events = HCBaseApplication.currentComponentRegistry().getStoreTabItems("event");
                        Collections.sort(events, new EventComparator());

                        String tabName = "";
                        // The loop does not stop at a match. The last tab in sorted order that is
                        // active, belongs to an event store and has a display name containing the
                        // string resource sets tabName. Example: matching tabs A then B yield B's
                        // name.
                        for (StoreTabItem item : events) {
                            if (item.isActive() && item.tab.store.contains("event")) {
                                if (item.tab.displayName.contains(dialog.getResources().getString(StringIds.string_1192))) {
                                    tabName = item.tab.name;
                                }
                            }
                        }

                        // An empty tabName means no tab matched, so the event store opens without
                        // a preselected tab.
                        if (!tabName.equalsIgnoreCase("")) {
                            StoreDialogs.showEventStoreWithTab(fm, tabName);
                        } else {
                            StoreDialogs.showEventStore(fm);
                        }
                    }
                }
            });
        }
        HCDialogFragment.showDialogWithArgs(fm, dialog, args);
    }

    /**
     * Loads the real boost-change blink when realBlink is true, or the fake variant otherwise, and
     * starts it on imageView. Unlike startLauncherBlink, it sets no listener, so the view's
     * visibility is left as it was. Load or start failures are logged and swallowed.
     */
    public static void startBoostBlink(final ImageView imageView, final Context context, boolean realBlink) {
        try{
            Animation animation;
            if (realBlink) {
                animation = AnimationUtils.loadAnimation(context, AnimRes.fade_in_out_boostchange_blink);
            } else {
                animation = AnimationUtils.loadAnimation(context, AnimRes.fade_in_out_boostchange_blink_fake);
            }
            imageView.startAnimation(animation);
        } catch (Exception e) {
            Log.e("showIncreased", e.getMessage());
        }
    }

    /**
     * Sends the formation held in the data store's itemModel, together with its raw slot map,
     * through a WarRoomFormationTask on the application's database agent. Nothing is sent while
     * the formation is null. The slot map is passed as returned, even if it is null.
     */
    public static void submitWarRoomFormation() {
        FormationRoster formationRoster = HCApplication.getDataStore().itemModel;
        PlayerWarRoomFormation playerWarRoomFormation = formationRoster.getFormation();
        Map generals = formationRoster.getSlotMap();

        if (playerWarRoomFormation != null)
            new WarRoomFormationTask(HCBaseApplication.databaseAgent, playerWarRoomFormation, generals).execute(new DatabaseAgent.ParentValidator() {
                public boolean isRunning() {
                    return true;
                }
            });
    }

    /**
     * This method will sort the given arraylist so all generals which match the desired tier are at the beginning,
     * followed by the rest; both groups are sorted by boost.
     *
     * @param desiredTier       The desired tier you want to be put at the very beginning
     * @param oldSortedPlayerGeneralList The sorted array list you want to reorganize
     */
    public static ArrayList<PlayerGeneral> sortMatchingFirst(int desiredTier, ArrayList<PlayerGeneral> oldSortedPlayerGeneralList) {
        // Builds fresh lists, so the input keeps its order, and each group is re-sorted by
        // boostComparator whatever order the input had. Example: tiers 2, 1, 2 with desiredTier 2
        // give the two tier-2 generals ordered by boost, then the tier-1 general. An empty input
        // gives an empty list, and a null element throws on getTier().
        ArrayList<PlayerGeneral> matchesTier = new ArrayList<>();
        ArrayList<PlayerGeneral> notMatchesTier = new ArrayList<>();
        ArrayList<PlayerGeneral> newList = new ArrayList<>();

        for (PlayerGeneral general : oldSortedPlayerGeneralList) {
            if (general.getTier() == desiredTier) {
                matchesTier.add(general);
            } else {
                notMatchesTier.add(general);
            }
        }

        Collections.sort(matchesTier, boostComparator);
        Collections.sort(notMatchesTier, boostComparator);

        newList.addAll(matchesTier);
        newList.addAll(notMatchesTier);
        return newList;
    }

    /**
     * @param general The PlayerGeneral that needs to be evaluated.
     * @return returns true if the PlayerGeneral is injured, else false.
     */
    public static boolean isWounded(PlayerGeneral general) {
        // Wounded means getMaxLevel() is below getBaseCost(). Because isReady requires the two to
        // be equal, no general is both wounded and ready; one whose getMaxLevel() exceeds
        // getBaseCost() is neither. A null general throws here, unlike in isReady.
        return (general.getMaxLevel() < general.getBaseCost());
    }

    /**
     * @param general The PlayerGeneral that needs to be evaluated.
     * @return returns true if the PlayerGeneral is ready, such as Avaiable & Special, else false.
     */
    public static boolean isReady(PlayerGeneral general) {
        // Ready needs a non-null general with client data and a general entry, and getBaseCost()
        // equal to getMaxLevel(). Any exception from these getters yields false instead of
        // propagating, so callers can pass entries that have not been checked first.
        try {
            if (general != null && general.getClientData() != null && general.getGeneral() != null &&
                    general.getBaseCost() == general.getMaxLevel()) {
                return true;
            }
        }
        catch (Exception e) {
            return false;
        }

        return false;
    }

    public static boolean isAvailable(PlayerGeneral general) {
        // The short-circuit keeps isSpecial from being called on a null general, because isReady
        // already returns false for it.
        return isReady(general) && !general.isSpecial();
    }

    /**
     * Collects candidates from allGenerals that share origGeneral's rank and meet one of two
     * further tests. The result keeps input order and holds each qualifying general once. An empty
     * list is returned when origGeneral is null or isMaxedOut() is true.
     */
    public static ArrayList<PlayerGeneral> findSimilarGenerals(List<PlayerGeneral> allGenerals, PlayerGeneral origGeneral) {
        allGenerals.size();

        ArrayList<PlayerGeneral> similarGenerals = new ArrayList<>();

        if (origGeneral != null && !origGeneral.isMaxedOut()) {
	        for (int i = 0; i < allGenerals.size(); i++) {
	            PlayerGeneral candidateGeneral = allGenerals.get(i);

	            // Because && binds tighter than ||, the test reads as (special and same rank) or
	            // (same rank, both details present, same general id, and isSamePlayer false). A
	            // special candidate therefore qualifies without the id and isSamePlayer checks.
	            if (candidateGeneral.isSpecial() && origGeneral.getRank() == candidateGeneral.getRank() ||

                    origGeneral.getRank() == candidateGeneral.getRank() &&
                            candidateGeneral.getDetails() != null && origGeneral.getDetails() != null &&
                            origGeneral.getDetails().general.id == candidateGeneral.getDetails().general.id &&
                            !PlayerGeneral.isSamePlayer(origGeneral, candidateGeneral)) {
                    // This check also covers special candidates, so one without details is
                    // dropped. contains uses equals and scans the result for each match, so a
                    // general repeated in the input is added once.
                    if (candidateGeneral.getDetails() != null && !similarGenerals.contains(candidateGeneral)) {
                        similarGenerals.add(candidateGeneral);
                        candidateGeneral.getName();
                    }
                }
	        }
        }

        similarGenerals.size();
	    return similarGenerals;
	}

    /**
     * Returns the badge icon for the class, using the same registry and slot-name lookup as the
     * cell background. An unmatched class gets a transparent drawable.
     */
    public static Drawable getBadgeDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.icon_mutant_badge, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.icon_soldier_badge, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.icon_engineer_badge, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.icon_tactician_badge, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the bottom stripe drawable for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getBottomStripeDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bottomstripe_mutant, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bottomstripe_soldier, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bottomstripe_engineer, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bottomstripe_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the full general background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getGeneralBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.mutant_general_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.soldier_general_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.engineer_general_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.tactician_general_bg, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the selector background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getSelectorBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bg_mutant_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bg_soldier_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bg_engineer_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.bg_tactician_selector, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the class color as an ARGB int resolved from the color resources, using the shared
     * lookup. An unmatched class returns 0, which as an ARGB value is fully transparent, in line
     * with the transparent drawables the other getters return.
     */
    public static int getSlotColor(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getColor(context.getResources(), ColorIds2.mutant_general, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getColor(context.getResources(), ColorIds2.soldier_general, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getColor(context.getResources(), ColorIds2.engineer_general, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getColor(context.getResources(), ColorIds2.tactician_general, null);

        } else {
            return 0;
        }
    }

    /**
     * Returns the glowing plus drawable for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getGlowingPlusDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.glowing_plus_mutant, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.glowing_plus_soldier, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.glowing_plus_engineer, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.glowing_plus_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the type-name background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getTypenameBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.mutant_typename_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.soldier_typename_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.engineer_typename_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.tactician_typename_bg, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the badge background for the class, with the shared lookup and transparent fallback.
     */
    public static Drawable getBadgeBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.mutant_badge_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.soldier_badge_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.engineer_badge_bg, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.tactician_badge_bg, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns a new list of the non-null generals whose getMaxLevel() is below getBaseCost(), the
     * same test as isWounded. A null list gives an empty list and null elements are skipped, so
     * this method accepts inputs that isWounded would throw on.
     */
    public static List<PlayerGeneral> filterWounded(List<PlayerGeneral> allGenerals) {
        List<PlayerGeneral> woundedGenerals = new ArrayList<>();

        if (allGenerals != null) {
            for (PlayerGeneral general : allGenerals) {
                if (general != null && general.getMaxLevel() < general.getBaseCost()) {
                    woundedGenerals.add(general);
                }
            }
        }

        return woundedGenerals;
    }

    /**
     * Returns, in input order, the generals whose getDetails() is null. Unlike filterWounded, a
     * null list or a null element throws.
     */
    public static List<PlayerGeneral> filterUnassigned(List<PlayerGeneral> generals) {
        List<PlayerGeneral> result = new ArrayList<>();

        for (PlayerGeneral general : generals) {
           if (general.getDetails() == null)
               result.add(general);
        }

        return result;
    }

    /**
     * Returns the rank level background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getRankLevelBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.ranklevelbg_mutant, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.ranklevelbg_soldier, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.ranklevelbg_engineer, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.ranklevelbg_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the selector for the selected state of the class, with the shared lookup and
     * transparent fallback.
     */
    public static Drawable getSelectedBgSelectorDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_mutant_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_soldier_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_engineer_selector, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_tactician_selector, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the selected background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getSelectedBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_mutant, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_soldier, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_engineer, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the wide selected background for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getSelectedWideBgDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_mutant_wide, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_soldier_wide, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_engineer_wide, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.selectedbg_tactician_wide, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Formats number with the shared ChatTextFormatter.decimalFormat and wraps the text in a new
     * StringBuilder that callers can append to.
     */
    public static StringBuilder formatNumber(int type, double number, Context context) {
        return new StringBuilder().append(ChatTextFormatter.decimalFormat.format(number));
    }

    /**
     * Maps the class to a fixed index: soldier 1, engineer 2, tactician 3. Mutant and any
     * unmatched string both give 0, so 0 alone does not tell them apart. Example: a general whose
     * registry type name equals the engineer slot name gives 2.
     */
    public static int getSlotTypeIndex(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return 1;

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return 2;

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return 3;

        } else {
            return 0;
        }
    }

    /**
     * Collects, in data store order, the non-special generals whose getRank() equals tag. The
     * returned list is newly built, so changing it leaves the roster untouched.
     */
    public static List<PlayerGeneral> getGeneralsOfType(int tag) {
        List<PlayerGeneral> generals = new ArrayList<>();

        for (PlayerGeneral playerGeneral : HCApplication.getDataStore().itemModel.getGenerals()) {
            if (playerGeneral.getRank() == tag && !playerGeneral.isSpecial()) {
                generals.add(playerGeneral);
            }
        }
        return generals;
    }

    /**
     * Returns the top stripe drawable for the class, with the shared lookup and transparent
     * fallback.
     */
    public static Drawable getTopStripeDrawable(PlayerGeneral general, String classString, Context context) {
        if (general != null)
            classString = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank()).name.toLowerCase();

        if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.mutant_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.topstripe_mutant, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.soldier_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.topstripe_soldier, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.engineer_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.topstripe_engineer, null);

        } else if (classString.equalsIgnoreCase(context.getResources().getString(StringIds.tactician_slot_name))) {
            return ResourcesCompat.getDrawable(context.getResources(), DrawableResources.topstripe_tactician, null);

        } else {
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Applies the same test as filterAvailable plus getRank() equal to rank, in input order. A
     * null element is dropped because isReady returns false before isSpecial is reached.
     */
    public static List<PlayerGeneral> filterAvailableByType(List<PlayerGeneral> generalList, int rank) {
        List<PlayerGeneral> newList = new ArrayList<>();

        for (PlayerGeneral general : generalList) {
            if (isReady(general) && !general.isSpecial()) {
                if (general.getRank() == rank) {
                    newList.add(general);
                }
            }
        }
        return newList;
    }

    /**
     * Keeps the generals that are ready and not special, which is the isAvailable test, in input
     * order. Null elements are dropped because isReady returns false first, and an empty list
     * returns an empty list.
     */
    public static List<PlayerGeneral> filterAvailable(List<PlayerGeneral> generalList) {
        List<PlayerGeneral> newList = new ArrayList<>();

        for (PlayerGeneral general : generalList) {
            if (isReady(general) && !general.isSpecial()) {
               newList.add(general);
            }
        }
        return newList;
    }

    public static int getMaxBoostIndex(PlayerGeneral general) {
        GeneralEntry details = general.getDetails();

        // A general without details returns 0 here, before its stats info is read.
        if (details == null) {
            return 0;
        }

        List<GeneralBoost> boosts = general.getStatsInfo().getBoosts();

        int highestIndex = 0;
        for (GeneralBoost boost : boosts) {
            int romanIndex = ROMAN_NUMERALS.indexOf(boost.warcomSeries.trim());
            if (romanIndex > highestIndex) {
                highestIndex = romanIndex;
            }
        }
        return highestIndex;
    }
    /*
     * Comparators is used for sorting the user roster
     */
    public static class GeneralRankComparator implements Comparator<PlayerGeneral> {
        /**
         * Sorts by rank ascending, then name ascending, then getMaxRank() descending, then tier
         * descending, then client data id descending. Subclasses override this method and call it
         * as their final tie-break.
         */
        public int compareByRank(PlayerGeneral generalA, PlayerGeneral generalB) {
            // Each step subtracts, so a negative result puts generalA first. Example: ranks 1 and
            // 3 give -2, so the rank-1 general sorts first.
            int result;
            result = generalA.getRank() - generalB.getRank();
            if (result != 0) {
                return result;
            }

            // Sort by Alphabet
            result = generalA.getName().compareTo(generalB.getName());
            if (result != 0) {
                return result;
            }

            // Sort by Level
            result = generalB.getMaxRank() - generalA.getMaxRank();
            if (result != 0) {
                return result;
            }

            // Sort by Tier
            result = generalB.getTier() - generalA.getTier();
            if (result != 0) {
                return result;
            }


            // The last tie-break puts the larger uniqueId first, which gives distinct generals a
            // fixed order. Client data must be non-null here.
            return NumberComparisons.compareLongs(generalB.getClientData().uniqueId, generalA.getClientData().uniqueId);
        }

        public int compare(PlayerGeneral generalA, PlayerGeneral generalB) {
            // compareByRank is dispatched virtually, so a subclass override decides the order even
            // through this method.
            return compareByRank(generalA, generalB);
        }
    }

    /**
     * Orders by name ascending, then by uniqueId ascending, which is the opposite id direction
     * from the rank ordering.
     */
    public static class GeneralNameComparator implements Comparator<PlayerGeneral> {
        public int compareByName(PlayerGeneral generalA, PlayerGeneral generalB) {
            int result;
            try {
                // Any exception from the name comparison, such as one thrown for a null name, is
                // swallowed, and the ids decide instead.
                result = generalA.getName().compareTo(generalB.getName());
                if (result != 0) {
                    return result;
                }
            }
            catch (Exception e) {}

            // Client data must be non-null here, because nothing catches an exception at this
            // step.
            return NumberComparisons.compareLongs(generalA.getClientData().uniqueId, generalB.getClientData().uniqueId);
        }

        public int compare(PlayerGeneral generalA, PlayerGeneral generalB) {
            return compareByName(generalA, generalB);
        }
    }

    /**
     * Puts locked generals first, then applies the full rank ordering.
     */
    public static class ConfirmedFirstComparator extends GeneralRankComparator {
        public int compareByRank(PlayerGeneral generalA, PlayerGeneral generalB) {
            int result;
            // Example: generalA locked and generalB not gives 0 - 1 = -1, so generalA sorts first;
            // two locked or two unlocked generals give 0 and fall through.
            result = (generalB.isLocked() ? 1 : 0) - (generalA.isLocked() ? 1 : 0);
            if (result != 0) {
                return result;
            }

            return super.compareByRank(generalA, generalB);
        }

        public int compare(PlayerGeneral generalA, PlayerGeneral generalB) {
            return compareByRank(generalA, generalB);
        }
    }

    /**
     * Orders by client data currentLevel ascending, then by the rank ordering. Example: levels 5
     * and 9 give -4, so the level-5 general comes first.
     */
    public static class GeneralLevelComparator extends GeneralRankComparator {
        public int compareByRank(PlayerGeneral generalA, PlayerGeneral generalB) {
            int result;

            // Sort by Level
            result = generalA.getClientData().currentLevel - generalB.getClientData().currentLevel;
            if (result != 0) {
                return result;
            }

            return super.compareByRank(generalA, generalB);
        }

        public int compare(PlayerGeneral generalA, PlayerGeneral generalB) {
            return compareByRank(generalA, generalB);
        }
    }

    /**
     * Sorts by highest boost index, then getMaxRank(), then tier, then client data id, all
     * descending. Unlike its parent, it never falls back to rank or name.
     */
    public static class GeneralBoostComparator extends GeneralRankComparator {
        public int compareByRank(PlayerGeneral generalA, PlayerGeneral generalB) {
            int result;

            // The boost ordering applies only when both generals have details. Mixed and
            // detail-less pairs are handled below.
            if (generalA.getDetails() != null && generalB.getDetails() != null) {
                // Sort by Boost
                result = GeneralSlotUtils.getMaxBoostIndex(generalB) - GeneralSlotUtils.getMaxBoostIndex(generalA);
                if (result != 0) {
                    return result;
                }

                // Sort by Level
                result = generalB.getMaxRank() - generalA.getMaxRank();
                if (result != 0) {
                    return result;
                }

                // Sort by Tier
                result = generalB.getTier() - generalA.getTier();
                if (result != 0) {
                    return result;
                }

                // Puts the larger uniqueId first, matching the last step of the rank ordering.
                return NumberComparisons.compareLongs(generalB.getClientData().uniqueId, generalA.getClientData().uniqueId);
            }

            // A general with details sorts before one without. When both lack details, the pair
            // compares as equal. Collections.sort is stable, so such generals keep their relative
            // input order.
            if (generalA.getDetails() != null || generalB.getDetails() != null) {
                return generalA.getDetails() != null ? -1 : 1;
            }
            return 0;
        }

        public int compare(PlayerGeneral generalA, PlayerGeneral generalB) {
            // Delegates to this class's override, so callers using boostComparator get the boost
            // ordering and not the rank ordering.
            return compareByRank(generalA, generalB);
        }
    }
}
