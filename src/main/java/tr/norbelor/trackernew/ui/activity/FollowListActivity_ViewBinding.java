package tr.norbelor.trackernew.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

/**
 * Binds three fields and routes the back view's click to click(). unbind() nulls the fields, detaches
 * the listener and throws IllegalStateException if called twice.
 */
public class FollowListActivity_ViewBinding<T extends FollowListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbinding can remove the click listener it set.
   */
  private View backView;

  public FollowListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTVTitle'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewEmpty = null;
    target.mRecyclerView = null;
    target.mTVTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
