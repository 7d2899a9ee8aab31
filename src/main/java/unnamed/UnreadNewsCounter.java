/*
 * Counts game news items whose ids are not in the connection manager's seen collection; with no
 * news it returns 0. Example: five news items of which three were seen give 2.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GameNews;

public abstract class UnreadNewsCounter {
    public static int countUnreadNews() {
        int listedNews = 0;
        List<GameNews> newsList = HCApplication.getDataStore().getGameNews();
        Collection readNews = HCBaseApplication.currentConnectionManager().getSeenGameNews();
        for (GameNews news : newsList) {
            if (!readNews.contains(news.newsId)) {
                listedNews++;
            }
        }
        return listedNews;
    }
}
