/*
 * Drives the list of world events shown in either the active tab or the past tab, rendering each
 * EventEntry as a card with image, title, countdown or end date, up to three top-ranked world
 * rewards, and hub and claim buttons. setItems loads the tab's stored set of seen event keys,
 * which controls each card's "new" flag, and saveSeenEvents writes the keys of every listed event
 * back to that same store. Binding a card also collects the unclaimed leaderboard ids into its
 * holder's rewardsList, which a later claim click sends to the server. Hub clicks open the event
 * dialog directly, or for tower events first look up the player's league through
 * LeagueResponseCallback. The adapter-wide needsTimerSync flag starts true and is only ever
 * cleared, so the chat model's events are refreshed at most once per adapter instance.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;
import jp.talveren.warofnations.data.json.result.LeaderboardRewardResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import org.json.JSONException;

public class SeenEventsTabAdapter extends ObjectListAdapter {
    /**
     * Built once when the class is initialised, using the locale current at that moment; ended
     * events show their end date through it instead of a running timer.
     */
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, LocaleManager.getCurrentLocale());
    public final LayoutInflater inflater;
    public final FragmentActivity activity;
    /**
     * Holds event keys (as built by ChatModel.buildEventKey) that the player has already seen in
     * this tab; a card shows its new flag only when its key is absent here.
     */
    private final Set seenEventIds = new HashSet<String>();
    private final String description;
    /**
     * Selects which persisted set is read in setItems and written in saveSeenEvents, so active and
     * past tabs track seen events independently.
     */
    private final boolean activeTab;
    /**
     * Shared by every view holder of this adapter; whichever bind reaches the check first triggers
     * the single events refresh and clears it.
     */
    private boolean needsTimerSync;

    public SeenEventsTabAdapter(FragmentActivity activity, boolean activeTab) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.activeTab = activeTab;
        // Format string filled by each RewardSlot with the buff percentage first and the buff name
        // second, so any translation must keep that argument order.
        this.description = activity.getString(StringIds.buff_description_with_percentage);
        needsTimerSync = true;
    }

    /**
     * Reloads the seen set before handing the items to the base class, so cards bound after this
     * call already see the stored keys.
     */
    @Override
    public void setItems(List itemList) {
        // Cleared first so keys from the other tab or from a previous load do not linger when the
        // stored set has shrunk.
        seenEventIds.clear();
        if (activeTab) {
            seenEventIds.addAll(HCBaseApplication.currentConnectionManager().getStringSet("seenWorldActiveEventIds"));
        } else {
            seenEventIds.addAll(HCBaseApplication.currentConnectionManager().getStringSet("seenWorldPastEventIds"));
        }
        super.setItems(itemList);
    }

    /**
     * Sets the claim button's text and enabled state for an ended event and refills the caller's
     * rewards list with every unclaimed leaderboard id among the player, xplayer, guild and xguild
     * rewards. The list is the holder's rewardsList, so its contents after the last bind are
     * exactly what a claim click sends.
     */
    private void applyRewardState(EventEntry event, TextView claimBtn, ArrayList rewards) {
        rewards.clear();
        long timeMs = HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
        long endTimeMs = event.getEndDate().getTime();
        // Get the rewardable delay end time too
        long delayEndMs =  endTimeMs + TimeDisplayHelper.hoursToMillis(event.getRewardableDelay());
        // If the rewardableDelay field is present but has a value of zero, then assume
        // that this event is using the default rewardable delay of fifteen minutes.
        if (TimeDisplayHelper.hoursToMillis(event.getRewardableDelay()) == 0) {
            delayEndMs += 900000;
        }
        // Only refreshes while the adapter-wide flag is still set, and clears it so later rows do
        // not repeat the refresh.
        if (delayEndMs <= timeMs && needsTimerSync) {
            HCApplication.getDataStore().chatModel.refreshEvents(activity);
            needsTimerSync = false;
        }
        // Each of the four reward kinds is handled the same way: a present reward counts toward
        // numRewarded whether claimed or not, and an unclaimed one also adds its id to the list
        // and to numPending.
        PlayerLeaderboardRewards playerReward = event.event.getPlayerRewards("player");
        boolean allRewarded = true;
        boolean hasReward = false;
        int numPending = 0;
        int numRewarded = 0;
        if (playerReward != null) {
            if (!playerReward.isRewarded) {
                rewards.add(playerReward.leaderboardId);
                ++numPending;
                allRewarded = false;
            }
            ++numRewarded;
            hasReward = true;
        }

        PlayerLeaderboardRewards xPlayerReward = event.event.getPlayerRewards("xplayer");
        if (xPlayerReward != null) {
            if (!xPlayerReward.isRewarded) {
                rewards.add(xPlayerReward.leaderboardId);
                ++numPending;
                allRewarded = false;
            }
            ++numRewarded;
            hasReward = true;
        }

        PlayerLeaderboardRewards guildReward = event.event.getPlayerRewards("guild");
        if (guildReward != null) {
            if (!guildReward.isRewarded) {
                rewards.add(guildReward.leaderboardId);
                ++numPending;
                allRewarded = false;
            }
            ++numRewarded;
            hasReward = true;
        }

        PlayerLeaderboardRewards xGuildReward = event.event.getPlayerRewards("xguild");
        if (xGuildReward != null) {
            if (!xGuildReward.isRewarded) {
                rewards.add(xGuildReward.leaderboardId);
                ++numPending;
                allRewarded = false;
            }
            ++numRewarded;
            hasReward = true;
        }

        // Example: player and guild rewards present with only guild unclaimed gives numRewarded 2
        // and numPending 1, so the button reads claim_reward and is enabled; with both unclaimed
        // numPending is 2 and it reads claim_all_reward.
        if (hasReward) {
            if (allRewarded) {
                claimBtn.setEnabled(false);
                // numRewarded counts reward kinds present, so a lone claimed reward reads
                // rewards_granted and two or more claimed ones read all_rewards_claimed.
                if (numRewarded == 1) {
                    claimBtn.setText(StringIds.rewards_granted);
                } else {
                    claimBtn.setText(StringIds.all_rewards_claimed);
                }
            } else {
                claimBtn.setText(StringIds.claim_reward);
                claimBtn.setEnabled(true);
                if (numPending > 1) {
                    claimBtn.setText(StringIds.claim_all_reward);
                }
            }
        } else if (endTimeMs < timeMs && delayEndMs > timeMs) {
            // no rewards yet, but the event has ended and the rewards delay is still running,
            // so the player might still get rewards.
            claimBtn.setText(StringIds.calculating_reward);
            claimBtn.setEnabled(false);
        } else {
            // Reached when there are no rewards and the event either has not yet ended or its
            // reward delay has run out.
            claimBtn.setText(StringIds.no_rewards);
            claimBtn.setEnabled(false);
        }
    }

    /**
     * Pairs a LocalEvent with its reward display list and an optional section header; the getters
     * read through to the event's definition and its wbsEvent timing.
     */
    public static class EventEntry {
        final LocalEvent event;
        final List rewards;
        String header;

        public EventEntry(LocalEvent event, List rewards) {
            this.event = event;
            this.rewards = rewards;
            // order the rewards by rank
            Collections.sort(rewards, new Comparator<RewardDisplayInfo>() {
                @Override
                public int compare(RewardDisplayInfo lhs, RewardDisplayInfo rhs) {
                    // Sorts the list passed in, in place, by ascending maxRanking so rank 1 comes
                    // first; equal ranks keep their relative order because Collections.sort is
                    // stable.
                    int leftRank = lhs.leaderboardReward.maxRanking;
                    int rightRank = rhs.leaderboardReward.maxRanking;
                    if (leftRank == rightRank) {
                        return 0;
                    } else if (leftRank < rightRank) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }

        String getName() {
            return event.event.name;
        }

        String getTitle() {
            return event.event.title;
        }

        /**
         * The same key format is used for the in-memory seen set and the persisted sets, so both
         * must be built through this method to match.
         */
        String getEventKey() {
            return ChatModel.buildEventKey(event.wbsEvent);
        }

        Date getEndDate() {
            return event.wbsEvent.endTime;
        }

        Date getStartDate() {
            return event.wbsEvent.startTime;
        }

        String getEventDescription() {
            return event.event.description;
        }

        /**
         * Returned boxed as given, and passed straight into TimeDisplayHelper.hoursToMillis by
         * applyRewardState.
         */
        Double getRewardableDelay() {
            return event.wbsEvent.rewardableDelay;
        }

        /**
         * Filters the rank-sorted list to leaderboardType "world", keeping that order; returns a
         * new list each call, empty when none match.
         */
        List getWorldRewards() {
            List worldRewards = new ArrayList();
            for (Iterator i = rewards.iterator(); i.hasNext(); ) {
                RewardDisplayInfo rewardDisplayInfo = (RewardDisplayInfo) i.next();
                if ("world".equals(rewardDisplayInfo.leaderboardReward.leaderboardType)) {
                    worldRewards.add(rewardDisplayInfo);
                }
            }
            return worldRewards;
        }

        boolean hasRewards() {
            return rewards.size() > 0;
        }

        /**
         * Both EXPIRED and POST_EVENT count as ended, which switches the card to a date, a claim
         * button and final standings.
         */
        boolean isEnded() {
            return (event.getState() == LocalEvent.EventState.EXPIRED || event.getState() == LocalEvent.EventState.POST_EVENT);
        }

        boolean isDuringEvent() {
            return (event.getState() == LocalEvent.EventState.DURING_EVENT);
        }

        boolean isPreEvent() {
            return (event.getState() == LocalEvent.EventState.PRE_EVENT);
        }

        void showLeaderboard(FragmentActivity activity, View senderView) {
            LocalEvent eventModel = HCApplication.getDataStore().chatModel.getEvent(event.event.id);
            LocalEventDialogs.showEventByState(activity, senderView, eventModel);
        }

        /**
         * The threshold is 5 * 24 * 3600000 = 432,000,000 ms, which still fits in an int; a 7-day
         * event (604,800,000 ms) is weekly, a 3-day one (259,200,000 ms) is not.
         */
        boolean isWeekly() {
            return (getEndDate().getTime() - getStartDate().getTime()) >= (5 * 24 * 3600000);
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    /**
     * Every row uses the same cell layout, whatever the view type.
     */
    @Override
    public WorldEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(LayoutIds.wbs_world_event_tab_cell, parent, false);
        return new WorldEventViewHolder(root);
    }

    /**
     * Saves the keys of all events currently in the list, not only the ones opened, so everything
     * listed now is treated as seen on the next setItems.
     */
    public void saveSeenEvents() {
        Set eventKeys = new HashSet<String>();
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            EventEntry eventEntry = (EventEntry) i.next();
            eventKeys.add(eventEntry.getEventKey());
        }
        if (activeTab) {
            ChatModel.saveStringSet("seenWorldActiveEventIds", eventKeys);
        } else {
            ChatModel.saveStringSet("seenWorldPastEventIds", eventKeys);
        }
    }

    /**
     * Reusable card view; default backgrounds and colours are captured once at construction so
     * each bind can undo the grey styling a previous bind may have applied.
     */
    public class WorldEventViewHolder extends ObjectListAdapter.BaseViewHolder implements View.OnClickListener {
        private final View.OnClickListener clickListener;
        private final TextView titleView;
        private final HCAsyncImageView imageView;
        private final View bodyView;
        private final View endTimerBackground;
        private final View newFlagView;
        private final View rewardContainer;
        private final TextView descriptionView;
        private final RewardSlot firstRewardSlot;
        private final RewardSlot secondRewardSlot;
        private final RewardSlot thirdRewardSlot;
        private final TextView hubButton;
        private final TextView claimButton;
        private final TextView endTimeLabel;
        private final HCTimerTextView endTimer;
        private final TextView headerView;
        /**
         * Owned by this holder and overwritten by applyRewardState on every bind of an ended
         * event; a claim click sends whatever it held after the most recent bind.
         */
        private ArrayList rewardsList;
        private final Drawable defaultNewFlagBackground;
        private final Drawable defaultTimerBackground;
        private final Drawable defaultHubBackground;
        private final ColorStateList defaultEndTimerColors;
        private final ColorStateList defaultEndTimeLabelColors;
        private final ColorStateList defaultHubColors;
        private final ColorStateList defaultTitleColors;
        private final ColorStateList defaultDescriptionColors;

        public WorldEventViewHolder(View root) {
            super(root);
            // Both buttons share one debounced listener that forwards to this holder's onClick,
            // which tells them apart by the view passed in.
            clickListener = new DebouncedClickListener(this);
            rewardsList = new ArrayList();

            headerView = root.findViewById(ViewIds2.event_header);
            bodyView = root.findViewById(ViewIds2.cell_body);
            imageView = root.findViewById(ViewIds2.world_event_image);
            endTimerBackground = root.findViewById(ViewIds2.timer_bg);
            newFlagView = root.findViewById(ViewIds2.new_flag_imageview);
            titleView = root.findViewById(ViewIds2.title);
            descriptionView = root.findViewById(ViewIds2.description);
            claimButton = root.findViewById(ViewIds2.claim_event_reward_button);
            hubButton = root.findViewById(ViewIds2.go_to_event_hub_button);
            endTimer = root.findViewById(ViewIds2.end_time);
            endTimeLabel = root.findViewById(ViewIds2.end_time_label);
            rewardContainer = root.findViewById(ViewIds2.reward_container);
            firstRewardSlot = new RewardSlot(root.findViewById(ViewIds2.first_event_reward_container));
            secondRewardSlot = new RewardSlot(root.findViewById(ViewIds2.second_event_reward_container));
            thirdRewardSlot = new RewardSlot(root.findViewById(ViewIds2.third_event_reward_container));
            // Read from the freshly inflated layout, so these are the layout's own styles before
            // any event-specific change.
            defaultNewFlagBackground = newFlagView.getBackground();
            defaultTimerBackground = endTimerBackground.getBackground();
            defaultHubBackground = hubButton.getBackground();
            defaultEndTimerColors = endTimer.getTextColors();
            defaultEndTimeLabelColors = endTimeLabel.getTextColors();
            defaultHubColors = hubButton.getTextColors();
            defaultTitleColors = titleView.getTextColors();
            defaultDescriptionColors = descriptionView.getTextColors();

            hubButton.setOnClickListener(clickListener);
            claimButton.setOnClickListener(clickListener);
        }

        /**
         * Order matters: timer and claim state are bound before the reward slots, and the grey
         * styling is applied last so it overrides the defaults restored just before it.
         */
        private void bindEvent(EventEntry entry) {
            imageView.loadImage(ImagePaths.getEventImagePath(entry.getName()));
            // A card is new only when its event key is missing from the seen set loaded in
            // setItems or added by a hub click.
            newFlagView.setVisibility(seenEventIds.contains(entry.getEventKey()) ? View.GONE : View.VISIBLE);

            titleView.setText(entry.getTitle());

            if (needsTimerSync) {
                HCApplication.getDataStore().chatModel.refreshEvents(activity);
                needsTimerSync = false;
            }

            bindTimer(entry);

            descriptionView.setText(entry.getEventDescription());

            // Set on every bind, which is why the body is not part of the default restore below;
            // the grey branch may still replace it.
            bodyView.setBackgroundResource(entry.isWeekly() ? DrawableIds.bg_weekly_leaderboard : DrawableIds.bg_regular_event);


            // A null header hides the header view, so only entries given a header by setHeader
            // start a visible section.
            String header = entry.getHeader();
            if(header != null){
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(header);
            } else{
                headerView.setVisibility(View.GONE);
            }

            if (entry.hasRewards()) {
                rewardContainer.setVisibility(View.VISIBLE);
                // Slots are blanked first so a recycled card never keeps rewards from its previous
                // event.
                firstRewardSlot.render(null);
                secondRewardSlot.render(null);
                thirdRewardSlot.render(null);
                for (Iterator i = entry.getWorldRewards().iterator(); i.hasNext(); ) {
                    RewardDisplayInfo reward = (RewardDisplayInfo) i.next();
                    // Only maxRanking values 1, 2 and 3 map to a slot; other ranks are skipped,
                    // and if two world rewards share a rank the later one in the sorted list wins.
                    switch (reward.leaderboardReward.maxRanking) {
                        case 1:
                            firstRewardSlot.render(reward);
                            break;
                        case 2:
                            secondRewardSlot.render(reward);
                            break;
                        case 3:
                            thirdRewardSlot.render(reward);
                            break;
                    }
                }
            } else {
                rewardContainer.setVisibility(View.GONE);
            }

            // Restores the captured defaults on every bind, since a recycled card may still carry
            // the grey look from a pending event.
            newFlagView.setBackground(defaultNewFlagBackground);
            endTimerBackground.setBackground(defaultTimerBackground);
            hubButton.setBackground(defaultHubBackground);
            imageView.setAlpha(1f);
            rewardContainer.setAlpha(1f);
            endTimer.setTextColor(defaultEndTimerColors);
            endTimeLabel.setTextColor(defaultEndTimeLabelColors);
            hubButton.setTextColor(defaultHubColors);
            titleView.setTextColor(defaultTitleColors);
            descriptionView.setTextColor(defaultDescriptionColors);
            List pendingIds = entry.event.pendingIds;
            Set lbIds = entry.event.getLeaderboardIds();
            // The grey styling needs a non-empty pending list and a leaderboard id set; if either
            // is missing the card stays in its default colours.
            if (pendingIds != null && pendingIds.size() > 0 && lbIds != null) {
                boolean pending = false;
                for (Iterator i = lbIds.iterator(); i.hasNext(); ) {
                    Integer lbId = (Integer) i.next();
                    // List.contains uses equals, and a boxed Integer never equals a Long, so the
                    // id is widened to long before the lookup.
                    if (pendingIds.contains(lbId.longValue())) {
                        pending = true;
                        break;
                    }
                }
                // grey out the cell while one of its leaderboards is pending
                if (pending) {
                    newFlagView.setBackground(newFlagView.getResources().getDrawable(DrawableIds.icon_new_grey));
                    bodyView.setBackground(bodyView.getResources().getDrawable(DrawableIds.bg_regular_event_grey));
                    endTimerBackground.setBackground(endTimerBackground.getResources().getDrawable(DrawableIds.bg_timer_grey));
                    hubButton.setBackground(hubButton.getResources().getDrawable(DrawableIds.btn_tertiary_disabled_grey));

                    // Image and rewards are faded to 30 % opacity rather than recoloured, while
                    // text is switched to gray_4.
                    imageView.setAlpha(0.3f);
                    rewardContainer.setAlpha(0.3f);
                    endTimer.setTextColor(endTimer.getResources().getColor(ColorIds2.gray_4));
                    endTimeLabel.setTextColor(endTimeLabel.getResources().getColor(ColorIds2.gray_4));
                    hubButton.setTextColor(hubButton.getResources().getColor(ColorIds2.gray_4));
                    titleView.setTextColor(titleView.getResources().getColor(ColorIds2.gray_4));
                    descriptionView.setTextColor(descriptionView.getResources().getColor(ColorIds2.gray_4));
                }
            }

            // onClick reads the entry back from the clicked view's tag, so both buttons must be
            // tagged on every bind.
            hubButton.setTag(entry);
            claimButton.setTag(entry);
        }

        /**
         * Ended events show a fixed date and a claim button; pre-events count down to the start
         * time and running events to the end time.
         */
        private void bindTimer(EventEntry entry) {
            if (entry.isEnded()) {
                endTimer.setText(dateFormat.format(entry.getEndDate()));
                claimButton.setVisibility(View.VISIBLE);
                // Fills rewardsList and the claim button state only for ended events; otherwise
                // the button is hidden and the list keeps its last contents.
                applyRewardState(entry, claimButton, rewardsList);
                hubButton.setText(StringIds.final_standings);
                endTimeLabel.setText(StringIds.world_event_ended);
            } else {
                claimButton.setVisibility(View.GONE);
                endTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                if (entry.isPreEvent()) {
                    endTimer.setEndTime(entry.getStartDate().getTime());
                    endTimeLabel.setText(StringIds.world_events_starts_in);
                } else {
                    endTimer.setEndTime(entry.getEndDate().getTime());
                    endTimeLabel.setText(StringIds.world_events_ends_in);
                }
                // Forces the text to update immediately so the recycled view does not show the
                // previous event's time.
                endTimer.updateText();
                hubButton.setText(StringIds.go_to_event_hub);
            }
        }

        @Override
        public void bind(Object object) {
            bindEvent((EventEntry) object);
        }

        @Override
        public void onClick(View senderView) {
            // A null tag means the view was never bound, and the click is ignored.
            final SeenEventsTabAdapter.EventEntry entry = (SeenEventsTabAdapter.EventEntry) senderView.getTag();
            if (entry == null) {
                return;
            }

            if (senderView == hubButton) {
                List pendingIds = entry.event.pendingIds;
                Set lbIds = entry.event.getLeaderboardIds();
                // a pending leaderboard blocks the hub of a running event
                if (pendingIds != null && pendingIds.size() > 0 && lbIds != null && lbIds.size() > 0) {
                    // Only checked when pending ids and leaderboard ids are both non-empty; an
                    // ended event with a pending leaderboard still goes on to the normal flow.
                    boolean pending = false;
                    for (Iterator i = lbIds.iterator(); i.hasNext(); ) {
                        Integer lbId = (Integer) i.next();
                        if (pendingIds.contains(lbId.longValue())) {
                            pending = true;
                            break;
                        }
                    }
                    if (pending && !entry.isEnded()) {
                        // The wait lasts until the player's next alliance pass.
                        long waitTime = HCApplication.getDataStore().player.allianceNextPassRefreshTime.getTime() - HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
                        // Integer division truncates, so 5,400,000 ms shows as 1 hour and anything
                        // under an hour shows as 0; the value is negative once the refresh time
                        // has passed.
                        int hours = (int) (waitTime / 3600000L);
                        String msg = activity.getString(StringIds.error_join_alliance_pass, hours);
                        jp.talveren.warofnations.dialog.DialogHelper.showMessage(activity, msg);
                        return;
                    }
                }

                // Tower events need the player's league before their dialog can open, so they
                // branch away here and never reach the direct leaderboard path below.
                if (entry.event.event.type.equals("tower")) {
                    LocalEvent towerEvent = HCApplication.getDataStore().chatModel.getEventByType("tower");
                    // The league lookup runs when no tower event is cached, when this card is a
                    // different tower event than the cached one, or when WarRules allows entry;
                    // the loading indicator is hidden in LeagueResponseCallback.
                    if (towerEvent == null || towerEvent.event.id != entry.event.event.id || WarRules.canEnterTowerEvent()) {
                        LoadingIndicator.show(activity);
                        ServerCommands.getPlayerLeagueInfo(entry.event.event.id, HCBaseApplication.getInstance().getStorage().player.playerId,
                                new LeagueResponseCallback(entry, senderView));
                        return;

                    } else if (entry.event.isLeagueAllocationInProgress()) {
                        // Reached only for the cached tower event when entry is not allowed;
                        // allocation in progress takes precedence over the ineligible message.
                        jp.talveren.warofnations.dialog.DialogHelper.showMessage(activity, "TOS_LEAGUE_ALLOCATION_IN_PROGRESS");
                        return;

                    } else {
                        jp.talveren.warofnations.dialog.DialogHelper.showMessage(activity, "NOT_ELIGIBLE_TO_PARTICIPATE_IN_TOS");
                        return;
                    }
                }

                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // Marks the event as seen in memory only, refreshing the list so its new flag
                // disappears; it is persisted only when saveSeenEvents runs.
                if (!seenEventIds.contains(entry.getEventKey())) {
                    seenEventIds.add(entry.getEventKey());
                    notifyDataSetChanged();
                }
                // Loads the current LocalEvent from the chat model by id rather than using the
                // entry's own copy.
                entry.showLeaderboard(activity, senderView);

            } else if (senderView == claimButton) {
                // The loading indicator shown here is hidden by the success and failure handlers.
                LoadingIndicator.show(activity);
                // Sends all ids gathered into rewardsList at the last bind, so one request claims
                // every pending reward kind for this event.
                ServerCommands.claimEventLeaderboardReward(rewardsList, "leaderboard",
                        new CommandCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                handleClaimResponse((CommandResponse) object);
                            }

                            @Override
                            public void onFailure(boolean cancelled, String errorMessage) {
                                // The failure path must also hide the indicator shown before the
                                // request, as the success path does in handleClaimResponse.
                                super.onFailure(cancelled, errorMessage);
                                LoadingIndicator.hide();
                            }

                            private void handleClaimResponse(CommandResponse response) {
                                LoadingIndicator.hide();
                                if (ResponseValidator.isSuccessful(response, activity)) {
                                    HCApplication.currentContextManager().playSound(GameSound.claimReward);

                                    // Compares against the localised claim_reward text: a single
                                    // pending claim reads rewards_granted afterwards, while the
                                    // claim-all text leads to all_rewards_claimed.
                                    if (claimButton.getText().toString().equals(activity.getString(StringIds.claim_reward))) {
                                        claimButton.setText(StringIds.rewards_granted);
                                    } else {
                                        claimButton.setText(StringIds.all_rewards_claimed);
                                    }
                                    claimButton.setEnabled(false);

                                    // The entry's event is updated from the server result before
                                    // the broadcast and list refresh, so the rebind sees the new
                                    // rewarded flags.
                                    LeaderboardRewardResult result = new LeaderboardRewardResult(response.getReturnValue());
                                    if (entry != null && entry.event != null) {
                                    	entry.event.applyRewardResult(result);
                                    }
                                    EventManager.getInstance().sendEvent("onWbsLeaderboardsChanged");
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        }

        /**
         * One of the three rank slots in a card; render(null) clears image, ordinal flag and text.
         */
        private class RewardSlot {
            private final HCAsyncImageView rewardImage;
            private final ImageView ordinalImage;
            private final TextView rewardDescription;

            private RewardSlot(View root) {
                rewardImage = root.findViewById(ViewIds2.event_reward_image);
                ordinalImage = root.findViewById(ViewIds2.ordinal_imageview);
                rewardDescription = root.findViewById(ViewIds2.event_reward_desc);
            }

            /**
             * The ordinal overlay is chosen from the reward's maxRanking, and the text fills the
             * adapter's description format with the world buff percentage and buff name.
             */
            private void render(RewardDisplayInfo reward) {
                if (reward != null) {
                    rewardImage.loadImage(ImagePaths.getItemImagePath(reward.buff.baseCacheKey));
                    ordinalImage.setImageResource(GameState.getFlagOverlay(reward.leaderboardReward.maxRanking));
                    String description = String.format(LocaleManager.getCurrentLocale(),
                            SeenEventsTabAdapter.this.description,
                            reward.getWorldBuffPercentage(),
                            reward.buff.name);
                    rewardDescription.setText(description);
                } else {
                    rewardImage.setImageDrawable(null);
                    ordinalImage.setImageDrawable(null);
                    rewardDescription.setText(null);
                }
            }
        }
    }

    /**
     * Handles the league lookup started by a tower event's hub click, remembering the entry and
     * the clicked view for the dialog it opens.
     */
    private class LeagueResponseCallback extends CommandCallback {
        EventEntry event;
        View view;

        public LeagueResponseCallback(EventEntry event, View view) {
            this.event = event;
            this.view = view;
        }

        @Override
        public void onSuccess(Object object) {
            handleLeagueResponse((CommandResponse) object);
        }

        @Override
        public void onFailure(boolean cancelled, String errorMessage) {
            super.onFailure(cancelled, errorMessage);
            LoadingIndicator.hide();
        }

        /**
         * Hides the loading indicator first in every outcome, then either opens the event with the
         * league or explains why the player has none.
         */
        void handleLeagueResponse(CommandResponse response) {
            LoadingIndicator.hide();
            // Stays 0 when the response fails validation or the JSON lacks the league fields,
            // which routes the call into the no-league branch.
            int leagueId = 0;
            int subLeagueId = 0;
            if (ResponseValidator.isSuccessful(response, activity)) {
                try {
                    leagueId = response.getReturnValue().getJSONObject("league_info").getInt("league_id");
                    subLeagueId = response.getReturnValue().getJSONObject("league_info").getInt("subleague_id");
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            // Example: a failed response leaves leagueId 0, so a pre-event shows the
            // allocation-in-progress message, a running event the ineligible message, and an ended
            // one the not-participated message.
            if (leagueId <= 0) {
                // no league assigned to the player
                if (event.isPreEvent()) {
                    // Casts the host activity to refresh the guild town on the map before showing
                    // the allocation message.
                    MapViewActivity mapViewActivity = (MapViewActivity) activity;
                    if (mapViewActivity != null) {
                        mapViewActivity.updateGuildTown();
                    }
                    DialogHelper.showMessage(activity, "TOS_LEAGUE_ALLOCATION_IN_PROGRESS");
                } else if (event.isDuringEvent()) {
                    DialogHelper.showMessage(activity, "NOT_ELIGIBLE_TO_PARTICIPATE_IN_TOS");
                } else if (event.isEnded()) {
                    DialogHelper.showMessage(activity, "NOT_PARTICIPATED_IN_THIS_EVENT");
                }
                return;
            }

            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Same seen marking as the direct hub path, applied only once a league was found.
            if (!seenEventIds.contains(event.getEventKey())) {
                seenEventIds.add(event.getEventKey());
                notifyDataSetChanged();
            }
            // The dialog is opened with the freshly read LocalEvent and both league and sub-league
            // ids from the response.
            LocalEvent eventModel = HCApplication.getDataStore().chatModel.getEvent(event.event.event.id);

            LocalEventDialogs.showEventWithLeague(activity, view, eventModel, leagueId, subLeagueId);
        }
    }

}
