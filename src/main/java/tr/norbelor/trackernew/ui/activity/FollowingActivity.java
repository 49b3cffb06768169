package tr.norbelor.trackernew.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.ui.fragment.FollowerFragment;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;

/**
 * Following screen. It reuses activity_followers and the same tab-plus-chart scheme as
 * FollowerActivity.
 */
public class FollowingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.chart_pager1)
    TextView chartPager1;
    @BindView(R.id.chart_pager2)
    TextView chartPager2;
    @BindView(R.id.chart_pager3)
    TextView chartPager3;
    @BindView(R.id.wb)
    WebView chartFollowing;
    @BindView(R.id.tv_title_content)
    TextView titleContent;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_follower)
    ViewPager viewPager;

    /**
     * Indexed by chart_pager1 to chart_pager3. selectedDays starts at 7 to match dayRanges[0].
     */
    private int[] dayRanges = {7, 30, 90};
    private int selectedDays = 7;

    private List<String> tabTitles;

    public static String EXTRA_SHOW_PAGER = "show_pagers";

    private void loadChart(WebView chartWebView, String url, String type, String category) {
        // Unlike FollowerActivity, the chart background here is opaque black.
        chartWebView.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = chartWebView.getSettings();
        chartWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);

        String html = ChartHtmlBuilder.buildChartHtml(url, type, category);
        chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void setupViews() {
        // Positions 0 to 3 map to following, new, lost and not-follow-me-back. updateChart uses
        // the same positions.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String followType = "";
                switch (position) {
                    case 0:
                        followType = FollowerFragment.followingTag;
                        break;
                    case 1:
                        followType = FollowerFragment.newAddFollowingTag;
                        break;
                    case 2:
                        followType = FollowerFragment.lostFollowingTag;
                        break;
                    case 3:
                        followType = FollowerFragment.notFollowMeBackTag;
                        break;
                }
                return FollowerFragment.newInstance(followType);
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabTextColors(Color.WHITE, Color.parseColor("#4DCAC2"));

        // EXTRA_SHOW_PAGER picks the first tab, defaulting to 0. The chart is drawn directly
        // because the listener is attached only afterwards.
        int showPager = getIntent().getIntExtra(EXTRA_SHOW_PAGER, 0);
        viewPager.setCurrentItem(showPager);

        updateChart();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateChart();
            }
        });
    }

    private void updateChart() {
        // Each tab has its own history key. Changing a key loses the history stored under it.
        ChartStore chartStore = new ChartStore(this);
        int current = viewPager.getCurrentItem();
        switch (current) {
            case 0:
                String allFollowingJson = chartStore.buildHistory("all_following_chart", selectedDays);
                loadChart(chartFollowing, ChartHtmlBuilder.getRecentDays(selectedDays), allFollowingJson, "Following");
                break;
            case 1:
                String newFollowingJson = chartStore.buildHistory("new_following_chart", selectedDays);
                loadChart(chartFollowing, ChartHtmlBuilder.getRecentDays(selectedDays), newFollowingJson, "New Add Following");
                break;
            case 2:
                String unFollowingJson = chartStore.buildHistory("lost_following_chart", selectedDays);
                loadChart(chartFollowing, ChartHtmlBuilder.getRecentDays(selectedDays), unFollowingJson, "Lost Following");
                break;
            case 3:
                String noFollowBackJson = chartStore.buildHistory("not_follow_me_back_chart", selectedDays);
                loadChart(chartFollowing, ChartHtmlBuilder.getRecentDays(selectedDays), noFollowBackJson, "Not Follow Me Back");
                break;
        }
    }


    @Override
    protected void initViews() {
        // tabTitles is created here, so initViews must run before setupViews, whose adapter reads
        // its size.
        titleContent.setText("Following");
        tabTitles = new ArrayList<>();
        tabTitles.add("Following");
        tabTitles.add("New Add");
        tabTitles.add("Lost");
        tabTitles.add("Not Follow Me Back");
        back.setOnClickListener(this);
        // chart
        chartPager1.setOnClickListener(this);
        chartPager2.setOnClickListener(this);
        chartPager3.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_followers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            //折线图
            case R.id.chart_pager1:
                // Highlight the chosen range, store its day count and redraw the current tab's
                // chart.
                chartPager1.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager2.setTextColor(Color.WHITE);
                chartPager3.setTextColor(Color.WHITE);
                selectedDays = dayRanges[0];
                updateChart();
                break;
            case R.id.chart_pager2:
                chartPager2.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager1.setTextColor(Color.WHITE);
                chartPager3.setTextColor(Color.WHITE);
                selectedDays = dayRanges[1];
                updateChart();
                break;
            case R.id.chart_pager3:
                chartPager3.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager2.setTextColor(Color.WHITE);
                chartPager1.setTextColor(Color.WHITE);
                selectedDays = dayRanges[2];
                updateChart();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViews();
    }
}
