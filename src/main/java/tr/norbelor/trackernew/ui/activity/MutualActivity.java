/*
 * Shows the mutual-follow screen: a three-page pager of FollowerFragment lists for mutual, newly
 * added mutual and lost mutual follows, above a WebView chart of stored mutual-follow history.
 * onCreate runs initViews, which sets listeners and tab colouring, then setupViewPager, which sets
 * titles and the adapter and draws the first chart. Tapping a tab label moves the pager, whose
 * page-change listener recolours the labels; tapping a chart label sets selectedPeriod from
 * periodDays and redraws the chart. The layout is shared with a follower screen, so the fourth tab
 * is hidden here.
 */
package tr.norbelor.trackernew.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.ui.fragment.FollowerFragment;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;

public class MutualActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by MutualActivity_ViewBinding and stay null until that binding has
     * run.
     */
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_title_content)
    TextView titleContent;
    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.vp_follower)
    ViewPager viewPager;
    /**
     * The three chart-range labels map in order to periodDays[0], [1] and [2].
     */
    @BindView(R.id.chart_pager1)
    TextView chartPager1;
    @BindView(R.id.chart_pager2)
    TextView chartPager2;
    @BindView(R.id.chart_pager3)
    TextView chartPager3;
    /**
     * The four tab labels map to pager positions 0 to 3; pager4 is hidden in initViews.
     */
    @BindView(R.id.tv_all_follower)
    TextView pager1;
    @BindView(R.id.tv_new_add_follower)
    TextView pager2;
    @BindView(R.id.tv_lost_follower)
    TextView pager3;
    @BindView(R.id.tv_not_following)
    TextView pager4;
    @BindView(R.id.tv_time)
    TextView tvTime;

    // Chart ranges in days, one per chart tab
    private int[] periodDays = {7, 30, 90};
    /**
     * Starts at 7, the same as periodDays[0], so the first chart covers 7 days; it should only
     * hold a value from periodDays.
     */
    private int selectedPeriod = 7;

    /**
     * Draws a chart with a black background and JavaScript enabled before loading the HTML from
     * ChartHtmlBuilder; with a null base URL the page is loaded from the string alone.
     */
    private void loadChartHtml(WebView wv, String labels, String data, String title) {
        wv.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = wv.getSettings();
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        wv.loadDataWithBaseURL(null, ChartHtmlBuilder.buildChartHtml(labels, data, title),
                "text/html", "utf-8", null);
    }

    private void setupViewPager() {
        titleContent.setText("Mutual Follow");
        pager1.setText("Mutual");

        // FragmentStatePagerAdapter calls getItem only when a page is needed and may drop pages
        // out of view, so each call must build a fresh fragment for its position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Stays empty only for a position outside 0–2, which getCount of 3 keeps from
                // happening.
                String filter = "";
                switch (i) {
                    case 0: filter = FollowerFragment.mutualTag; break;
                    case 1: filter = FollowerFragment.newAddMutualTag; break;
                    case 2: filter = FollowerFragment.lostMutualTag; break;
                }
                return FollowerFragment.newInstance(filter);
            }

            @Override
            public int getCount() { return 3; }
        });

        loadChart();
    }

    /**
     * Labels and data cover the same span: with selectedPeriod 30, buildHistory reads 30 days
     * under the mutual_follow_chart key and getRecentDays gives 30 labels, and both go to
     * loadChartHtml.
     */
    private void loadChart() {
        // A new ChartStore is made on each redraw, so every period change reads the stored history
        // again.
        ChartStore chartStore = new ChartStore(this);
        String history = chartStore.buildHistory("mutual_follow_chart", selectedPeriod);
        loadChartHtml(webView,
                ChartHtmlBuilder.getRecentDays(selectedPeriod),
                history,
                "Mutual Follow");
    }

    @Override
    protected void initViews() {
        // Hidden because this screen has only three pages; the listener set on it below does not
        // fire while it is gone.
        pager4.setVisibility(View.GONE);

        back.setOnClickListener(this);
        pager1.setOnClickListener(this);
        pager2.setOnClickListener(this);
        pager3.setOnClickListener(this);
        pager4.setOnClickListener(this);
        chartPager1.setOnClickListener(this);
        chartPager2.setOnClickListener(this);
        chartPager3.setOnClickListener(this);

        // On each page change, every label is first set to white and then only the selected one is
        // highlighted; with this adapter only positions 0–2 occur.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int i) { }
            @Override public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int i) {
                pager1.setTextColor(Color.WHITE);
                pager2.setTextColor(Color.WHITE);
                pager3.setTextColor(Color.WHITE);
                pager4.setTextColor(Color.WHITE);
                switch (i) {
                    case 0: pager1.setTextColor(Color.parseColor("#4DCAC2")); break;
                    case 1: pager2.setTextColor(Color.parseColor("#4DCAC2")); break;
                    case 2: pager3.setTextColor(Color.parseColor("#4DCAC2")); break;
                    case 3: pager4.setTextColor(Color.parseColor("#4DCAC2")); break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follower;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, chart labels change the range and redraw,
        // and tab labels move the pager.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each chart case highlights its own label, whitens the other two, sets selectedPeriod
            // from periodDays and redraws, so after a tap the highlight and chart range match.
            case R.id.chart_pager1:
                chartPager1.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager2.setTextColor(Color.WHITE);
                chartPager3.setTextColor(Color.WHITE);
                selectedPeriod = periodDays[0]; loadChart(); break;
            case R.id.chart_pager2:
                chartPager2.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager1.setTextColor(Color.WHITE);
                chartPager3.setTextColor(Color.WHITE);
                selectedPeriod = periodDays[1]; loadChart(); break;
            case R.id.chart_pager3:
                chartPager3.setTextColor(Color.parseColor("#4DCAC2"));
                chartPager2.setTextColor(Color.WHITE);
                chartPager1.setTextColor(Color.WHITE);
                selectedPeriod = periodDays[2]; loadChart(); break;
            // Only the pager position is set here; colouring happens in the page-change listener.
            case R.id.tv_all_follower: viewPager.setCurrentItem(0); break;
            case R.id.tv_new_add_follower: viewPager.setCurrentItem(1); break;
            case R.id.tv_lost_follower: viewPager.setCurrentItem(2); break;
            case R.id.tv_not_following: viewPager.setCurrentItem(3); break;
        }
    }

    /**
     * super.onCreate runs first because initViews and setupViewPager use the bound view fields;
     * initViews comes before setupViewPager, so the listeners exist before the adapter and first
     * chart are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViewPager();
    }
}
