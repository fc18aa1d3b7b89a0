/*
 * A title-less dialog with two message lines and two buttons. Their texts pass through the
 * arguments bundle from newInstance and are read back in onCreateView with empty defaults. Each
 * button calls its own method on an optional OnButtonClickListener. Neither button closes the
 * dialog, so the listener has to dismiss it, as showLoginFailed in the register-login dialog does
 * in both callbacks.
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
 * 登陆失败
 */
public class RegisterLoginFailedDialogFragment extends DialogFragment {

    /**
     * Each key links one newInstance parameter to one view: msg1 to msg1_tv, msg2 to msg2_tv, and
     * the left and right texts to left_btn and right_btn.
     */
    public static final String MSG1_KEY = "msg1";
    public static final String MSG2_KEY = "msg2";
    public static final String LEFT_BTN_TEXT_KEY = "leftBtnText";
    public static final String RIGHT_BTN_TEXT_KEY = "rightBtnText";

    /**
     * Hold the resolved texts once onCreateView has run; before that they are empty.
     */
    private String msg1 = "";
    private String msg2 = "";
    private String leftBtnText = "";
    private String rightBtnText = "";

    private TextView msg1Text;
    private TextView msg2Text;
    private Button leftButton;
    private Button rightButton;

    public static RegisterLoginFailedDialogFragment newInstance(String msg1, String msg2,
                                                                String leftBtnText, String rightBtnText) {
        RegisterLoginFailedDialogFragment fragment = new RegisterLoginFailedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MSG1_KEY, msg1);
        bundle.putString(MSG2_KEY, msg2);
        bundle.putString(LEFT_BTN_TEXT_KEY, leftBtnText);
        bundle.putString(RIGHT_BTN_TEXT_KEY, rightBtnText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_register_login_failed, container);
        msg1Text = (TextView) contentView.findViewById(R.id.msg1_tv);
        msg2Text = (TextView) contentView.findViewById(R.id.msg2_tv);
        leftButton = (Button) contentView.findViewById(R.id.left_btn);
        rightButton = (Button) contentView.findViewById(R.id.right_btn);
        // A missing key or a stored null gives an empty string, so passing null to newInstance
        // leaves that view blank.
        msg1 = getArguments().getString(MSG1_KEY, "");
        msg2 = getArguments().getString(MSG2_KEY, "");
        leftBtnText = getArguments().getString(LEFT_BTN_TEXT_KEY, "");
        rightBtnText = getArguments().getString(RIGHT_BTN_TEXT_KEY, "");
        msg1Text.setText(msg1);
        msg2Text.setText(msg2);
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener neither button does anything and the dialog stays open.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        return contentView;
    }

    public interface OnButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Kept only in memory; a recreated fragment has no listener until setListener is called again.
     */
    private OnButtonClickListener listener;

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
