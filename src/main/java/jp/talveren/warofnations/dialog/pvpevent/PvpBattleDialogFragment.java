/*
 * Runs one PvP attack screen. It shows the player's and the opponent's armies, then counts down
 * ten ticks, during which the player can reorder armies through a swap dialog. It then sends the
 * first three loadout ids to the server and reveals the three rounds of the returned summary one
 * every three seconds. Last it shows the overall outcome and trophy changes and may leave a reward
 * pending. Two timers post events through EventManager, and onEvent reacts to them only between
 * onStart and onStop; countdown, individualIndex, battleResult and the flags carry progress across
 * those calls.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PvpOpponent;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BattleResponse;
import unnamed.BattleSummary;
import unnamed.CommandCallback;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.PlayerArmyModel;
import unnamed.PvpCommands;
import unnamed.PvpTierInfoDialog;
import unnamed.ResponseValidator;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.ColorIds2;
import unnamed.ArmySwapDialog;

/**
 * Acts as its own back-button listener, event listener and army-tap listener, so every user input
 * and timer tick arrives through the methods below.
 */
public class PvpBattleDialogFragment extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener, PvpArmiesBattleScreenAdapter.OnPvpArmyTapListener {

    /**
     * View references are filled in once by onCreateView; the methods below assume they are set
     * and use them without null checks.
     */
    public AutoResizeTextView statusText;
    public AutoResizeTextView playerNameText;
    public AutoResizeTextView trophyText;
    public AutoResizeTextView playerTrophyText;
    public AutoResizeTextView playerBattleResultText;
    public AutoResizeTextView opponentNameText;
    public AutoResizeTextView opponentTrophyText;
    public AutoResizeTextView pvpOpponentTrophyText;
    public AutoResizeTextView pvpOpponentBattleResultText;
    public ProgressBar progressBar;
    public AutoResizeTextView backButton;
    /**
     * Timer behind the pre-battle countdown; replaced on each startBattleTimer call and set to
     * null by stopBattleTimer.
     */
    public Timer battleTimer;
    /**
     * Set once an outcome is final: results shown, server failure or invalid response. handleBack
     * only closes the screen when this is true, and army taps are ignored once it is set.
     */
    public boolean battleFinished = false;
    /**
     * Set when the round-by-round reveal starts; it is never cleared, so after the reveal begins
     * army taps stay disabled for the life of the fragment.
     */
    public boolean individualBattleRunning = false;
    public PvpArmiesBattleScreenAdapter playerArmiesAdapter;
    public PvpArmiesBattleScreenAdapter opponentArmiesAdapter;
    public HCAsyncImageView trophyIcon;
    public HCAsyncImageView playerTrophyIcon;
    public HCAsyncImageView opponentTrophyIcon;
    public HCAsyncImageView pvpOpponentTrophyIcon;
    public PvpOpponent opponent;
    /**
     * Raw list of PlayerArmyModel taken from the arguments; its order is the battle order, because
     * the swap handler reorders it and the attack sends its first three loadout ids.
     */
    public ArrayList playerArmies;
    public int currentTrophies;
    public RecyclerView playerArmiesRecycler;
    /**
     * Countdown ticks left. It runs from 10 to 0 on display ticks and then to -1 once the attack
     * is sent, so a negative value means the countdown is over and must not restart.
     */
    public int countdown = 10;
    public RecyclerView opponentArmiesRecycler;
    public RelativeLayout battleResultLayout;
    public RelativeLayout opponentBattleResultLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * countdown UI work is posted through it.
     */
    public final Handler handler = new Handler();
    /**
     * Index of the round being revealed, from 0 to 3. Reaching 3 ends the reveal, and onStart
     * resumes the reveal only while it is below 3.
     */
    public int individualIndex = 0;
    public TimerTask battleTimerTask;
    public Timer individualBattleTimer;
    public TimerTask individualBattleTimerTask;
    /**
     * Summary returned by the attack; handed to both adapters on each round and to
     * showBattleResult at the end.
     */
    public BattleSummary battleResult;
    /**
     * Trophy count at construction, before the attack. showBattleResult compares it with the count
     * after the server reply to decide whether a reward is pending.
     */
    public final int initialTrophies = HCApplication.getGameState().pvpModel.getTrophyCount();
    /**
     * True while a trophy gain still needs the claim-reward dialog; handleBack shows that dialog
     * instead of closing.
     */
    public boolean rewardPending = false;

