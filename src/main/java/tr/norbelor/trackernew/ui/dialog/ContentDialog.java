/*
 * Builds a title-less dialog themed with AlertDialogStyle whose whole content is the given layout;
 * the no-title request has to come before setContentView.
 */
package tr.norbelor.trackernew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import sw.pro.tracker.R;

public class ContentDialog extends Dialog {

    public ContentDialog(Context context, int layoutResource) {
        super(context, R.style.AlertDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResource);
    }
}
