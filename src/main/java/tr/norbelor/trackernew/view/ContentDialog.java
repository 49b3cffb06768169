/*
 * A dialog in the app's alert style that shows the given layout and stays open when the area
 * outside it is tapped.
 */
package tr.norbelor.trackernew.view;

import android.app.Dialog;
import android.content.Context;

import sw.pro.tracker.R;

public class ContentDialog extends Dialog {

    public ContentDialog(Context context, int layoutID) {
        super(context, R.style.AlertDialogStyle);
        setContentView(layoutID);
        setCanceledOnTouchOutside(false);
    }
}
