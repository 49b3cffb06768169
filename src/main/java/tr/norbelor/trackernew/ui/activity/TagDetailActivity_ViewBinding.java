/*
 * Butter Knife binding for TagDetailActivity: the constructor looks up its five views by id under
 * the given root and writes them into the activity's fields, and unbind clears those fields again.
 */
package tr.norbelor.trackernew.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class TagDetailActivity_ViewBinding<T extends TagDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type, so the
   * layout must contain all five views.
   */
  public TagDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVBack'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVBack = null;
    target.mTVTitle = null;
    target.mRecyclerView = null;
    target.tvNoData = null;
    target.webView = null;

    this.target = null;
  }
}
