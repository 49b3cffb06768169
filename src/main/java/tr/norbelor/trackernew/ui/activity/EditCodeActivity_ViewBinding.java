package tr.norbelor.trackernew.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.tuo.customview.VerificationCodeView;

import sw.pro.tracker.R;

/**
 * Binds icv and btn_login into the activity. a() nulls both fields and may run once; a second call
 * throws IllegalStateException.
 */
public class EditCodeActivity_ViewBinding<T extends EditCodeActivity> implements Unbinder {
  protected T target;

  public EditCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCodeView = b_2.a(source, R.id.icv, "field 'mCodeView'", VerificationCodeView.class);
    target.mButton = b_2.a(source, R.id.btn_login, "field 'mButton'", Button.class);
  }

  @Override
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCodeView = null;
    target.mButton = null;

    this.target = null;
  }
}
