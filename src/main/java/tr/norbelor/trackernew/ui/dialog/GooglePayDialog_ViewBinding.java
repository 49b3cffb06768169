/*
 * Binds GooglePayDialog's message view and its no and ok buttons by id from the source view.
 * unbind() sets all three to null, and after that the binding refuses a second unbind.
 */
package tr.norbelor.trackernew.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class GooglePayDialog_ViewBinding<T extends GooglePayDialog> implements Unbinder {
  protected T target;

  public GooglePayDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view is not a TextView.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.google_pay_content, "field 'contentTextView'", TextView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.google_pay_no, "field 'no'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.google_pay_ok, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTextView = null;
    target.no = null;
    target.ok = null;

    this.target = null;
  }
}