    /**
     * Back does nothing while the countdown or battle is running. After the battle it first forces
     * the reward dialog if one is pending, and only then closes the screen.
     */
    @Override
    public void handleBack() {
        if (rewardPending) {
            showRewardDialog();
        } else if (battleFinished) {
            super.handleBack();
        }
    }

    /**
     * Only the back button registers this listener, so other views never reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            handleBack();
        }
    }

    /**
     * Reads the opponent and player armies from the arguments, binds all views and loads the
     * trophy image into all four icons. It hides the result panels until the battle ends, then
     * fills both army lists and starts the countdown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.pvp_battle_screen, container, false);
        // Both arguments must be present; the setup methods dereference opponent and playerArmies
        // directly.
        opponent = (PvpOpponent) getArguments()
                .getSerializable("pvpopponentobj");
        playerArmies = (ArrayList) getArguments()
                .getSerializable("pvpplayerarmylist");

        statusText = (AutoResizeTextView) view
                .findViewById(ViewIds2.battlestart_timer_textview);
        playerNameText = (AutoResizeTextView) view
                .findViewById(ViewIds2.player_name_textview);
        trophyText = (AutoResizeTextView) view
                .findViewById(ViewIds2.trophy_textview);
        playerTrophyText = (AutoResizeTextView) view
                .findViewById(ViewIds2.player_trophy_textview);
        playerBattleResultText = (AutoResizeTextView) view
                .findViewById(ViewIds2.player_battleresult_textview);
        opponentNameText = (AutoResizeTextView) view
                .findViewById(ViewIds2.opponent_name_textview);
        opponentTrophyText = (AutoResizeTextView) view
                .findViewById(ViewIds2.opponent_trophy_textview);
        pvpOpponentTrophyText = (AutoResizeTextView) view
                .findViewById(ViewIds2.pvpopponent_trophy_textview);
        pvpOpponentBattleResultText = (AutoResizeTextView) view
                .findViewById(ViewIds2.pvpopponent_battleresult_textview);
        trophyIcon = (HCAsyncImageView) view
                .findViewById(ViewIds2.trophy_icon);
        opponentTrophyIcon = (HCAsyncImageView) view
                .findViewById(ViewIds2.opponent_trophy_icon);
        playerTrophyIcon = (HCAsyncImageView) view
                .findViewById(ViewIds2.player_trophy_icon);
        pvpOpponentTrophyIcon = (HCAsyncImageView) view
                .findViewById(ViewIds2.pvpopponent_trophy_icon);
        // All four trophy icons show the image of the PvP trophy item.
        trophyIcon.loadImage(ImagePaths.getItemImagePath(
                HCBaseApplication.getDatabase().getItem(
                        HCApplication.getGameState().sharedGameProperty.pvpTrophyItemId).baseCacheKey));
        opponentTrophyIcon.loadImage(ImagePaths.getItemImagePath(
                HCBaseApplication.getDatabase().getItem(
                        HCApplication.getGameState().sharedGameProperty.pvpTrophyItemId).baseCacheKey));
        playerTrophyIcon.loadImage(ImagePaths.getItemImagePath(
                HCBaseApplication.getDatabase().getItem(
                        HCApplication.getGameState().sharedGameProperty.pvpTrophyItemId).baseCacheKey));
        pvpOpponentTrophyIcon.loadImage(ImagePaths.getItemImagePath(
                HCBaseApplication.getDatabase().getItem(
                        HCApplication.getGameState().sharedGameProperty.pvpTrophyItemId).baseCacheKey));
        progressBar = (ProgressBar) view
                .findViewById(ViewIds2.battle_progressbar);
        backButton = (AutoResizeTextView) view
                .findViewById(ViewIds2.back_button);
        backButton.setOnClickListener(this);
        battleResultLayout = view.findViewById(ViewIds2.pvp_battleresult_layout);
        opponentBattleResultLayout = view.findViewById(ViewIds2.pvpopponent_battleresult_layout);
        battleResultLayout.setVisibility(View.GONE);
        opponentBattleResultLayout.setVisibility(View.GONE);
        opponentArmiesRecycler = (RecyclerView) view.findViewById(
                ViewIds2.opponent_pvparmy_items_recycler_view);
        // Each list scrolls horizontally and has no item animator, so the adapters' repeated
        // refreshes during the reveal redraw rows without change animations.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        opponentArmiesRecycler.setLayoutManager(llm);
        opponentArmiesRecycler.setItemAnimator(null);
        playerArmiesRecycler = (RecyclerView) view.findViewById(
                ViewIds2.pvparmy_items_recycler_view);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        playerArmiesRecycler.setLayoutManager(llm2);
        playerArmiesRecycler.setItemAnimator(null);
        // Armies are set up before the timer starts, because the countdown's final tick reads
        // playerArmies and the adapters.
        setupArmies();
        // Hides the loading indicator that is presumably still showing from before this dialog
        // opened.
        LoadingIndicator.hide();
        // onStart calls startBattleTimer as well; since each start stops the previous timer, the
        // two calls leave one countdown running, not two.
        startBattleTimer();
        return view;
    }

    /**
     * The adapter receives the armyData of each model, not the models themselves. Only this
     * adapter gets a tap listener, which is how taps reach onPvpArmyTap.
     */
    public final void setupPlayerArmies() {
        playerArmiesAdapter = new PvpArmiesBattleScreenAdapter();
        ArrayList playerArmiesList = new ArrayList();
        for (PlayerArmyModel playerArmyModel : (ArrayList<PlayerArmyModel>) playerArmies) {
            playerArmiesList.add(playerArmyModel.armyData);
        }
        playerArmiesAdapter.setArmies(playerArmiesList);
        playerArmiesAdapter.setOnArmyTapListener(this);
        playerArmiesAdapter.setContext(getContext());
        playerArmiesAdapter.setOpponent(false);
        playerArmiesRecycler.setAdapter(playerArmiesAdapter);
        playerNameText.setText(HCApplication.getGameState().player.playerName);
        // Shows the trophy count before the battle; showBattleResult rewrites it after the server
        // reply.
        trophyText.setText(String.valueOf(HCApplication.getGameState().pvpModel.getTrophyCount()));
    }

