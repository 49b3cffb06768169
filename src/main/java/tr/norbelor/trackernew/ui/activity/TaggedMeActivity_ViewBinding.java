/*
 * Butter Knife binding for TaggedMeActivity: the constructor finds ten views by id under the given
 * root and writes them into the activity's fields, and unbind sets each of those fields back to
 * null.
 */
package tr.norbelor.trackernew.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class TaggedMeActivity_ViewBinding<T extends TaggedMeActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent or the view is of another type. The layout must
   * therefore hold all ten views, including the three chart pager labels, the time text and the
   * menu row.
   */
  public TaggedMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'titleContent'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'webView'", WebView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_follower, "field 'viewPager'", ViewPager.class);
    target.chartPager1 = Utils.findRequiredViewAsType(source, R.id.chart_pager1, "field 'chartPager1'", TextView.class);
    target.chartPager2 = Utils.findRequiredViewAsType(source, R.id.chart_pager2, "field 'chartPager2'", TextView.class);
    target.chartPager3 = Utils.findRequiredViewAsType(source, R.id.chart_pager3, "field 'chartPager3'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target after nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.titleContent = null;
    target.webView = null;
    target.viewPager = null;
    target.chartPager1 = null;
    target.chartPager2 = null;
    target.chartPager3 = null;
    target.tabLayout = null;
    target.tvTime = null;
    target.llMenu = null;

    this.target = null;
  }
}
