package tr.norbelor.trackernew.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuo.customview.VerificationCodeView;

import sw.pro.tracker.R;

/**
 * Binds icv and btn_login into the activity. unbind() nulls both fields and may run once; a second call
 * throws IllegalStateException.
 */
public class EditCodeActivity_ViewBinding<T extends EditCodeActivity> implements Unbinder {
  protected T target;

  public EditCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.icv, "field 'mCodeView'", VerificationCodeView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCodeView = null;
    target.mButton = null;

    this.target = null;
  }
}