    public final void setupArmies() {
        setupPlayerArmies();
        setupOpponentArmies();
    }

    /**
     * The opponent's loadouts go to the adapter as they arrive in the PvpOpponent, and no tap
     * listener is set on this adapter.
     */
    public final void setupOpponentArmies() {
        opponentArmiesAdapter = new PvpArmiesBattleScreenAdapter();
        opponentArmiesAdapter.setArmies(opponent.loadouts);
        opponentArmiesAdapter.setContext(getContext());
        opponentArmiesAdapter.setOpponent(true);
        opponentArmiesRecycler.setAdapter(opponentArmiesAdapter);
        opponentNameText.setText(opponent.playerName);
        opponentTrophyText.setText(String.valueOf(opponent.trophyCount));
    }

    /**
     * Rebuilds the adapter's list from playerArmies after a swap so the rows follow the new order;
     * the adapter and its listener are kept.
     */
    public final void refreshPlayerArmies() {
        ArrayList playerArmiesList = new ArrayList();
        for (PlayerArmyModel playerArmyModel : (ArrayList<PlayerArmyModel>) playerArmies) {
            playerArmiesList.add(playerArmyModel.armyData);
        }
        playerArmiesAdapter.setArmies(playerArmiesList);
        playerArmiesAdapter.refresh();
    }

