/*
 * Connects the back icon and the three pay rows of a SubscribeActivity by id. Each lookup throws
 * if its id is missing or has the wrong type, so the layout must contain all four views. unbind
 * can run only once.
 */
package tr.norbelor.trackernew.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

/**
 * Butterknife-generated binding for {@link SubscribeActivity}.
 * Holds view references and nulls them in {@link #unbind()}.
 */
public class SubscribeActivity_ViewBinding<T extends SubscribeActivity>
        implements Unbinder {

  protected T target;

  public SubscribeActivity_ViewBinding(T target, View source) {
    this.target = target;
    // Lookups run in field order, and the first failing lookup stops construction.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back,
            "field 'back'", ImageView.class);
    target.rlPay1 = Utils.findRequiredViewAsType(source, R.id.rl_pay1,
            "field 'rlPay1'", RelativeLayout.class);
    target.rlPay2 = Utils.findRequiredViewAsType(source, R.id.rl_pay2,
            "field 'rlPay2'", RelativeLayout.class);
    target.rlPay3 = Utils.findRequiredViewAsType(source, R.id.rl_pay3,
            "field 'rlPay3'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.back = null;
    target.rlPay1 = null;
    target.rlPay2 = null;
    target.rlPay3 = null;

    // Cleared last, so the guard above catches any repeat call.
    this.target = null;
  }
}
