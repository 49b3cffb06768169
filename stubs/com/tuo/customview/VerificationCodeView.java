/*
 * Stand-in for tuo's VerificationCodeView (not served): a six-digit code field.
 */
package com.tuo.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class VerificationCodeView extends AppCompatEditText {

    private static final int LENGTH = 6;
    private InputCompleteListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) return;
                if (count < before) listener.deleteContent();
                else if (s.length() == LENGTH) listener.inputComplete();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getInputContent() {
        return getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public interface InputCompleteListener {

        void inputComplete();

        void deleteContent();
    }
}