    /**
     * Builds a confirm dialog with no cancel and no close button that cannot be dismissed by back.
     * The only way out is confirming, which clears the pending reward and then closes this screen.
     */
    public final void showRewardDialog() {
        Bundle args = new Bundle();
        args.putInt("dialogTitle",
                StringIds.claim_your_reward_title);
        args.putInt("confirmButtonText",
                StringIds.string_448);
        args.putBoolean("hideCancel", true);
        args.putBoolean("hideCloseButton", true);
        args.putInt("titleTextColor", ColorIds2.yellow_primary);
        // The message is filled with the display name of the player's current PvP tier.
        args.putString("dialogMessage",
                getActivity().getResources().getString(StringIds.claim_your_reward_msg, HCApplication.getGameState().pvpModel.getTier().displayName));
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setCancelable(false);
        showDialogWithArgs(getActivity()
                .getSupportFragmentManager(), dialog, args);
        // The listener is added after the dialog is shown and acts only on a confirmed dismissal.
        dialog.addDismissListener(new OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment fragment) {
                if (dialog.isConfirmed()) {
                    // Cleared before handleBack, otherwise handleBack would open this same dialog
                    // again instead of closing the screen. The tier info dialog is then shown on
                    // top.
                    rewardPending = false;
                    handleBack();
                    showDialog(getActivity().getSupportFragmentManager(), new PvpTierInfoDialog());
                }
            }
        });
    }

    /**
     * Counts round wins and losses from the summary, colours both sides green or red, and shows
     * the trophy changes and updated totals. It then decides whether a reward is pending by
     * comparing trophies against the count at construction.
     */
    public final void showBattleResult(BattleSummary result) {
        progressBar.setVisibility(View.INVISIBLE);
        battleFinished = true;
        statusText.setText(statusText.getContext().getResources().getString(StringIds.pvp_battle_finished));
        // Notifies any listeners of that event; the game state was already updated by applyPvpInfo
        // before the reveal began.
        EventManager.getInstance().sendEvent("onPlayerTrophiesCountChanged");
        backButton.setVisibility(View.VISIBLE);
        int winWait = 0;
        int lossCount = 0;
        if (result != null) {
            try {
                JSONArray summaryArray = result.results;
                // Each entry equal to 1 counts as a player win and any other value as a loss; for
                // example [1, 0, 1] gives winWait 2 and lossCount 1. If reading an entry throws,
                // the counts gathered before it are kept.
                if (summaryArray.length() > 0) {
                    for (int i = 0; i < summaryArray.length(); i += 1) {
                        if (summaryArray.getInt(i) == 1) {
                            winWait += 1;
                        } else {
                            lossCount += 1;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Unequal counts decide the outcome directly. A tie, which includes a null or empty
        // summary with 0 and 0, falls back to attackerTrophyDiff: above zero counts as a win,
        // while zero, negative or a null result counts as a loss. Each branch gives the opponent
        // the opposite colour and the mirrored text, with the counts swapped.
        if (winWait != lossCount) {
            if (winWait > lossCount) {
                playerBattleResultText.setTextColor(ResourcesCompat.getColor(playerBattleResultText.getContext().getResources(), ColorIds2.green_primary, null));
                playerTrophyText.setTextColor(ResourcesCompat.getColor(playerTrophyText.getContext().getResources(), ColorIds2.green_primary, null));
                pvpOpponentBattleResultText.setTextColor(ResourcesCompat.getColor(pvpOpponentBattleResultText.getContext().getResources(), ColorIds2.red_primary, null));
                pvpOpponentTrophyText.setTextColor(ResourcesCompat.getColor(pvpOpponentTrophyText.getContext().getResources(), ColorIds2.red_primary, null));
                playerBattleResultText.setText(playerBattleResultText.getContext().getResources().getString(StringIds.pvp_winner_text, winWait, lossCount));
                pvpOpponentBattleResultText.setText(pvpOpponentBattleResultText.getContext().getResources().getString(StringIds.pvp_loser_text, lossCount, winWait));
            } else {
                playerBattleResultText.setTextColor(ResourcesCompat.getColor(playerBattleResultText.getContext().getResources(), ColorIds2.red_primary, null));
                playerTrophyText.setTextColor(ResourcesCompat.getColor(playerTrophyText.getContext().getResources(), ColorIds2.red_primary, null));
                pvpOpponentBattleResultText.setTextColor(ResourcesCompat.getColor(pvpOpponentBattleResultText.getContext().getResources(), ColorIds2.green_primary, null));
                pvpOpponentTrophyText.setTextColor(ResourcesCompat.getColor(pvpOpponentTrophyText.getContext().getResources(), ColorIds2.green_primary, null));
                playerBattleResultText.setText(playerBattleResultText.getContext().getResources().getString(StringIds.pvp_loser_text, winWait, lossCount));
                pvpOpponentBattleResultText.setText(pvpOpponentBattleResultText.getContext().getResources().getString(StringIds.pvp_winner_text, lossCount, winWait));
            }
        } else if (result != null && result.attackerTrophyDiff > 0) {
            playerBattleResultText.setTextColor(ResourcesCompat.getColor(playerBattleResultText.getContext().getResources(), ColorIds2.green_primary, null));
            playerTrophyText.setTextColor(ResourcesCompat.getColor(playerTrophyText.getContext().getResources(), ColorIds2.green_primary, null));
            pvpOpponentBattleResultText.setTextColor(ResourcesCompat.getColor(pvpOpponentBattleResultText.getContext().getResources(), ColorIds2.red_primary, null));
            pvpOpponentTrophyText.setTextColor(ResourcesCompat.getColor(pvpOpponentTrophyText.getContext().getResources(), ColorIds2.red_primary, null));
            playerBattleResultText.setText(playerBattleResultText.getContext().getResources().getString(StringIds.pvp_winner_text, winWait, lossCount));
            pvpOpponentBattleResultText.setText(pvpOpponentBattleResultText.getContext().getResources().getString(StringIds.pvp_loser_text, lossCount, winWait));
        } else {
            playerBattleResultText.setTextColor(ResourcesCompat.getColor(playerBattleResultText.getContext().getResources(), ColorIds2.red_primary, null));
            playerTrophyText.setTextColor(ResourcesCompat.getColor(playerTrophyText.getContext().getResources(), ColorIds2.red_primary, null));
            pvpOpponentBattleResultText.setTextColor(ResourcesCompat.getColor(pvpOpponentBattleResultText.getContext().getResources(), ColorIds2.green_primary, null));
            pvpOpponentTrophyText.setTextColor(ResourcesCompat.getColor(pvpOpponentTrophyText.getContext().getResources(), ColorIds2.green_primary, null));
            playerBattleResultText.setText(playerBattleResultText.getContext().getResources().getString(StringIds.pvp_loser_text, winWait, lossCount));
            pvpOpponentBattleResultText.setText(pvpOpponentBattleResultText.getContext().getResources().getString(StringIds.pvp_winner_text, lossCount, winWait));
        }
        // A null result shows 0 for both trophy changes.
        playerTrophyText.setText(String.valueOf(result != null ? result.attackerTrophyDiff : 0));
        pvpOpponentTrophyText.setText(String.valueOf(result != null ? result.defenderTrophyDiff : 0));
        trophyText.setText(String.valueOf(HCApplication.getGameState().pvpModel.getTrophyCount()));
        // The opponent's total is its pre-battle count from the arguments plus the defender
        // change; for example 1200 and -15 show 1185. The player's total instead comes from the
        // already updated game state.
        opponentTrophyText.setText(String.valueOf(opponent.trophyCount + (result != null ? result.defenderTrophyDiff : 0)));

        battleResultLayout.setVisibility(View.VISIBLE);
        opponentBattleResultLayout.setVisibility(View.VISIBLE);
        // Stored in currentTrophies, then compared with initialTrophies; an equal or lower count
        // never leaves a reward pending.
        currentTrophies = HCApplication.getGameState().pvpModel.getTrophyCount();
        // For example 980 before and 1010 after gives a gain, so the reward of the current tier is
        // pending unless its id appears in completedRewardIds.
        if (currentTrophies > initialTrophies) {
            boolean alreadyClaimed = false;
            try {
                // The claimed check only happens when the completed PvP rewards exist and parse to
                // a non-empty JSON array. Otherwise a trophy gain always leaves the reward of the
                // player's tier pending.
                if (HCApplication.getGameState().pvpCompletedReward != null && HCApplication.getGameState().pvpCompletedReward.completedPvpRewards != null
                        && new JSONArray(HCApplication.getGameState().pvpCompletedReward.completedPvpRewards).length() > 0) {
                    alreadyClaimed = HCApplication.getGameState().completedRewardIds.contains(HCApplication.getGameState().pvpModel.getTier().id);
                }
            } catch (JSONException e) {
                // A parse failure of the completed rewards is reported and treated as not claimed,
                // so the reward prompt still appears.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The back button is already visible at this point, so pressing it next shows the
            // reward dialog.
            rewardPending = !alreadyClaimed;
        } else {
            rewardPending = false;
        }
    }

    /**
     * Schedules the countdown as a daemon timer that first fires after one second and then every
     * second. Each run only sends an event, and onEvent does the work. Synchronized with the stop
     * methods so a start and a stop from different threads do not interleave.
     */
    public final synchronized void startBattleTimer() {
        stopBattleTimer();
        battleTimer = new Timer(true);
        battleTimerTask = new BattleTimerTask();
        // With countdown at 10, ticks one to ten show 9 down to 0, and tick eleven, about eleven
        // seconds after start, sends the attack.
        battleTimer.schedule(battleTimerTask, 1000, 1000);
    }

    /**
     * Marks the reveal as running and schedules a daemon timer whose first run comes after three
     * seconds, then every three seconds.
     */
    public final synchronized void startIndividualBattle() {
        individualBattleRunning = true;
        stopIndividualTimer();
        individualBattleTimer = new Timer(true);
        battleTimerTask = new IndividualBattleTimerTask();
        // Each fire sends onPvpIndividualBattleTimerTick. The tick handler stops this timer after
        // the third round, and runIndividualBattle restarts it for each earlier round.
        individualBattleTimer.schedule(battleTimerTask, 3000, 3000);
    }

    /**
     * Cancelling the Timer discards its scheduled tasks, and purge drops them from its queue. Both
     * fields are nulled so a later start begins fresh; safe to call when nothing is running.
     */
    public final synchronized void stopBattleTimer() {
        if (battleTimer != null) {
            battleTimer.cancel();
            battleTimer.purge();
            battleTimer = null;
        }

        if (battleTimerTask != null) {
            battleTimerTask.cancel();
            battleTimerTask = null;
        }
    }

    /**
     * Counterpart of stopBattleTimer for the reveal timer; called before every restart and from
     * onStop.
     */
    public final synchronized void stopIndividualTimer() {
        if (individualBattleTimer != null) {
            individualBattleTimer.cancel();
            individualBattleTimer.purge();
            individualBattleTimer = null;
        }

        if (individualBattleTimerTask != null) {
            individualBattleTimerTask.cancel();
            individualBattleTimerTask = null;
        }
    }

    /**
     * Starts one round of the reveal. It gives the summary to both adapters, names the player's
     * loadout at individualIndex in the status line, shows the progress bar and arms the
     * three-second timer whose tick shows that round's outcome.
     */
    public final void runIndividualBattle() {
        playerArmiesAdapter.setBattleSummary(battleResult);
        playerArmiesAdapter.refresh();
        opponentArmiesAdapter.setBattleSummary(battleResult);
        opponentArmiesAdapter.refresh();
        ArrayList playerArmiesList = new ArrayList();
        for (PlayerArmyModel playerArmyModel : (ArrayList<PlayerArmyModel>) playerArmies) {
            playerArmiesList.add(playerArmyModel.armyData);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Tries the localized text first. If that throws, it uses English text built from the
        // loadout's display name, or a generic line if the lookup fails too. It then sets the text
        // once more, named only when the index is inside the list and the loadout exists.
        try {
            statusText.setText(getContext().getString(StringIds.pvp_individual_loadout_battling, HCBaseApplication.getDatabase().getPvpLoadout(((PlayerArmy) playerArmiesList.get(individualIndex)).slotId).displayName));
        } catch (Exception e) {
            try {
                statusText.setText(HCBaseApplication.getDatabase().getPvpLoadout(((PlayerArmy) playerArmiesList.get(individualIndex)).slotId).displayName + " LOADOUT IS BATTLING WITH OPPONENT ARMY");
            } catch (Exception e2) {
                statusText.setText("PLAYER LOADOUT IS BATTLING WITH OPPONENT ARMY");
            }
            if(individualIndex < playerArmiesList.size() && HCBaseApplication.getDatabase().getPvpLoadout(((PlayerArmy) playerArmiesList.get(individualIndex)).slotId) != null) {
                statusText.setText(HCBaseApplication.getDatabase().getPvpLoadout(((PlayerArmy) playerArmiesList.get(individualIndex)).slotId).displayName + " LOADOUT IS BATTLING WITH OPPONENT ARMY");
            } else {
                statusText.setText("PLAYER LOADOUT IS BATTLING WITH OPPONENT ARMY");
            }
        }
        // Called for rounds 0, 1 and 2. With index 0 the player's first loadout is announced, and
        // three seconds later its result is shown and index 1 begins.
        startIndividualBattle();
    }

    /**
     * Dispatches the three events this fragment listens for; the timer and dialog threads that
     * send them never touch views directly.
     */
    @Override
    public void onEvent(final String type, Bundle data) {
        switch (type) {
            // Ignored when the fragment is not attached, so a tick that arrives after detaching
            // does not touch views.
            case "onPvpBattleTimerTick":
                if (isAdded()) {
                    // The pre-decremented value is copied into a final local so the posted
                    // runnable shows the number from this tick, not whatever countdown holds when
                    // it runs.
                    if (countdown > 0) {
                        final int remaining = --countdown;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Decremented on the same thread that made the check above; only
                                // the display happens on the handler's thread.
                                statusText.setText(Html.fromHtml(statusText.getContext().getResources().getString(StringIds.battle_timer_msg) + " <font color=red> " + remaining + "</font>", Html.FROM_HTML_MODE_LEGACY));
                            }
                        });
                    } else if (countdown == 0) {
                        // Moves countdown to -1 at once so a later tick matches neither branch and
                        // the attack is sent only once.
                        countdown--;
                        // Start the battle here
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllAbove(PvpBattleDialogFragment.this);
                                stopBattleTimer();
                                statusText.setText(statusText.getContext().getResources().getString(StringIds.pvp_battling));
                                // Only the first three armies in the current, possibly swapped,
                                // order are sent; fewer are sent if the list is shorter.
                                ArrayList selectedArmies = new ArrayList();
                                for (PlayerArmyModel army : (ArrayList<PlayerArmyModel>) playerArmies) {
                                    selectedArmies.add(army.getLoadoutId());
                                    if (selectedArmies.size() == 3) {
                                        break;
                                    }
                                }
                                LoadingIndicator.show(getContext());
                                // The reply arrives in BattleCommandCallback, which either starts
                                // the reveal or ends the screen with an error.
                                PvpCommands.finalizePvpAttack(new BattleCommandCallback(), opponent.playerId, selectedArmies);
                            }
                        });
                    }
                }
                break;
            // Swaps two armies by loadout id. The sender puts the army that was tapped and the
            // army chosen to trade places with into the bundle; their positions are looked up in
            // playerArmies and exchanged.
            case "onPvpSwapPlayerArmy":
                PlayerArmyModel playerArmyTobeSwapped = (PlayerArmyModel) data.getSerializable("player_army_tobeswapped");
                PlayerArmyModel playerArmyToSwapped = (PlayerArmyModel) data.getSerializable("player_army_to_swap");
                int playerArmyToSwappedIdx = -1;
                int playerArmyToBeSwappedIdx = -1;
                // Scans the whole list; when a loadout id appears more than once, the last match
                // wins.
                for (int i = 0; i < playerArmies.size(); i++) {
                    if (((PlayerArmyModel) playerArmies.get(i)).getLoadoutId() == playerArmyToSwapped.getLoadoutId()) {
                        playerArmyToSwappedIdx = i;
                    }
                    if (((PlayerArmyModel) playerArmies.get(i)).getLoadoutId() == playerArmyTobeSwapped.getLoadoutId()) {
                        playerArmyToBeSwappedIdx = i;
                    }
                }
                // Standard three-step swap through a temporary; for example positions 0 and 2 of
                // [A, B, C] give [C, B, A].
                PlayerArmyModel playerArmyModelTemp = (PlayerArmyModel) playerArmies.get(playerArmyToBeSwappedIdx);
                playerArmies.set(playerArmyToBeSwappedIdx, (PlayerArmyModel) playerArmies.get(playerArmyToSwappedIdx));
                playerArmies.set(playerArmyToSwappedIdx, playerArmyModelTemp);
                if (isAdded()) {
                    // The list is changed on the calling thread, but the adapter refresh and
                    // dismissing the top dialog run on the UI thread, and only while attached.
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            refreshPlayerArmies();
                            dismissTop();
                        }
                    });

                }
                break;
            // Fires three seconds after each round starts. It hides the progress bar, points both
            // adapters at round individualIndex to show its outcome, then moves to the next round
            // or ends the battle after the third.
            case "onPvpIndividualBattleTimerTick":
                if (isAdded()) {
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            playerArmiesAdapter.setBattleSummary(battleResult);
                            // The battle index is set before individualIndex is incremented, so
                            // the adapters show the round that just finished.
                            playerArmiesAdapter.setBattleIndex(individualIndex);
                            playerArmiesAdapter.refresh();
                            opponentArmiesAdapter.setBattleSummary(battleResult);
                            opponentArmiesAdapter.setBattleIndex(individualIndex);
                            opponentArmiesAdapter.refresh();
                            individualIndex++;
                            // Three rounds is fixed here, matching the three loadouts sent with
                            // the attack.
                            if (individualIndex == 3) {
                                // STOP it here
                                stopIndividualTimer();
                                showBattleResult(battleResult);
                            } else {
                                runIndividualBattle();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Runs on the timer's own thread and only sends an event; all state changes happen in onEvent.
     */
    public class BattleTimerTask extends TimerTask {
        @Override
        public void run() {
            EventManager.getInstance().sendEvent("onPvpBattleTimerTick");
        }
    }

    /**
     * Same pattern as BattleTimerTask, for the three-second round reveal.
     */
    public class IndividualBattleTimerTask extends TimerTask {
        @Override
        public void run() {
            EventManager.getInstance().sendEvent("onPvpIndividualBattleTimerTick");
        }
    }

    /**
     * Registers for the three events, then resumes whichever timer fits the current phase. The
     * countdown restarts from its current value, and an unfinished reveal restarts its full
     * three-second wait.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onPvpBattleTimerTick");
        EventManager.getInstance().addListener(this, "onPvpIndividualBattleTimerTick");
        EventManager.getInstance().addListener(this, "onPvpSwapPlayerArmy");
        // A countdown of zero or more means the attack has not been sent; -1 means the server
        // reply or reveal phase has begun.
        if (countdown >= 0) {
            startBattleTimer();
        } else if (individualBattleRunning && individualIndex < 3) {
            startIndividualBattle();
        }
    }

    /**
     * Timers stop and listeners are removed while the screen is not visible, so ticks neither run
     * nor change state until onStart resumes them.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopBattleTimer();
        stopIndividualTimer();
        EventManager.getInstance().removeListener(this, "onPvpBattleTimerTick");
        EventManager.getInstance().removeListener(this, "onPvpIndividualBattleTimerTick");
        EventManager.getInstance().removeListener(this, "onPvpSwapPlayerArmy");
    }

    /**
     * Called by the player adapter when an army is tapped. It opens the swap dialog listing every
     * other army, and the chosen pair comes back later as an onPvpSwapPlayerArmy event.
     */
    @Override
    public void onPvpArmyTap(PlayerArmyModel playerArmyModel) {
        // Taps are ignored once the outcome is final or the reveal has started.
        if (!battleFinished && !individualBattleRunning) {
            ArrayList playerArmiesToSwap = new ArrayList();
            for (PlayerArmyModel playerArmyModel1 : (ArrayList<PlayerArmyModel>) playerArmies) {
                // Armies are compared by loadout id, so every army with the tapped loadout id is
                // left out of the choices.
                if (playerArmyModel1.getLoadoutId() != playerArmyModel.getLoadoutId()) {
                    playerArmiesToSwap.add(playerArmyModel1);
                }
            }
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            Bundle args = new Bundle();
            // The keys written here differ from the keys read in the swap event handler, so the
            // swap dialog's event must carry its own bundle with the handler's keys.
            args.putSerializable("pvpplayerarmiestoswap", playerArmiesToSwap);
            args.putSerializable("pvpplayerarmytobeswapped", playerArmyModel);
            ArmySwapDialog playerArmySwapDialog = new ArmySwapDialog();
            showDialogWithArgs(getActivity()
                    .getSupportFragmentManager(), playerArmySwapDialog, args);
        }
    }

    /**
     * Receives the reply to finalizePvpAttack and moves the screen into the reveal or into a final
     * error state.
     */
    public class BattleCommandCallback extends CommandCallback {
        @Override
        public void onSuccess(Object response) {
            handleResponse((CommandResponse) response);
        }

        /**
         * A failed command ends the battle with the server's message shown and the back button
         * visible; no trophies change and no reward is set.
         */
        @Override
        public void onFailure(boolean retryable, String mesg) {
            super.onFailure(retryable, mesg);
            battleFinished = true;
            backButton.setVisibility(View.VISIBLE);
            statusText.setText(mesg);
        }

        /**
         * Hides the loading indicator in every branch before checking the reply, since the attack
         * showed it before sending.
         */
        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            if (ResponseValidator.validate(response, getActivity())) {
                BattleResponse battleResponse = new BattleResponse(response.getReturnValue());
                // A valid reply without player state or summary is handled like an invalid one: a
                // generic error text and an enabled back button.
                if (battleResponse.playerState == null || battleResponse.summary == null) {
                    battleFinished = true;
                    backButton.setVisibility(View.VISIBLE);
                    statusText.setText(statusText.getContext().getResources().getString(StringIds.string_1184));
                } else {
                    // Trophy state is applied before the reveal starts, so showBattleResult later
                    // reads the post-battle count from the game state.
                    HCApplication.getGameState().applyPvpInfo(battleResponse.playerState);
                    battleResult = battleResponse.summary;
                    runIndividualBattle();
                }
            } else {
                battleFinished = true;
                backButton.setVisibility(View.VISIBLE);
                statusText.setText(statusText.getContext().getResources().getString(StringIds.string_1184));
            }
        }
    }
}
