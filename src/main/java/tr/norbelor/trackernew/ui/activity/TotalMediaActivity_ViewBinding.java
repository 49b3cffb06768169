/*
 * Butter Knife binding for TotalMediaActivity: the constructor finds its five views by id under
 * the given root and stores them in the activity's fields, and unbind nulls them again.
 */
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

public class TotalMediaActivity_ViewBinding<T extends TotalMediaActivity> implements Unbinder {
  protected T target;

  /**
   * Any missing id or wrong view type makes the lookup throw, so the layout must contain all five.
   */
  public TotalMediaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_post, "field 'mViewPager'", ViewPager.class);
    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVBack'", ImageView.class);
    target.mTVTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTVTotal'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mIVBack = null;
    target.mTVTotal = null;
    target.tabLayout = null;
    target.webView = null;

    this.target = null;
  }
}
