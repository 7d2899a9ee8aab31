package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.GameNews;

/**
 * The pages of GameNewsFragment's pager: one a news item, whose page is the news's web page (its
 * url, shown as the event calendar tab shows its own).
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    public final List<GameNews> news = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void setNews(List<GameNews> items) {
        news.clear();
        news.addAll(items);
    }

    /** The id of the news item on the page, which the news list records as seen. */
    public int getNewsId(int position) {
        return news.get(position).newsId;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("url", news.get(position).url);
        Fragment page = new WbsEventCalendarFragment();
        page.setArguments(args);
        return page;
    }
}
