/*
 * Connects each view field of a SecretActivity to its view in a source view by id, and clears
 * those fields again on release. The constructor looks up all twelve ids through
 * Utils.findRequiredViewAsType, which throws an error naming the field when an id is missing or
 * has the wrong type. So the layout must contain every one of these views. unbind can run only
 * once: it nulls the fields and the target, and a second call throws.
 */
package tr.norbelor.trackernew.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

/**
 * Butterknife-generated binding for {@link SecretActivity}.
 * Holds one field per annotated view and nulls them on {@link #unbind()}.
 */
public class SecretActivity_ViewBinding<T extends SecretActivity>
        implements Unbinder {

  /**
   * Becomes null after unbind. The guard in unbind relies on that.
   */
  protected T target;

  public SecretActivity_ViewBinding(T target, View source) {
    this.target = target;
    // Lookups run in field order. The description string appears only in the error thrown when a
    // lookup fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back,
            "field 'back'", ImageView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content,
            "field 'titleContent'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb,
            "field 'webView'", WebView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_follower,
            "field 'viewPager'", ViewPager.class);
    target.chartPager1 = Utils.findRequiredViewAsType(source, R.id.chart_pager1,
            "field 'chartPager1'", TextView.class);
    target.chartPager2 = Utils.findRequiredViewAsType(source, R.id.chart_pager2,
            "field 'chartPager2'", TextView.class);
    target.chartPager3 = Utils.findRequiredViewAsType(source, R.id.chart_pager3,
            "field 'chartPager3'", TextView.class);
    target.pager1 = Utils.findRequiredViewAsType(source, R.id.tv_all_follower,
            "field 'pager1'", TextView.class);
    target.pager2 = Utils.findRequiredViewAsType(source, R.id.tv_new_add_follower,
            "field 'pager2'", TextView.class);
    target.pager3 = Utils.findRequiredViewAsType(source, R.id.tv_lost_follower,
            "field 'pager3'", TextView.class);
    target.pager4 = Utils.findRequiredViewAsType(source, R.id.tv_not_following,
            "field 'pager4'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time,
            "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because the first call left target null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.back = null;
    target.titleContent = null;
    target.webView = null;
    target.viewPager = null;
    target.chartPager1 = null;
    target.chartPager2 = null;
    target.chartPager3 = null;
    target.pager1 = null;
    target.pager2 = null;
    target.pager3 = null;
    target.pager4 = null;
    target.tvTime = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
