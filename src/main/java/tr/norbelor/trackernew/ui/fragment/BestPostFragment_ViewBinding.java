/*
 * Links the two annotated fields of BestPostFragment to views of an inflated layout and clears
 * them again. The constructor looks each view up by id and casts it, failing if the view is
 * missing or of another type. unbind nulls both fields and drops the target.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class BestPostFragment_ViewBinding<T extends BestPostFragment> implements Unbinder {
    protected T target;

    public BestPostFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.tvNoData = null;

        this.target = null;
    }
}
