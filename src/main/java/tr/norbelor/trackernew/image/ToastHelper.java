package tr.norbelor.trackernew.image;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Shows a short toast from any thread by posting it to the activity's UI thread. A null
     * activity or message does nothing, and any exception thrown while posting is swallowed.
     */
    public static void showToast(final Activity activity, String message) {
        if (activity == null) return;
        if (message == null) return;
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

}
