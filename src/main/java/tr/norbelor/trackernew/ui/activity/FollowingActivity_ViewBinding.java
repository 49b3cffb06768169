/*
 * Butter Knife binding: the constructor looks up eight required views in the source view and
 * assigns them to FollowingActivity's fields, and unbind sets them all back to null. Each lookup
 * throws, naming the field, if the id is missing or the view has another type. The field names and
 * ids must match activity_followers, or binding fails at runtime.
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

/**
 * Binds FollowingActivity's fields from activity_followers; the activity sets its own listeners.
 */
public class FollowingActivity_ViewBinding<T extends FollowingActivity> implements Unbinder {
    /**
     * Non-null only between construction and unbind; null afterwards marks the binding as used up.
     */
    protected T target;

    public FollowingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
        target.titleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'titleContent'", TextView.class);
        // The WebView with id wb is bound to the chart field.
        target.chartFollowing = Utils.findRequiredViewAsType(source, R.id.wb, "field 'chartFollowing'", WebView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_follower, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.chartPager1 = Utils.findRequiredViewAsType(source, R.id.chart_pager1, "field 'chartPager1'", TextView.class);
        target.chartPager2 = Utils.findRequiredViewAsType(source, R.id.chart_pager2, "field 'chartPager2'", TextView.class);
        target.chartPager3 = Utils.findRequiredViewAsType(source, R.id.chart_pager3, "field 'chartPager3'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.titleContent = null;
        target.chartFollowing = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.chartPager1 = null;
        target.chartPager2 = null;
        target.chartPager3 = null;

        // Dropping the target lets the activity be collected and makes any later unbind fail.
        this.target = null;
    }
}
