/*
 * Launches the app under Robolectric against the local stub server to capture its first screen. By
 * default this is the login screen; with start.user set, it is the dashboard reached by signing in
 * through the login screen. The visible texts of the chosen screen are printed in tree order, and
 * its content view is drawn into a bitmap saved as a PNG.
 */
package tr.norbelor.trackernew;

import static org.robolectric.Shadows.shadowOf;
import static tr.norbelor.trackernew.TestSupport.await;
import static tr.norbelor.trackernew.ui.AppFlowTest.logIn;
import static tr.norbelor.trackernew.ui.AppFlowTest.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ui.activity.LoginActivity;
import tr.norbelor.trackernew.ui.activity.MainActivity;

/**
 * The app's start with Robolectric as its host, run by the README's start command and not part of
 * the suite: the servers' stand-in on loopback, the launcher activity with the base-URL settings
 * pointed at it, the screen's texts printed and a PNG of it saved as target/start.png. With
 * -Dstart.user and -Dstart.password it signs in and shows the dashboard once its fetch is done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerTestSupport server = ServerTestSupport.start();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String user = System.getProperty("start.user");
        if (user != null) {
            LoginActivity login = logIn(user, System.getProperty("start.password"));
            await(login::isFinishing);
            // MainActivity is built from the intent the login screen started, so it receives
            // whatever extras sign-in put there.
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            await(() -> !text(main, R.id.tv_ghsot).isEmpty() && !text(main, R.id.tv_viewernum).isEmpty());
            screen = main;
        }
        print(screen.getWindow().getDecorView());
        View content = screen.findViewById(android.R.id.content);
        // NATIVE graphics mode gives real view sizes and pixels. The bitmap takes the content
        // view's laid-out width and height, and the target directory must already exist relative
        // to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * Depth-first walk. An invisible view hides its whole subtree. A TextView, EditText included,
     * is a leaf that prints its text, prints its hint in brackets when the text is empty, and
     * prints nothing when both are absent.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println(text.length() > 0 ? text : "[" + hint + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
