/*
 * Leaderboard screen for a round-based event, built on LeaderboardFragment. It reads
 * round-specific boards for the current league while the event runs and the whole-event boards
 * once it has ended. A horizontal strip of subleagues, paged six at a time by arrow buttons, lets
 * the player switch subleague, which reloads the list. The header shows the event title, the round
 * number and two countdowns. Round info is requested on resume and whenever a countdown runs out,
 * and it is applied on the UI thread when an onTOSRoundInfoUpdate event arrives. That listener is
 * registered in onStart and removed in onStop.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import jp.talveren.uilib.image.AlphaClickableImageView;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.result.TOSRoundResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.tos.TosRoundRewardFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.SelectSubleaguesAdapter;

public class TosLeaderboardFragment extends LeaderboardFragment implements SelectSubleaguesAdapter.SubleagueSelectorInterface {

    public RelativeLayout subleagueLayout;

    public RecyclerView subleaguesRecyclerView;
    public SelectSubleaguesAdapter subleagueAdapter;
    public AlphaClickableImageView pageLeftButton;
    public AlphaClickableImageView pageRightButton;
    public LinearLayoutManager layoutManager;
    /**
     * One label per subleague, numbered from 1, in the order shown in the strip.
     */
    public ArrayList subleagues;

    public TextView titleTextView;
    public TextView roundTextView;
    public HCTimerTextView timerTextView;
    public HCTimerTextView nextRoundTimerTextView;

    public View prizesButton;


    @Override
    public int getLayoutResId() {
        return R.layout.wbs_leaderboard_tos;
    }
    @Override
    public boolean isEventOpen(LocalEvent event) {
        // Reports the event as open whatever its state.
        return (true);
    }
    @Override
    public LeaderboardInfo getLeaderboardInfo(LeaderboardTab leaderboardTab) {
        // After the event ends, it uses the whole-event info for the metric. Before that, it uses
        // the current round's info for this league.
        return event.isEnded() ? event.getInfoByName(leaderboardTab.metric) : event.getRoundInfo(leaderboardTab.metric, this.leagueId);
    }
    @Override
    public Map getLeaderboards() {
        return event.getLeaderboardMapForRound(this.leagueId);
    }
    @Override
    public boolean hasTotalPowerColumn(String metric) {
        // Only the "xplayer" metric gets a total power column.
        return "xplayer".equals(metric);
    }

    @Override
    public boolean hasStarColumn(String metric) {
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = super.onCreateView(inflater, viewGroup, savedInstance);
        if (this.event != null) {
            // The refresh interval is overwritten with the shared game property every time the
            // view is created.
            this.event.refreshInterval = HCApplication.getDataStore().sharedGameProperty.tosRefreshInterval;
        }
        this.initSubleagueViews(view);
        return view;
    }
    public final void initSubleagueViews(View view) {
        this.subleagueLayout = view.findViewById(R.id.subleague_layout);
        this.subleaguesRecyclerView = view.findViewById(R.id.subleagues_recycler_view);
        this.pageLeftButton = view.findViewById(R.id.page_left_button);
        this.pageRightButton = view.findViewById(R.id.page_right_button);
        this.layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The subleague count comes from the session map under the league id as a string. A
        // missing, null or non-numeric value leaves it at 0, and then the strip is hidden.
        int subleagueCount = 0;
        try {
            subleagueCount = Integer.parseInt((String) HCApplication.getDataStore().currentSession().get(String.valueOf(this.leagueId)));
        }
        catch(Exception ignored) {
        }

        if(subleagueCount <= 0 || this.event == null || this.event.isEnded()) {
            this.subleagueLayout.setVisibility(View.GONE);
            return;
        }

        this.subleagues = new ArrayList();
        int index;
        for(index = 1; index <= subleagueCount; ++index) {
            this.subleagues.add(this.getResources().getString(R.string.subleague_label, new Object[]{
                    index}));
        }

        this.subleagueAdapter = new SelectSubleaguesAdapter(this.getContext(), this.subleagues);
        this.subleagueAdapter.setListener(this);
        this.subleagueAdapter.setCurrentSubleague(this.leagueId);
        this.subleaguesRecyclerView.setLayoutManager(this.layoutManager);
        this.subleaguesRecyclerView.setAdapter(this.subleagueAdapter);
        // Scrolls to the player's subleague, whose id is 1-based. With 5 subleagues, id 5 scrolls
        // to index 4, and id 6 does not scroll.
        if(this.subleagues.size() > HCApplication.getDataStore().player.subleagueId - 1) {
            this.subleaguesRecyclerView.scrollToPosition(HCApplication.getDataStore().player.subleagueId - 1);
        }
        this.subleaguesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the arrows in step with manual swipes as well as button paging.
                updatePageArrows();
            }
        });
        this.pageLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Steps back by six from the first visible item, clamped at 0. If the first
                // visible item is 4, this scrolls to 0.
                TosLeaderboardFragment.this.subleaguesRecyclerView.smoothScrollToPosition(Math.max(TosLeaderboardFragment.this.layoutManager.findFirstVisibleItemPosition() - 6, 0));
                updatePageArrows();
            }
        });
        this.pageRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Steps forward by 6, clamped to the last index. With 10 entries and the last visible at 7
                // this gives min(13, 9) = 9.
                TosLeaderboardFragment.this.subleaguesRecyclerView.smoothScrollToPosition(Math.min(TosLeaderboardFragment.this.layoutManager.findLastVisibleItemPosition() + 6, TosLeaderboardFragment.this.subleagues.size() - 1));
                updatePageArrows();
            }
        });
        this.subleagueLayout.setVisibility(View.VISIBLE);
    }
    public final void updatePageArrows() {
        // The left arrow is hidden while the first visible item is 0, the right one while the last
        // visible item is the last index.
        if(this.layoutManager.findFirstVisibleItemPosition() == 0) {
            this.pageLeftButton.setVisibility(View.INVISIBLE);
        }
        else {
            this.pageLeftButton.setVisibility(View.VISIBLE);
        }

        if(this.layoutManager.findLastVisibleItemPosition() == this.subleagues.size() - 1) {
            this.pageRightButton.setVisibility(View.INVISIBLE);
            return;
        }

        this.pageRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPrizesButtonShown() {
        return true;
    }
    /**
     * The prizes button is looked up in rootView, not in the header view passed in, and it opens
     * the round reward dialog.
     */
    @Override
    public void bindEventHeader(View view) {
        if(this.event != null) {
            HCAsyncImageView iconView = view.findViewById(R.id.icon_event);
            iconView.loadImage(ImagePaths.getEventImagePath(this.event.event.baseCacheKey));
            this.titleTextView = view.findViewById(R.id.title_textview);
            this.roundTextView = view.findViewById(R.id.round_textview);
            this.prizesButton = this.rootView.findViewById(R.id.prizes_button);
            this.prizesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    HCDialogFragment.showDialog(TosLeaderboardFragment.this.getActivity().getSupportFragmentManager(), new TosRoundRewardFragment());
                }
            });
            // Before the event starts, a fixed notice replaces the event title.
            if(this.event.isPreEvent()) {
                this.titleTextView.setText("EVENT NOT YET STARTED");
            }
            else {
                this.titleTextView.setText(this.event.event.title);
            }
            this.timerTextView = view.findViewById(R.id.timer_textview);
            this.nextRoundTimerTextView = view.findViewById(R.id.nextround_timer_textview);
        }
    }

    /**
     * When the given countdown hits zero, fresh round info is requested, and that refreshes the
     * timers again.
     */
    private void bindTimeUpListener(HCTimerTextView timerView) {
        timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                TosLeaderboardFragment.this.requestLeaderboard();
            }
        });
    }

    /**
     * Sends the round info request without a callback. The results are applied when the
     * onTOSRoundInfoUpdate event reaches onEvent.
     */
    public final void requestLeaderboard() {
	    new TosRoundInfoRequest().send(this.event, null);
    }

    public final boolean isEventStarted() {
        // True when there is no event or the pre-event phase is over.
        boolean started = this.event == null || !this.event.isPreEvent()? true : false;
        return(started);
    }

    /**
     * Before the event starts, the leaderboard load is skipped and the list is shown, then hidden.
     */
    @Override
    public void checkAccessAndLoad() {
        if(this.isEventStarted()) {
            this.setLoadingVisible(true);
            super.checkAccessAndLoad();
            return;
        }

        this.showList();
        this.setLoadingVisible(false);
    }

    /**
     * true makes listView visible and false removes it from the layout with GONE.
     */
    public final void setLoadingVisible(boolean visible) {
        if(visible) {
            this.listView.setVisibility(View.VISIBLE);
            return;
        }

        this.listView.setVisibility(View.GONE);
    }

    /**
     * Chooses the header state from where now falls among the round's times. Before timeCreated,
     * the next-round timer counts to creation and the shown round is one less, clamped at 0, so
     * round 3 shows 2. Up to timeEnd, the main timer counts down. Up to timeNext, the next-round
     * timer counts down. After all of them, or if the times are null, fixed texts are shown. Each
     * running countdown gets a time-up listener, and the idle timer's listener is cleared.
     */
    public final void showRoundTimers(TOSRoundResult round) {
        if(!this.isHeaderShown()) {
            return;
        }

        long now = HCBaseApplication.currentResourceManager().currentTimeMillis();
        if(this.event != null) {
            int displayedRound = round.round;
            if(round.timeCreated != null && now <= round.timeCreated.getTime()) {
                this.timerTextView.setText("__:__");
                this.timerTextView.setOnTimeUpListener(null);
                this.nextRoundTimerTextView.setEndTime(round.timeCreated.getTime());
                this.nextRoundTimerTextView.setFixedFieldsNum(3);
                this.nextRoundTimerTextView.startTimer(1000);
                this.bindTimeUpListener(this.nextRoundTimerTextView);
                displayedRound = Math.max(0, round.round - 1);
            }
            else if(round.timeEnd != null && now <= round.timeEnd.getTime()) {
                this.timerTextView.setEndTime(round.timeEnd.getTime());
                this.timerTextView.setFixedFieldsNum(3);
                this.timerTextView.startTimer(1000);
                this.bindTimeUpListener(this.timerTextView);
                this.nextRoundTimerTextView.setText("__:__");
                this.nextRoundTimerTextView.setOnTimeUpListener(null);
            }
            else if(round.timeNext != null && now <= round.timeNext.getTime()) {
                this.timerTextView.setText("__:__");
                this.timerTextView.setOnTimeUpListener(null);
                this.nextRoundTimerTextView.setEndTime(round.timeNext.getTime());
                this.nextRoundTimerTextView.setFixedFieldsNum(3);
                this.nextRoundTimerTextView.startTimer(1000);
                this.bindTimeUpListener(this.nextRoundTimerTextView);
            }
            else {
                this.timerTextView.setText("ROUND OVER");
                this.nextRoundTimerTextView.setText("DELAYED");
                this.timerTextView.setOnTimeUpListener(null);
                this.nextRoundTimerTextView.setOnTimeUpListener(null);
            }
            this.roundTextView.setText(": ROUND " + displayedRound);
        }
    }

    public final void applyRoundResult(TOSRoundResult result) {
        if(!this.isHeaderShown()) {
            return;
        }

        // Outside the event period, both timers are blanked and lose their listeners, so an expiry
        // cannot trigger requests.
        if(this.event != null && this.event.isDuringEvent()) {
            this.showRoundTimers(result);
            return;
        }
        else {
            this.timerTextView.setText("__:__");
            this.timerTextView.setOnTimeUpListener(null);
            this.nextRoundTimerTextView.setText("__:__");
            this.nextRoundTimerTextView.setOnTimeUpListener(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requests round info on each resume so the header is current after returning to the
        // screen.
        this.requestLeaderboard();
    }
    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onTOSRoundInfoUpdate");
    }
    @Override
    public void onEvent(String event, Bundle bundle) {
        super.onEvent(event, bundle);
        if (event.equals("onTOSRoundInfoUpdate")) {
            // The result is read from the bundle before posting, and it is applied on the UI
            // thread because it touches views.
            final TOSRoundResult result = (TOSRoundResult) bundle.getSerializable(TOSRoundResult.class.getName());
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    TosLeaderboardFragment.this.applyRoundResult(result);
                }
            });
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(this.isHeaderShown()) {
            // Listeners are cleared while stopped so an expiring timer does not send requests.
            // This is only done when the header exists, because the timers are set up with it.
            this.timerTextView.setOnTimeUpListener(null);
            this.nextRoundTimerTextView.setOnTimeUpListener(null);
        }
        EventManager.getInstance().removeListener(this, "onTOSRoundInfoUpdate");
    }
    @Override
    public void onSubleagueSelected(int subleagueId) {
        // Stores the chosen subleague and reloads through the same start check as the first load.
        this.subleagueId = subleagueId;
        this.checkAccessAndLoad();
    }

}
