package tr.norbelor.trackernew.ui.activity;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.ui.fragment.FollowerFragment;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;

/**
 * Followers screen with four FollowerFragment tabs and a chart for the current tab over 7, 30 or
 * 90 days.
 */
public class FollowerActivity extends BaseActivity implements View.OnClickListener {

    public static String EXTRA_SHOW_PAGER = "show_pagers";
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.chart_pager1)
    TextView chartPager1;
    @BindView(R.id.chart_pager2)
    TextView chartPager2;
    @BindView(R.id.chart_pager3)
    TextView chartPager3;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_follower)
    ViewPager viewPager;
    @BindView(R.id.tv_title_content)
    TextView titleContent;

    /**
     * Indexed by chart_pager1 to chart_pager3. selectedDays starts at 7 to match dayRanges[0].
     */
    private int[] dayRanges = {7, 30, 90};
    private int selectedDays = 7;

    private List<String> tabTitles;

    /**
     * The chart HTML needs JavaScript. Alpha 0 in #00000000 makes the WebView background
     * transparent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadChart(WebView chartWebView, String url, String type, String category) {
        chartWebView.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings webSettings = chartWebView.getSettings();
        chartWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);

        String html = ChartHtmlBuilder.buildChartHtml(url, type, category);
        chartWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void setupViews() {
        tabTitles = new ArrayList<>();
        tabTitles.add("Followers");
        tabTitles.add("New Add");
        tabTitles.add("Lost");
        tabTitles.add("Not Following");
        titleContent.setText("Followers");
        long followerTime;
        // The last insert time is stored per user under "follower_table_new_insert_time_" plus the
        // user id. A missing value gives 0, which formats as 1970-01-01 00:00:00 in UTC, shifted
        // by the device time zone.
        followerTime = (long) new MmkvPreferences(this, "new_insert_time_tag").get("follower_table_new_insert_time_" + UserSessionManager.getInstance().getUserInfo(this).getUserid(), 0L);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(followerTime);
        tvTime.setText(time);
        // Tab order must match updateChart and the tv_* ids in onClick: 0 all, 1 new, 2 lost, 3
        // not following. Any other position gets an empty type.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String followType = "";
                switch (position) {
                    case 0:
                        followType = FollowerFragment.allFollowersTag;
                        break;
                    case 1:
                        followType = FollowerFragment.newAddFollowersTag;
                        break;
                    case 2:
                        followType = FollowerFragment.lostFollowersTag;
                        break;
                    case 3:
                        followType = FollowerFragment.notFollowingTag;
                        break;
                    default:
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

        // EXTRA_SHOW_PAGER picks the first tab, defaulting to 0. updateChart is called directly
        // because the page listener is attached only after this setCurrentItem.
        int showPagerIndex = getIntent().getIntExtra(EXTRA_SHOW_PAGER, 0);
        viewPager.setCurrentItem(showPagerIndex);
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
        // Each tab reads its own history key over selectedDays days. The keys must stay as written
        // to find the stored history.
        ChartStore chartStore = new ChartStore(this);
        int current = viewPager.getCurrentItem();
        switch (current) {
            case 0:
                String allFollowersJson = chartStore.buildHistory("all_folloers_chart", selectedDays);
                loadChart(webView, ChartHtmlBuilder.getRecentDays(selectedDays), allFollowersJson, "All Followers");
                break;
            case 1:
                String newFollowersJson = chartStore.buildHistory("new_followers_chart", selectedDays);
                loadChart(webView, ChartHtmlBuilder.getRecentDays(selectedDays), newFollowersJson, "New Add Followers");
                break;
            case 2:
                String unFollowersJson = chartStore.buildHistory("followers_lost_chart", selectedDays);
                loadChart(webView, ChartHtmlBuilder.getRecentDays(selectedDays), unFollowersJson, "Lost Followers");
                break;
            case 3:
                String noFollowBackJson = chartStore.buildHistory("not_following_chart", selectedDays);
                loadChart(webView, ChartHtmlBuilder.getRecentDays(selectedDays), noFollowBackJson, "Not Following");
                break;
        }
    }

    @Override
    protected void initViews() {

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

            case R.id.tv_all_follower:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_new_add_follower:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_lost_follower:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_not_following:
                viewPager.setCurrentItem(3);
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
        // Views are used right after super.onCreate, so they must already be bound there.
        // initViews runs before setupViews.
        initViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
