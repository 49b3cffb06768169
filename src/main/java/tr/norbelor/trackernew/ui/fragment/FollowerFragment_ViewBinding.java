/*
 * Links the rl and tvNoData fields of FollowerFragment to views of an inflated layout and clears
 * them again. The constructor finds each view by id and casts it, failing if it is missing or of
 * another type. unbind nulls both fields and forgets the target.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class FollowerFragment_ViewBinding<T extends FollowerFragment> implements Unbinder {
    protected T target;

    public FollowerFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding is released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl = null;
        target.tvNoData = null;

        this.target = null;
    }
}
