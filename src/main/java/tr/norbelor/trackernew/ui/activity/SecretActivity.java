/*
 * Shows one follower-category screen with three parts: the time of the last follower-table update,
 * a three-page ViewPager of FollowerFragment lists, and a WebView chart over a 7, 30 or 90 day
 * window. onCreate calls initViews to attach the click and page listeners, then populateViews to
 * fill the text, set the pager adapter and draw the first chart. Tab clicks only move the pager,
 * and onPageSelected then recolors the tabs, so swipes and clicks highlight tabs the same way.
 * Chart-tab clicks change selectedPeriod and redraw the chart. The protected title, firstTab,
 * chartName and categories fields supply every screen-specific value.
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

import java.text.SimpleDateFormat;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.ui.fragment.FollowerFragment;
import tr.norbelor.trackernew.util.ChartHtmlBuilder;

public class SecretActivity extends BaseActivity implements View.OnClickListener {

  // --- Butterknife Views ---
  @BindView(R.id.iv_back)
  ImageView back;
  @BindView(R.id.tv_title_content)
  TextView titleContent;
  @BindView(R.id.wb)
  WebView webView;
  @BindView(R.id.vp_follower)
  ViewPager viewPager;
  @BindView(R.id.chart_pager1)
  TextView chartPager1;
  @BindView(R.id.chart_pager2)
  TextView chartPager2;
  @BindView(R.id.chart_pager3)
  TextView chartPager3;
  /**
   * pager1 to pager4 are the tab labels. Their order matches pager positions 0 to 3 in both
   * onClick and onPageSelected.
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

  // --- Chart time windows ---
  private final int[] chartPeriods = {7, 30, 90};
  /**
   * Number of days shown in the chart. It starts at chartPeriods[0] and changes only when a chart
   * tab is clicked in onClick.
   */
  private int selectedPeriod = 7;

  /** Title, first tab, chart history and pages; BlockerActivity and GhostActivity set their own. */
  protected String title = "Secret Followers";
  protected String firstTab = "Secret";
  protected String chartName = "secret_chart";
  /**
   * Holds one FollowerFragment tag for each pager position 0 to 2. getItem indexes it directly, so
   * it needs at least three entries or getItem throws ArrayIndexOutOfBoundsException.
   */
  protected String[] categories = {FollowerFragment.secretTag, FollowerFragment.newAddSecretTag,
          FollowerFragment.lostSecretTag};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The bound views are used right after this call, so they must already be bound when
    // super.onCreate returns.
    super.onCreate(savedInstanceState);
    initViews();
    populateViews();
  }

  @Override
  protected void initViews() {
    // The fourth tab is hidden because the adapter offers only three pages. Its click listener is
    // still attached below.
    pager4.setVisibility(View.GONE);
    back.setOnClickListener(this);
    pager1.setOnClickListener(this);
    pager2.setOnClickListener(this);
    pager3.setOnClickListener(this);
    pager4.setOnClickListener(this);
    chartPager1.setOnClickListener(this);
    chartPager2.setOnClickListener(this);
    chartPager3.setOnClickListener(this);
    // Highlights the tab for whatever page is showing, whether the page changed by a swipe or by
    // setCurrentItem from a tab click.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // reset all tabs to white
        pager1.setTextColor(Color.WHITE);
        pager2.setTextColor(Color.WHITE);
        pager3.setTextColor(Color.WHITE);
        pager4.setTextColor(Color.WHITE);

        TextView selected;
        // Positions 0 to 3 pick a tab. Any other position returns after the reset, which leaves
        // every tab white.
        switch (position) {
          case 0:
            selected = pager1;
            break;
          case 1:
            selected = pager2;
            break;
          case 2:
            selected = pager3;
            break;
          case 3:
            selected = pager4;
            break;
          default:
            return;
        }
        selected.setTextColor(Color.parseColor("#4DCAC2"));
      }
    });
  }

  private void populateViews() {
    titleContent.setText(title);
    pager1.setText(firstTab);

    // show last follower data update time
    MmkvPreferences prefs = new MmkvPreferences(this,
            "new_insert_time_tag");
    // The stored key ends with the current user's id, so each account keeps its own last-insert
    // time. A session with no user info throws here.
    InstaUserInfo user =
            UserSessionManager.getInstance().getUserInfo(this);
    // The cast requires the stored value to be a Long. A missing entry gives the 0L default.
    long lastTs = (Long) prefs.get(
            "follower_table_new_insert_time_"
                    + user.getUserid().longValue(), 0L);
    // DateFormat.format accepts the boxed Long as a Number of milliseconds. So the 0L default
    // prints as the epoch instant in the device's time zone.
    String tsString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            .format(lastTs);
    tvTime.setText(tsString);

    // tabbed fragments
    viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        // Positions outside 0-2 would get an empty category, but getCount() returns 3, so only
        // 0-2 are requested.
        String category = "";
        switch (position) {
          case 0:
            category = categories[0];
            break;
          case 1:
            category = categories[1];
            break;
          case 2:
            category = categories[2];
            break;
        }
        return FollowerFragment.newInstance(category);
      }

      @Override
      public int getCount() {
        // Three pages, matching the three entries used from categories.
        return 3;
      }
    });

    // The chart loads last, using the default selectedPeriod of 7 days.
    loadChart();
  }

  // === Chart ===

  private void loadChart() {
    // The history is read by chartName and the day labels come from getRecentDays. Both use the
    // same selectedPeriod, so they cover the same window.
    String chartData = new ChartStore(this)
            .buildHistory(chartName, selectedPeriod);
    loadChartHtml(webView, ChartHtmlBuilder.getRecentDays(selectedPeriod), chartData, title);
  }

  private void loadChartHtml(WebView wv, String labels, String values,
                             String title) {
    wv.setBackgroundColor(Color.BLACK);
    WebSettings settings = wv.getSettings();
    wv.getSettings().setLayoutAlgorithm(
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // JavaScript is switched on before loadDataWithBaseURL so that any scripts in the generated
    // page run when it loads.
    settings.setJavaScriptEnabled(true);
    // A null base URL and a null history URL load the markup string directly. Relative references
    // in the markup have nothing to resolve against.
    wv.loadDataWithBaseURL(null,
            ChartHtmlBuilder.buildChartHtml(labels, values, title),
            "text/html", "utf-8", null);
  }

  @Override
  protected int getLayoutId() {
    // This layout must contain every id used by the @BindView fields above.
    return R.layout.activity_follower;
  }

  @Override
  public void onClick(View v) {
    // Tab clicks only call setCurrentItem. The color change happens in onPageSelected.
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
      // Each chart tab highlights itself, turns the other two white, takes its period from
      // chartPeriods and redraws. For example, chart_pager2 sets 30 days.
      case R.id.chart_pager1:
        chartPager1.setTextColor(Color.parseColor("#4DCAC2"));
        chartPager2.setTextColor(Color.WHITE);
        chartPager3.setTextColor(Color.WHITE);
        selectedPeriod = chartPeriods[0];
        loadChart();
        break;
      case R.id.chart_pager2:
        chartPager2.setTextColor(Color.parseColor("#4DCAC2"));
        chartPager1.setTextColor(Color.WHITE);
        chartPager3.setTextColor(Color.WHITE);
        selectedPeriod = chartPeriods[1];
        loadChart();
        break;
      case R.id.chart_pager3:
        chartPager3.setTextColor(Color.parseColor("#4DCAC2"));
        chartPager2.setTextColor(Color.WHITE);
        chartPager1.setTextColor(Color.WHITE);
        selectedPeriod = chartPeriods[2];
        loadChart();
        break;
    }
  }
}
