package tr.norbelor.trackernew.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

/**
 * Binds nine views by id, including the chart WebView at wb and the pager at vp_follower. No
 * listeners are set here; FollowerActivity registers them itself. unbind() nulls all nine fields and
 * throws IllegalStateException on a second call.
 */
public class FollowerActivity_ViewBinding<T extends FollowerActivity> implements Unbinder {
  protected T target;

  public FollowerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'titleContent'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'webView'", WebView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_follower, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.chartPager1 = Utils.findRequiredViewAsType(source, R.id.chart_pager1, "field 'chartPager1'", TextView.class);
    target.chartPager2 = Utils.findRequiredViewAsType(source, R.id.chart_pager2, "field 'chartPager2'", TextView.class);
    target.chartPager3 = Utils.findRequiredViewAsType(source, R.id.chart_pager3, "field 'chartPager3'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.titleContent = null;
    target.webView = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.chartPager1 = null;
    target.chartPager2 = null;
    target.chartPager3 = null;
    target.tvTime = null;

    this.target = null;
  }
}
