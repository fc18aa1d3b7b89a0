/*
 * A title-less dialog with two message lines and one button, whose texts come from the arguments
 * bundle that newInstance fills. onCreateView reads the three strings back with empty defaults,
 * writes them to the views and routes the button click to an optional OnButtonClickListener. The
 * button does not close the dialog itself. The listener decides, as the register-login dialog does
 * when it dismisses the prompt before opening registration.
 */
package com.ixrivik.gameleader.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivik.gameleader.R;

/**
 * 该手机号已注册
 */
public class PhoneIsRegisteredDialogFragment extends DialogFragment {

    /**
     * Keys shared by newInstance and onCreateView; changing one side alone leaves that text empty,
     * because the reads fall back to an empty string.
     */
    public static final String MSG1_KEY = "msg1";
    public static final String MSG2_KEY = "msg2";
    public static final String BTN_TEXT_KEY = "btnText";

    /**
     * Copies of the argument texts, filled in onCreateView; until the view is built they stay
     * empty.
     */
    private String msg1 = "";
    private String msg2 = "";
    private String btnText = "";

    private TextView msg1Text;
    private TextView msg2Text;
    private Button okButton;

    public static PhoneIsRegisteredDialogFragment newInstance(String msg1, String msg2,
                                                              String btnText) {
        PhoneIsRegisteredDialogFragment fragment = new PhoneIsRegisteredDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MSG1_KEY, msg1);
        bundle.putString(MSG2_KEY, msg2);
        bundle.putString(BTN_TEXT_KEY, btnText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_phone_is_registered, container);
        msg1Text = (TextView) contentView.findViewById(R.id.msg1_tv);
        msg2Text = (TextView) contentView.findViewById(R.id.msg2_tv);
        okButton = (Button) contentView.findViewById(R.id.ok_btn);
        // Bundle.getString with a default returns the default both for a missing key and for a key
        // stored with null, so newInstance(null, ...) shows a blank line.
        msg1 = getArguments().getString(MSG1_KEY, "");
        msg2 = getArguments().getString(MSG2_KEY, "");
        btnText = getArguments().getString(BTN_TEXT_KEY, "");
        msg1Text.setText(msg1);
        msg2Text.setText(msg2);
        okButton.setText(btnText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set a click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        return contentView;
    }

    public interface OnButtonClickListener {
        void onConfirm();
    }

    /**
     * Held only in memory, so a recreated fragment has no listener until setListener is called
     * again.
     */
    private OnButtonClickListener listener;

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
