package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GameNews;
import jp.talveren.warofnations.data.json.JsonParser;

/**
 * Pager of game news that advances to the next page every 8 seconds and records the ids of news it
 * shows.
 */
public class GameNewsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public NewsPagerAdapter adapter;
    public ViewPager pager;
    public View rootView;
    public Handler handler;

    /**
     * Ids of the news shown in the pager. When the fragment is destroyed they
     * are handed to the player data and cleared.
     */
    public final Collection shownNewsIds = HCBaseApplication.currentConnectionManager().getSeenGameNews();
    public int maxShownPosition = 0;

    // Pager dots
    public int currentPosition = -1;
    public ImageView[] dots;
    public int dotMargin = 0;
    public int dotSize = 0;

    // Callback handler for news - one per class.
    public class NewsResponseCallback extends CommandCallback{

        @Override
        public void onCommandSuccess(Object aResponse) {
            handleResponse((CommandResponse) aResponse);
        }

        @Override
        public void onCommandError(final boolean tryAgain, final String errorCode) {
            // The loading indicator is hidden on both the error and the success path.
            super.onCommandError(tryAgain, errorCode);
            LoadingIndicator.hide();
        }

        public void handleResponse(CommandResponse aResponse) {
            LoadingIndicator.hide();
            // Only a validated response replaces the stored news; otherwise the empty list set in
            // onCreateView stays.
            if (ResponseValidator.isSuccess(aResponse, getActivity())) {
                List<GameNews> news = JsonParser.optObjectList(aResponse.getReturnValue(), "game_news", GameNews.class);

                HCApplication.getDataStore().setGameNews(news);
                refreshNews();
            }
        }
    }

    public GameNewsFragment() {
        super();
    }

    /**
     * Inflates the layout, sets up the pager and requests the news from the server.
     *
     * @param aInflater UI tool used to convert XML resource of layout into functional UI
     * @param aContainer Parent view into which to place inflated layout resource
     * @param aSavedInstanceState saved state of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {

        //Reset the list of News to ignore and collect IDs again.
        HCApplication.getDataStore().setGameNews(new ArrayList<GameNews>());

        rootView = aInflater.inflate(R.layout.wbs_game_news_tabs, aContainer, false);

        //Capture a click on the pane, reset our delayed tap timer when touching the game views.
        View game_news_pane = rootView.findViewById(R.id.game_news_touch_pane);
        // Any touch cancels the pending auto advance; returning false lets the touch reach the
        // pager so swiping still works. The next onPageSelected schedules a new advance.
        game_news_pane.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View aView, MotionEvent aEvent) {
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                return false;
            }
        });

        // The adapter survives view recreation and uses the child fragment manager.
        if (adapter == null) {
            adapter = new NewsPagerAdapter(this.getChildFragmentManager());
        }
        pager = rootView.findViewById(R.id.game_news_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);

        dotMargin = (int) getResources().getDimension(R.dimen.pixel_4dp);
        dotSize = (int) getResources().getDimension(R.dimen.pixel_10dp);

        LoadingIndicator.show(this.getActivity());
        ServerCommands.getGameNews(new NewsResponseCallback());

        return rootView;
    }

    /**
     * Shows the stored news in the pager, or the empty news text if there is none.
     */
    public final void refreshNews()
    {
        List<GameNews> news = HCApplication.getDataStore().getGameNews();
        CustomTextView empty_news = rootView.findViewById(R.id.empty_gamenews);
        if (news.isEmpty()) {
            empty_news.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.swipe_left_to_view_text).setVisibility(View.GONE);
        }
        else {
            try {
                // onPageSelected uses the handler without a null check, so it must exist before
                // the first call below.
                handler = new Handler();
                adapter.setNews(news);
                adapter.notifyDataSetChanged();
                addDots(rootView.findViewById(R.id.view_page_count_dots));
                pager.setCurrentItem(0);
                // Called directly so the dots and the timer start even if the pager is already on
                // page 0.
                onPageSelected(0);
                empty_news.setVisibility(View.INVISIBLE);
            }
            catch (IllegalStateException ex) {
                Log.e(GameNewsFragment.class.getName(), ex.getLocalizedMessage().toString());
                // When the pager update fails the empty text is shown instead of the news.
                empty_news.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.swipe_left_to_view_text).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the page dots to match the number of news items available in adapter
     *
     * @param aPageDotContainer container that receives the page dots
     */
    private void addDots(LinearLayout aPageDotContainer)
    {
        // One dot per adapter page, all unselected until onPageSelected marks one.
        dots = new ImageView[adapter.getCount()];
        currentPosition = -1;
        if (dots.length > 0)
        {
            for (int i = 0; i < dots.length; i++)
            {
                dots[i] = new ImageView(requireContext());
                dots[i].setScaleType(ImageView.ScaleType.FIT_XY);
                dots[i].setImageResource(R.drawable.nonselecteditem_dot);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.setMargins(dotMargin, 0, dotMargin, 0);

                aPageDotContainer.addView(dots[i], params);
            }
        }
    }

    /**
     * Updates dots when user swipes and new page is displayed, and schedules
     * the switch to the next page.
     *
     * @param aPage position of the selected page
     */
    @Override
    public void onPageSelected(final int aPage)
    {
        int previous = currentPosition;
        if (previous >= 0)
            dots[previous].setImageResource(R.drawable.nonselecteditem_dot);
        currentPosition = aPage;
        dots[aPage].setImageResource(R.drawable.selecteditem_dot);

        // Record the news id of this page as seen.
        final int trackingId = adapter.getNewsId(aPage);
        if (trackingId > maxShownPosition) {
            maxShownPosition = aPage;
            shownNewsIds.add(trackingId);
        }

        // Cancelling first keeps at most one pending advance.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page; with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
                int newIndex = (aPage + 1) % adapter.getCount();
                pager.setCurrentItem(newIndex);
                // If the pager listener also fires for this page, the repeated call only replaces
                // the pending post.
                onPageSelected(newIndex);
            }
        }, 8000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Saved before the clear so this fragment's seen ids reach the player data.
        HCBaseApplication.currentConnectionManager().saveSeenGameNews(shownNewsIds);
        shownNewsIds.clear();
    }
}
