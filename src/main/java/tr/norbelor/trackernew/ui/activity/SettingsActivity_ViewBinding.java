/*
 * Connects a SettingsActivity to its views. It fills mTextView and attaches a click listener to
 * each of the five clickable rows, and every listener forwards to target.click. The listeners are
 * DebouncingOnClickListener, which ignores repeat taps that arrive before the first click has been
 * processed. Each row view is kept in its own field so unbind can remove its listener later.
 * unbind works once and throws on a second call.
 */
package tr.norbelor.trackernew.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sw.pro.tracker.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields exist only so unbind can reach the rows and remove the listeners set here.
   */
  private View viewRlLogout;

  private View viewRlTeamsOf;

  private View viewRlContact;

  private View viewRlPrivacy;

  private View viewIvBack;

  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextView'", TextView.class);
    // findRequiredView throws if the row is missing. The message names "method 'click'" as the
    // binding that needed it.
    view = Utils.findRequiredView(source, R.id.rl_logout, "method 'click'");
    viewRlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_teams_of, "method 'click'");
    viewRlTeamsOf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'click'");
    viewRlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'click'");
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTextView = null;

    // Each listener is an anonymous class that holds target, so it is removed before the reference
    // is dropped. After that the row no longer refers to the activity.
    viewRlLogout.setOnClickListener(null);
    viewRlLogout = null;
    viewRlTeamsOf.setOnClickListener(null);
    viewRlTeamsOf = null;
    viewRlContact.setOnClickListener(null);
    viewRlContact = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
