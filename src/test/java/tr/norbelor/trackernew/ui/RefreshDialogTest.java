package tr.norbelor.trackernew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ui.dialog.refreshdialog.RefreshDialog;

@RunWith(RobolectricTestRunner.class)
public class RefreshDialogTest {

    @Test
    public void ringDialogShowsEachStepThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshDialog refresh = new RefreshDialog.RefreshDialogBuilder(activity).setStyle(1).create();
        refresh.show(3, "3/8", true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3/8", ((TextView) dialog.findViewById(R.id.tvShow)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.circularProgressBar).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.horizontalProgressBar).getVisibility());
        refresh.show(7, "Finish", true);
        assertEquals("Finish", ((TextView) dialog.findViewById(R.id.tvShow)).getText().toString());
        refresh.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void barDialogDismissedWhileItsBarMovesCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshDialog refresh = new RefreshDialog.RefreshDialogBuilder(activity).setStyle(0).create();
        refresh.show(3, "3/8", true);
        refresh.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
