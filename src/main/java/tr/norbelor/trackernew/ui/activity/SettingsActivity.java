/*
 * Runs the settings screen and routes taps on its rows: logout, terms, privacy, contact and back.
 * onCreate sets the title and keeps the session's AppInfo. The click handler later turns its
 * privacy, terms and email values into ACTION_VIEW or mailto intents. click is reached for all
 * five ids through the @OnClick binding.
 */
package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.server.bean.AppInfo;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.AppUtils;

public class SettingsActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView mTextView;

  private AppInfo appInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTextView.setText("Settings");
    InstaUserInfo user = UserSessionManager.getInstance().getUserInfo(this);
    // The privacy, terms and contact rows read appInfo, so it must be set here before any click
    // arrives.
    appInfo = user.getData().getAppinfo();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_settings;
  }

  @OnClick({R.id.rl_logout, R.id.rl_teams_of, R.id.rl_contact, R.id.rl_privacy, R.id.iv_back})
  void click(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.rl_logout:
        // Logout clears the stored cookie and opens the login screen. Then, with no break, it
        // falls through into the iv_back case, so this screen finishes too.
        UserSessionManager.getInstance().clearCookie(this);
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
      case R.id.iv_back:
        finish();
        break;
      case R.id.rl_privacy:
        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appInfo.getPrivacy()));
        startActivity(intent);
        break;
      case R.id.rl_teams_of:
        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appInfo.getTos()));
        startActivity(intent);
        break;
      case R.id.rl_contact:
        // ACTION_SENDTO with a mailto URI targets email apps. The subject carries the app name,
        // version name, user id and user name, in that order.
        intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + appInfo.getEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s %s an feedback uid %s un %s",
                getResources().getString(R.string.app_name), AppUtils.getAppVersionName(this),
                UserSessionManager.getInstance().getUserInfo(this).getUserid(),
                UserSessionManager.getInstance().getUserInfo(this).getUserName()));
        // The chooser wrapper shows the app picker, titled "Choose", each time.
        intent = Intent.createChooser(intent, "Choose");
        startActivity(intent);
        break;
    }
  }
}
