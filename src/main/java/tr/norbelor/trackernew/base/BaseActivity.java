/*
 * Base for the app's screens: wraps the context for Calligraphy fonts, inflates the layout a
 * subclass names, binds ButterKnife views, then calls initViews, and unbinds on destroy.
 * Subclasses override getLayoutId and initViews.
 */
package tr.norbelor.trackernew.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Per-instance list holding only this activity while it is alive; isDestroyed relies on it
     * below API 17.
     */
    private List<Activity> activities = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Starts cls with the string stored under the key "extra", which the started activity must
     * read.
     */
    protected void launch(Context context, Class<? extends Activity> cls, String extra) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("extra", extra);
        startActivity(intent);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound after setContentView so the views exist, and before initViews so subclasses can
        // use bound fields there.
        unbinder = ButterKnife.bind(this);
        activities.add(this);
        initViews();
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed() only exists from API 17 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return super.isDestroyed();
        // Below API 17 an activity counts as destroyed once onDestroy took it off the list.
        return !activities.contains(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        unbinder.unbind();
        activities.remove(this);
    }
}
