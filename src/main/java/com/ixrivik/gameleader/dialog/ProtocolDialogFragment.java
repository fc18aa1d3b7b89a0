/*
 * A title-less dialog that loads the user_license_agreement.txt asset into its message view each
 * time the view is created and closes from its OK button. It takes no arguments, so newInstance
 * only calls the constructor.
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
import com.ixrivik.gameleader.utils.CommonUtils;

/**
 * 查看服务协议
 */
public class ProtocolDialogFragment extends DialogFragment {

    private Button okButton;
    private TextView messageText;

    public static ProtocolDialogFragment newInstance() {
        return new ProtocolDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_protocol, container);
        // The button only dismisses; no result goes back to the caller.
        okButton = (Button) contentView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        messageText = (TextView) contentView.findViewById(R.id.message);
        // Must run after messageText is bound, since loadLicense writes into it.
        loadLicense();
        return contentView;
    }

    /**
     * 加载协议内容
     */
    private void loadLicense() {
        // The text is read on the calling thread whenever the view is created, so after a
        // recreation the whole file is read again.
        messageText.setText(CommonUtils.readAssetText(getContext(), "user_license_agreement.txt"));
    }
}
