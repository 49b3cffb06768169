/*
 * A WebView that reports each lifted finger to an optional listener as a click and claims every
 * touch event for itself.
 */
package tr.norbelor.trackernew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ChartWebView extends WebView {
    public interface ClickListener {
        void onClick();
    }

    private ClickListener onClickListener  = null;

    public ClickListener getOnClick() {
        return onClickListener;
    }

    public void setOnClick(ClickListener onClick) {
        this.onClickListener = onClick;
    }

    public ChartWebView(Context context) {
        super(context);
    }

    public ChartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP fires the listener, so a drag also counts as a click when the finger
        // lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && onClickListener != null) {
            onClickListener.onClick();
        }

        // Returning true without calling super skips the WebView's own touch handling, such as
        // scrolling.
        return true;
    }
}
