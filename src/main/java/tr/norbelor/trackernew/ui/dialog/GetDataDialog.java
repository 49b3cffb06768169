/*
 * Shows a modal fragment dialog with a single text message that stays up until code dismisses it.
 * The message is passed to the constructor and written into the bound text view once the layout is
 * inflated. The view bindings are released when the fragment is destroyed.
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
public class GetDataDialog extends DialogFragment {

    @BindView(R.id.progress_content)
    TextView contentTextView;

    private String message;

    private Unbinder unbinder;

    public GetDataDialog(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_progress, container);

        unbinder = ButterKnife.bind(this, root);

        contentTextView.setText(message);

        // Neither a back press nor a touch outside closes it, so the caller must dismiss it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }
}
