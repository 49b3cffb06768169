/*
 * dp times density, plus 0.5 before truncating: 3dp at 1.5 gives 5.
 */
package tr.norbelor.trackernew.util;

import android.content.Context;

public class DensityUtil {

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
