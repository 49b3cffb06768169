/*
 * Shows a fragment dialog with a message and two buttons, and reports which one was tapped to a
 * listener given at construction. After the layout is inflated and bound, the message is set and
 * each button forwards its click to the listener. The dialog does not close itself on a tap, so
 * the listener decides what happens next. The bindings are released in onDestroy.
 */
package tr.norbelor.trackernew.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import sw.pro.tracker.R;

@SuppressLint("ValidFragment")
public class GooglePayDialog extends DialogFragment {

    @BindView(R.id.google_pay_content)
    TextView contentTextView;

    @BindView(R.id.google_pay_no)
    TextView no;

    @BindView(R.id.google_pay_ok)
    TextView ok;

    private String message;

    private Unbinder unbinder;

    private GooglePayListener listener;

    public GooglePayDialog(String message, GooglePayListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_google_pay, container);

        unbinder = ButterKnife.bind(this, root);

        contentTextView.setText(message);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOkClick();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    /**
     * Callbacks from the two buttons: ok runs onOkClick and no runs onNoClick.
     */
    public interface GooglePayListener {

        void onOkClick();

        void onNoClick();
    }
}
