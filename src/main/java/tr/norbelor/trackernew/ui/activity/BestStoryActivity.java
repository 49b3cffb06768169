/*
 * Loads every stored story answer from StoryDao once and shows two pages in a ViewPager tied to a
 * TabLayout. Page 0 gets the items sorted by viewers and page 1 the items sorted by time taken,
 * each sorted by AnalyzeHelper and passed into a BestStoryFragment. The back icon closes the
 * screen.
 */
package tr.norbelor.trackernew.ui.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Map;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;
import tr.norbelor.trackernew.ui.fragment.BestStoryFragment;

/**
 * The stored story items in two tabs: most viewed and most recent.
 */
public class BestStoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beststory;
    }

    @Override
    protected void initViews() {
        // Read once here and captured by the pager adapter, so fragments created later still use
        // this snapshot.
        final Map<String, StorySecondResponse> stories = new StoryDao(this).getStories();
        final String[] titles = {"Most Viewed", "Most Recent"};
        ViewPager viewPager = findViewById(R.id.vp_story);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AnalyzeHelper helper = AnalyzeHelper.getInstance();
                // Any position other than 0 gets the time order. getCount limits positions to
                // titles.length, which is 2.
                return new BestStoryFragment(position == 0 ? helper.sortStoryItemsByViewers(stories)
                        : helper.sortStoryItemsByTakenAt(stories));
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Tab labels come from getPageTitle, so the order of titles must match getItem's
        // positions.
        tabLayout.setupWithViewPager(viewPager);
        // Unselected tabs are white; the selected tab is #4DCAC2.
        tabLayout.setTabTextColors(Color.WHITE, Color.parseColor("#4DCAC2"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
