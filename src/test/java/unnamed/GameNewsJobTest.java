package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.GameNews;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GameNewsJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The main menu's Game News opens the news dialog on its news tab, which asks for the news
     * (get_game_news): the game data's two running news are its pages (the one that ended is not),
     * each showing its page; the player reads both (an answer with fewer news then shows from
     * their first page), and the menu counts no unread news.
     */
    @Test
    public void thePlayerReadsTheGameNews() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.mainmenu_gamenews).performClick();
        NewsDialogFragment dialog = GameStart.waitFor(activity, NewsDialogFragment.class);
        String tab = dialog.getString(StringIds.game_news);
        GameStart.waitUntil("the news tab shows", () -> dialog.getChildFragmentManager().findFragmentByTag(tab) != null);
        GameNewsFragment news = (GameNewsFragment) dialog.getChildFragmentManager().findFragmentByTag(tab);
        GameStart.waitUntil("the news arrive", () -> news.adapter.getCount() > 0);

        assertEquals(2, news.adapter.getCount());
        assertEquals(2, HCApplication.getDataStore().getGameNews().size());
        assertEquals(View.INVISIBLE, news.rootView.findViewById(ViewIds2.empty_gamenews).getVisibility());
        assertEquals(2, ((android.view.ViewGroup) news.rootView.findViewById(ViewIds2.view_page_count_dots)).getChildCount());
        assertEquals("http://localhost:" + server.port() + "/news/6000", page(news, 6000));
        // A link of the page that no installed app opens (mail, with no mail app) is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView view = pageView(news, 6000);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:news@example.com"));
        shadowOf(activity.getApplication()).checkActivities(false);

        news.pager.setCurrentItem(1);
        assertEquals("http://localhost:" + server.port() + "/news/6001", page(news, 6001));
        // An answer with fewer news, the second page shown (as on the tab's view made again),
        // shows from their first page.
        List<GameNews> both = HCApplication.getDataStore().getGameNews();
        HCApplication.getDataStore().setGameNews(new ArrayList<>(both.subList(0, 1)));
        news.refreshNews();
        assertEquals(0, news.pager.getCurrentItem());
        HCApplication.getDataStore().setGameNews(both);

        dialog.getView().findViewById(ViewIds2.close_button).performClick();
        GameStart.waitUntil("the news dialog closes", () -> GameStart.find(activity, NewsDialogFragment.class) == null);
        assertEquals(0, UnreadNewsCounter.countUnreadNews());
    }

    /** The web page the pager's page for the news shows, once the pager has laid it out. */
    private static String page(GameNewsFragment news, int id) throws InterruptedException {
        ViewPager pager = news.pager;
        GameStart.waitUntil("the news page shows", () -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 800, 600);
            return pageView(news, id) != null;
        });
        // The page's address carries the player's language.
        return shadowOf(pageView(news, id)).getLastLoadedUrl().replaceFirst("\\?.*", "");
    }

    private static WebView pageView(GameNewsFragment news, int id) {
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (page instanceof WbsEventCalendarFragment && page.getArguments().getString("url").endsWith("/news/" + id)) {
                return ((WbsEventCalendarFragment) page).webView;
            }
        }
        return null;
    }
}
