/*
 * A title-less dialog that cannot be cancelled and shows one message passed through the arguments
 * bundle by newInstance. It has no buttons, so whoever shows it must also dismiss it.
 */
package com.ixrivik.gameleader.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixrivik.gameleader.R;

/**
 * 进度提示框
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Key written in newInstance and read back in onCreateView.
     */
    public static final String MSG_KEY = "msg";

    private String message;
    private TextView messageText;

    public static ProgressDialogFragment newInstance(String msg) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MSG_KEY, msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable false, the back key and touches outside do not close the dialog; only an
        // explicit dismiss does.
        setCancelable(false);
        View contentView = inflater.inflate(R.layout.dialog_progress, container);
        messageText = (TextView) contentView.findViewById(R.id.message);
        // A missing or null message falls back to an empty string, which leaves the text blank.
        message = getArguments().getString(MSG_KEY, "");
        messageText.setText(message);
        return contentView;
    }
}
