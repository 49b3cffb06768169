/*
 * Connects a TotalTagsActivity's view fields to views found by id in a source view, and later
 * releases them. The constructor looks up seven views and stores each on the target. unbind() sets
 * those same fields back to null and forgets the target, so it can succeed only once per binding.
 */
package tr.norbelor.trackernew.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class TotalTagsActivity_ViewBinding<T extends TotalTagsActivity> implements Unbinder {
  protected T target;

  public TotalTagsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted string
    // names the field in that error.
    target.mTVTotalTags = Utils.findRequiredViewAsType(source, R.id.tv_total_tags, "field 'mTVTotalTags'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_tags, "field 'mViewPager'", ViewPager.class);
    target.mTVMostUsed = Utils.findRequiredViewAsType(source, R.id.tv_most_used, "field 'mTVMostUsed'", TextView.class);
    target.mTVMostRecent = Utils.findRequiredViewAsType(source, R.id.tv_most_recent, "field 'mTVMostRecent'", TextView.class);
    target.mTVAlphabetic = Utils.findRequiredViewAsType(source, R.id.tv_alphabetic, "field 'mTVAlphabetic'", TextView.class);
    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVBack'", ImageView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVTotalTags = null;
    target.mViewPager = null;
    target.mTVMostUsed = null;
    target.mTVMostRecent = null;
    target.mTVAlphabetic = null;
    target.mIVBack = null;
    target.mTVTitle = null;

    this.target = null;
  }
}
