/*
 * A title-less dialog from dialog_register_success with no arguments and no buttons. It reports to
 * an optional listener from onDestroy, so the host hears of it once the fragment is torn down,
 * however it was closed.
 */
package com.ixrivik.gameleader.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixrivik.gameleader.R;

/**
 * 注册成功
 */
public class RegisterSuccessDialogFragment extends DialogFragment {

    public static RegisterSuccessDialogFragment newInstance() {
        return new RegisterSuccessDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The no-title request has to come before the content is set, so it precedes the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_register_success, container);
    }

    private OnRegisterSuccessDialogListener listener;

    public void setListener(OnRegisterSuccessDialogListener listener) {
        this.listener = listener;
    }

    public interface OnRegisterSuccessDialogListener {
        void onRegisterSuccess();
    }

    @Override
    public void onDestroy() {
        // Called on every onDestroy, which also happens when the fragment is destroyed for a
        // configuration change, not only on a dismissal.
        if (listener != null) {
            listener.onRegisterSuccess();
        }
        super.onDestroy();
    }
}
