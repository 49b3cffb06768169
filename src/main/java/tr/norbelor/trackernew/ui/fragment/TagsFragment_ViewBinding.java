/*
 * Fills and clears the two view fields of TagsFragment for ButterKnife: the constructor looks both
 * views up by id and casts them, and unbind sets them back to null.
 */
package tr.norbelor.trackernew.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class TagsFragment_ViewBinding<T extends TagsFragment> implements Unbinder {
    protected T target;

    public TagsFragment_ViewBinding(T target, View view) {
        this.target = target;

        // Fails if the id is absent or the view has another type, naming the field in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rl, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else{
            target.mRecyclerView = null;
            target.tvNoData = null;
            this.target = null;
        }
    }
}
