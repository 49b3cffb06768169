package tr.norbelor.trackernew.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import sw.pro.tracker.R;

/**
 * Binds nine views by id, including the chart WebView at wb and the pager at vp_follower. No
 * listeners are set here; FollowerActivity registers them itself. a() nulls all nine fields and
 * throws IllegalStateException on a second call.
 */
public class FollowerActivity_ViewBinding<T extends FollowerActivity> implements Unbinder {
  protected T target;

  public FollowerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = b_2.a(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.titleContent = b_2.a(source, R.id.tv_title_content, "field 'titleContent'", TextView.class);
    target.webView = b_2.a(source, R.id.wb, "field 'webView'", WebView.class);
    target.viewPager = b_2.a(source, R.id.vp_follower, "field 'viewPager'", ViewPager.class);
    target.tableLayout = b_2.a(source, R.id.tablayout, "field 'tableLayout'", TabLayout.class);
    target.chartPager1 = b_2.a(source, R.id.chart_pager1, "field 'chartPager1'", TextView.class);
    target.chartPager2 = b_2.a(source, R.id.chart_pager2, "field 'chartPager2'", TextView.class);
    target.chartPager3 = b_2.a(source, R.id.chart_pager3, "field 'chartPager3'", TextView.class);
    target.tvTime = b_2.a(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.titleContent = null;
    target.webView = null;
    target.viewPager = null;
    target.tableLayout = null;
    target.chartPager1 = null;
    target.chartPager2 = null;
    target.chartPager3 = null;
    target.tvTime = null;

    this.target = null;
  }
}
