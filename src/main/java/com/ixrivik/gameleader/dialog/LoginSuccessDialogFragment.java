/*
 * Shows a title-less dialog from the dialog_login_success layout and, when the fragment is
 * destroyed, calls an optional listener so the host can react once it is gone. The listener is set
 * through setListener after newInstance and lives only in a field, not in the arguments, so a
 * fragment the system recreates has none until it is set again.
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
 * 登陆成功
 */
public class LoginSuccessDialogFragment extends DialogFragment {

    public static LoginSuccessDialogFragment newInstance() {
        return new LoginSuccessDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it comes
        // ahead of the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_login_success, container);
    }

    private OnLoginSuccessDialogListener listener;

    public void setListener(OnLoginSuccessDialogListener listener) {
        this.listener = listener;
    }

    public interface OnLoginSuccessDialogListener {
        void onLoginSuccess();
    }

    @Override
    public void onDestroy() {
        // Runs on any onDestroy, including one caused by a configuration change, so the callback
        // marks that the fragment is gone, not a user action.
        if (listener != null) {
            listener.onLoginSuccess();
        }
        super.onDestroy();
    }
}
