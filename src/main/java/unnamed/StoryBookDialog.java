package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Displays a story book as a sequence of pages with a title and page dots.
 */
public class StoryBookDialog extends HCDialogFragment {

    public TextView titleText;
    public ViewPager viewPager;
    public StoryPagerAdapter pagerAdapter;

    public TaggedList storyBook;
    public int dotMargin = 0;
    public int dotSize = 0;
    /**
     * -1 means no dot has been highlighted yet, so selectPage skips clearing a previous dot.
     */
    public int selectedIndex = -1;
    public TextView swipeHintText;

    /**
     * One image per page; selectPage indexes this array by page position.
     */
    public ImageView[] dotViews;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.story_book_dialog, container, false);
        titleText = view.findViewById(ViewIds2.title);
        swipeHintText =  view.findViewById(ViewIds2.swipe_left_to_view_text);

        // Get the story book
        Bundle args = getArguments();

        if (args != null) {
            // The book is stored in the arguments under TaggedList's class name; without arguments
            // it stays null and the adapter reports zero pages.
            storyBook = (TaggedList) args.getSerializable(TaggedList.class.getName());
        }

        // Dimension resources come back in pixels and are truncated to ints for the dot layout.
        dotMargin = (int) getResources().getDimension(DimenIds.pixel_4dp);
        dotSize = (int) getResources().getDimension(DimenIds.pixel_10dp);

        LinearLayout dotLayout = view.findViewById(ViewIds2.view_page_count_dots);
        // Order matters: createDots reads the page count from the adapter built in setupPager, and
        // resetToFirstPage indexes the dot array that createDots fills.
        setupPager(view);
        createDots(dotLayout);
        resetToFirstPage();
        return view;
    }

    public final void setupPager(View view) {
        viewPager = view.findViewById(ViewIds2.pager);
        pagerAdapter = new StoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                handlePageSelected(StoryBookDialog.this, position);
            }
        });
    }
    /**
     * Switch viewpager to show first page of story a book.
     */
    public void resetToFirstPage() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // Selecting page 0 directly highlights its dot and sets the title and swipe hint without
        // waiting for a pager callback.
        selectPage(0);
    }

    /**
     * Create a dot for each page.
     */
    public final void createDots(LinearLayout dotLayout) {
        int numberOfPages = pagerAdapter.getCount();
        dotViews = new ImageView[numberOfPages];
        // A book with no pages leaves the dot array empty.
        if (numberOfPages > 0) {
            // add image views
            for (int i = 0; i < numberOfPages; i++) {
                dotViews[i] = new ImageView(getContext());
                dotViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                dotViews[i].setImageResource(DrawableResources.nonselecteditem_dot);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
                // A single-page book gets its dot built, so selectPage can index it, but the dot
                // is not added, so no dots show.
                if (numberOfPages > 1) {
                    dotLayout.addView(dotViews[i], layoutParams);
                }
            }
        }
    }

    /**
     * Switch selected page.
     */
    public final void selectPage(int newIndex) {
        // Unselect previous if necessary
        if (selectedIndex >= 0) {
            // Clears the previously highlighted dot before the new one is marked.
            dotViews[selectedIndex].setImageResource(DrawableResources.nonselecteditem_dot);
        }

        // Select current
        selectedIndex = newIndex;
        dotViews[selectedIndex].setImageResource(DrawableResources.selecteditem_dot_storybook);
        updateTitle();
        // The hint shows on every page but the last. With 3 pages, page 1 gives 1 < 2, so it is
        // visible; page 2 gives 2 < 2, so it is hidden.
        if(hasNextPage()){
            swipeHintText.setVisibility(View.VISIBLE);
        } else {
            swipeHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for a ViewPager to change pages.
     */
    public class StoryPagerAdapter extends FragmentStatePagerAdapter {

        public StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // No book or an empty item list both give zero pages.
            if (storyBook != null && storyBook.items.size() > 0) {
                return storyBook.items.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is made on each request, and its holder is also stored in the
            // arguments under StoryHolder's class name.
            StoryHolder holder = (StoryHolder) storyBook.items.get(position);
            StoryPageFragment storyPageFragment = StoryPageFragment.create(holder);
            Bundle bundle = new Bundle();
            bundle.putSerializable(StoryHolder.class.getName(), holder);
            storyPageFragment.setArguments(bundle);
            return storyPageFragment;

        }
    }

    /**
     * Forwards a page selection from the pager listener to the dialog.
     */
    public static void handlePageSelected(StoryBookDialog storyBookDialog, int position) {
        // Static hop used by the pager listener so that every page change goes through selectPage.
        storyBookDialog.selectPage(position);
    }

    /**
     * Checks whether there is a page after the current one.
     */
    private boolean hasNextPage() {
        // Compares with the pager adapter's count, so the last index is count minus 1.
        return viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1;
    }
    /**
     * Sets story book title text based on selected page.
     */
    private void updateTitle() {
        // The title follows the pager's current item, not selectedIndex.
        int position = viewPager.getCurrentItem();
        StoryHolder story = (StoryHolder) storyBook.items.get(position);
        titleText.setText(story.story.displayName);
    }
}
