/*
 * Links the two annotated fields of TaggedMePostFragment to views of an inflated layout and clears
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

public class TaggedMePostFragment_ViewBinding<T extends TaggedMePostFragment> implements Unbinder {
    protected T target;

    public TaggedMePostFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once the target has been cleared, any further unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.tvNoData = null;

        this.target = null;
    }
}
