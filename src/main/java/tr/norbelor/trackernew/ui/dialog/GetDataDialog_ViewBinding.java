/*
 * Binds GetDataDialog's text view by id from the source view and clears it again on unbind(),
 * which succeeds only once.
 */
package tr.norbelor.trackernew.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class GetDataDialog_ViewBinding<T extends GetDataDialog> implements Unbinder {
  protected T target;

  public GetDataDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when progress_content is missing or is not a TextView.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTextView = null;

    this.target = null;
  }
}
