/*
 * Shows an event's prizes in five leaderboard sections (world, xguild, guild, xplayer, player),
 * each a list of rank-range headers followed by the rewards for that range. The event arrives
 * serialized in the fragment arguments, and onCreateView builds the section lists from it. onStart
 * asks the server to claim the event's leaderboards and listens for leaderboard-change notices.
 * When a notice arrives, or when no claim request was sent, refreshHighlights pushes a reward id
 * per leaderboard into its adapter, which redraws that reward's rows highlighted. The listener
 * added in onStart is removed in onStop, which also dismisses the shared tooltip popup.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class GlobalConquestPrizesDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    /**
     * One adapter per leaderboard section; each stays null when its section has no rewards or the
     * dialog got no event.
     */
    public PrizeAdapter worldPrizes;
    public PrizeAdapter xguildPrizes;
    public PrizeAdapter guildPrizes;
    public PrizeAdapter xplayerPrizes;
    public PrizeAdapter playerPrizes;

    /**
     * Read from the arguments in onCreateView; when null, no sections are bound and onStart sends
     * no request.
     */
    public LocalEvent event = null;
    /**
     * Created in onCreateView and handed to every adapter, which shows reward tooltips through it.
     */
    public TooltipPopup loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);

        View view = inflater.inflate(getLayoutResId(), parent, false);

        loadingDialog = new TooltipPopup(getContext());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The event is looked up under the LocalEvent class name, so whoever builds the
            // arguments must store it under that same key.
            event = (LocalEvent) bundle.getSerializable(LocalEvent.class.getName());
        } else {
            event = null;
        }

        if (event != null) {
            bindPrizes(view);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering before the claim request is sent means a change notice that answers the
        // request cannot arrive before the listener exists.
        EventManager.getInstance().addListener(this, "onWbsLeaderboardsChanged");

        if (event != null) {
            LeaderboardResponseHandler responseHandler = new LeaderboardResponseHandler(getActivity(), event);
            // When a request does go out, highlighting waits for onEvent to receive the
            // leaderboard-change notice.
            boolean isSending = ServerCommands.claimLeaderboardsForEvent(event, responseHandler);

            if (!isSending) {
                // no request was sent, so highlight from the current leaderboards right away
                refreshHighlights();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventManager.getInstance().removeListener(this, "onWbsLeaderboardsChanged");
        // Dismisses any tooltip still showing once the dialog is no longer visible.
        loadingDialog.dismiss();
    }

    public int getLayoutResId() {
        return LayoutIds.global_conquest_prizes;
    }

    /**
     * The same leaderboard type strings are used again in refreshHighlights, so both sets of keys
     * must match for a section to be highlighted.
     */
    public void bindPrizes(View rootView) {
        List worldRewards = buildRewards(event, "world");
        List xguildRewards = buildRewards(event, "xguild");
        List guildRewards = buildRewards(event, "guild");
        List xplayerRewards = buildRewards(event, "xplayer");
        List playerRewards = buildRewards(event, "player");

        worldPrizes = setupPrizeSection(rootView, ViewIds2.prizes_world_vs_world, worldRewards, getString(StringIds.prizes_world_vs_world));
        xguildPrizes = setupPrizeSection(rootView, ViewIds2.prizes_global_alliance, xguildRewards, getString(StringIds.prizes_global_alliance));
        guildPrizes = setupPrizeSection(rootView, ViewIds2.prizes_local_alliance, guildRewards, getString(StringIds.prizes_local_alliance));
        xplayerPrizes = setupPrizeSection(rootView, ViewIds2.prizes_global_player, xplayerRewards, getString(StringIds.prizes_global_player));
        playerPrizes = setupPrizeSection(rootView, ViewIds2.prizes_local_player, playerRewards, getString(StringIds.prizes_local_player));
    }

    /**
     * Flattens one leaderboard's tiers into a single list: a header entry per tier, then one entry
     * per reward in that tier's reward group. Tiers are read in order, and each tier's lower bound
     * is the previous tier's maxRanking, starting from 0; with maxRanking values 1, 3 and 10 the
     * headers cover place 1, places 2 to 3 and places 4 to 10. A null tier list gives an empty
     * list, which hides the section.
     */
    public final List buildRewards(LocalEvent event, String leaderboardType) {
        List rewards = new ArrayList();
        List leaderboardRewards = event.getRewardsFor(leaderboardType);

        if (leaderboardRewards != null) {
            int minRanking = 0;

            for (LeaderboardReward reward : (List<LeaderboardReward>) leaderboardRewards) {
                String rankLabel = formatRankRange(minRanking, reward.maxRanking);
                rewards.add(new RewardEntry(rankLabel));
                minRanking = reward.maxRanking;

                List bundleRewards = HCBaseApplication.getGameData().getRewardsForGroup(reward.rewardGroupId);

                for (Reward bundleReward : (List<Reward>) bundleRewards) {
                    rewards.add(new RewardEntry(bundleReward));
                }
            }
        }

        return rewards;
    }

    /**
     * Labels the places after minRanking up to maxRanking. A gap above 1 gives a range from
     * minRanking + 1 to maxRanking (min 3, max 10 gives places 4 to 10); a gap of 1 or less, equal
     * bounds included, gives a single label for maxRanking alone.
     */
    public String formatRankRange(int minRanking, int maxRanking) {
        String toLabel = NumberUtils.formatOrdinal(getContext(), maxRanking);
        String rankLabel;

        if (maxRanking - minRanking > 1) {
            int fromRanking = minRanking + 1;
            String fromLabel = NumberUtils.formatOrdinal(getContext(), fromRanking);
            rankLabel = getString(StringIds.x_to_x_place, fromLabel, toLabel);
        } else {
            rankLabel = getString(StringIds.x_place, toLabel);
        }
        return rankLabel;
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        if (eventName.equals("onWbsLeaderboardsChanged")) {
            // The refresh ends in notifyDataSetChanged on the adapters, and Android views may only
            // be changed on the UI thread, so it is posted there.
            UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    refreshHighlights();
                }
            });
        }
    }

    /**
     * The value from getRewardAmount is compared with reward ids in PrizeAdapter.getView, not with
     * list positions. The null checks skip sections that were never given an adapter.
     */
    public void refreshHighlights() {
        if (event != null) {
            if (worldPrizes != null) {
                worldPrizes.setSelectedIndex(event.getRewardAmount("world", 0));
            }

            if (xguildPrizes != null) {
                xguildPrizes.setSelectedIndex(event.getRewardAmount("xguild", 0));
            }

            if (guildPrizes != null) {
                guildPrizes.setSelectedIndex(event.getRewardAmount("guild", 0));
            }

            if (xplayerPrizes != null) {
                xplayerPrizes.setSelectedIndex(event.getRewardAmount("xplayer", 0));
            }

            if (playerPrizes != null) {
                playerPrizes.setSelectedIndex(event.getRewardAmount("player", 0));
            }
        }
    }

    /**
     * Returns null when the section is hidden for lack of rewards, and refreshHighlights then
     * skips it. The title is set either way.
     */
    public PrizeAdapter setupPrizeSection(View rootView, int containerId, List rewards, String title) {
        View section = rootView.findViewById(containerId);
        TextView titleView = section.findViewById(ViewIds2.prize_title);
        View emptyIndicator;
        ListView prizesList;
        PrizeAdapter prizeAdapter = null;

        titleView.setText(title);

        if (rewards != null && !rewards.isEmpty()) {
            section.setVisibility(View.VISIBLE);
            emptyIndicator = section.findViewById(ViewIds2.no_data_textview);
            // The empty indicator is only hidden here; a section with no rewards is hidden whole
            // instead of showing it.
            emptyIndicator.setVisibility(View.GONE);

            prizesList = section.findViewById(ViewIds2.prize_list_view);
            prizeAdapter = new PrizeAdapter(getActivity(), rewards, loadingDialog);

            prizesList.setAdapter(prizeAdapter);
        } else {
            section.setVisibility(View.GONE);
        }

        return prizeAdapter;
    }

    /**
     * Backs one section's ListView with a mixed list of header entries and reward entries, drawing
     * each kind with its own row layout.
     */
    public static class PrizeAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final List prizes;
        public final Context context;
        public final TooltipPopup dialog;
        /**
         * Reward id to highlight; stays -1 until setSelectedIndex is called.
         */
        public int selectedIndex = -1;

        public PrizeAdapter(Context context, List prizes, TooltipPopup dialog) {
            this.context = context;
            this.prizes = prizes;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.dialog = dialog;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            // Makes the ListView rebind its visible rows so the highlight moves at once.
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // getRewardCount serves as the view type, with 0 meaning a header; ListView requires
            // every type to lie between 0 and getViewTypeCount() - 1.
            RewardEntry entry = (RewardEntry) prizes.get(position);

            if (entry == null) {
                return 0;
            }
            return entry.getRewardCount();
        }

        @Override
        public int getCount() {
            if (prizes != null) {
                return prizes.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            return prizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RewardEntry entry = (RewardEntry) getItem(position);
            PrizeCellHolder cellHolder;
            HeaderHolder headerHolder;
            View.OnClickListener clickListener;

            // ListView recycles rows by view type, so a non-null convertView in either branch
            // already has that branch's layout, and its tag holds the matching holder.
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutIds.header_cell, parent, false);
                    headerHolder = new HeaderHolder(convertView);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }

                headerHolder.headerText.setText(entry.getText());
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutIds.global_conquest_prize_cell, parent, false);
                    cellHolder = new PrizeCellHolder(convertView);
                    convertView.setTag(cellHolder);
                } else {
                    cellHolder = (PrizeCellHolder) convertView.getTag();
                }

                cellHolder.nameText.setText(entry.getName());
                cellHolder.icon.loadImage(entry.getImageUrl());

                cellHolder.quantityText.setText(convertView.getContext().getString(StringIds.string_1079, entry.getAmount()));

                // A fresh listener is set on every bind so that a recycled row shows the tooltip
                // for its current entry, not the one it displayed earlier.
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.showHtmlTooltip(v, entry.getDisplayName());
                        }
                    }
                };

                convertView.setOnClickListener(clickListener);

                // Both branches set a background, so a recycled row never keeps the highlight of
                // an earlier reward.
                if (entry.reward.id == selectedIndex) {
                    cellHolder.container.setBackgroundResource(DrawableResources.bg_prize_highlighted);
                } else {
                    cellHolder.container.setBackgroundResource(DrawableResources.num_owned_bg);
                }
            }

            return convertView;
        }

        /**
         * Keeps the header row's text view in the row's tag so rebinding needs no new lookup.
         */
        public class HeaderHolder {
            public TextView headerText;

            public HeaderHolder(View rowView) {
                this.headerText = rowView.findViewById(ViewIds2.header_textview);
            }
        }

        /**
         * Keeps a prize row's views in the row's tag so rebinding needs no new lookups.
         */
        public class PrizeCellHolder {
            public ViewGroup container;
            public HCAsyncImageView icon;
            public TextView nameText;
            public TextView quantityText;

            public PrizeCellHolder(View rowView) {
                this.container = rowView.findViewById(ViewIds2.cell_container);
                this.icon = rowView.findViewById(ViewIds2.icon_imageview);
                this.nameText = rowView.findViewById(ViewIds2.name_textview);
                this.quantityText = rowView.findViewById(ViewIds2.quantity_textview);
            }
        }
    }
}
