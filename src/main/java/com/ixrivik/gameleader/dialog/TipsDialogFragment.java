/*
 * Shows a title-less dialog that cannot be cancelled, with two message lines and two buttons, and
 * hands each button click to an optional listener. newInstance stores all four texts in the
 * arguments Bundle, and onCreateView reads them back under the same keys to fill the views. The
 * listener is held only in a field, while the texts live in the arguments. The dialog never
 * dismisses itself on a click, so the listener has to close it.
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

public class TipsDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * These keys are shared by newInstance and onCreateView, so renaming one on only one side
     * leaves that text empty.
     */
    public final static String MSG1_KEY = "msg1";
    public final static String MSG2_KEY = "msg2";
    public final static String LEFT_BTN_TEXT_KEY = "leftBtnText";
    public final static String RIGHT_BTN_TEXT_KEY = "rightBtnText";
    private TextView msg1TextView;
    private TextView msg2TextView;
    private Button leftButton;
    private Button rightButton;
    private String msg1Text = "";
    private String msg2Text = "";
    private String leftBtnText = "";
    private String rightBtnText = "";
    private OnButtonClickListener clickListener;

    /**
     * A null text is stored as a null value, and getString(key, "") then returns "". So a null
     * button text shows a blank button rather than failing.
     */
    public static TipsDialogFragment newInstance(String msg1Text,String msg2Text,String leftBtnText,String rightBtnText){
        TipsDialogFragment dialogFragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putString(MSG1_KEY, msg1Text);
        args.putString(MSG2_KEY, msg2Text);
        args.putString(LEFT_BTN_TEXT_KEY,leftBtnText);
        args.putString(RIGHT_BTN_TEXT_KEY,rightBtnText);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {

        this.clickListener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this comes before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches are ignored, so only code such as the listener can
        // close the dialog.
        setCancelable(false);
        View dialogView = inflater.inflate(R.layout.dialog_tips,container);
        msg1TextView = (TextView) dialogView.findViewById(R.id.msg1_tv);
        msg2TextView = (TextView) dialogView.findViewById(R.id.msg2_tv);
        leftButton = (Button) dialogView.findViewById(R.id.left_btn);
        rightButton = (Button) dialogView.findViewById(R.id.right_btn);

        // getArguments() is only non-null when the fragment was built through newInstance.
        msg1Text = getArguments().getString(MSG1_KEY,"");
        msg2Text = getArguments().getString(MSG2_KEY,"");
        leftBtnText = getArguments().getString(LEFT_BTN_TEXT_KEY,"");
        rightBtnText = getArguments().getString(RIGHT_BTN_TEXT_KEY,"");

        msg1TextView.setText(msg1Text);
        msg2TextView.setText(msg2Text);
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);

        // clickListener is read at click time, so a listener set after the dialog is shown still
        // receives the clicks.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
        return  dialogView;

    }
    public interface OnButtonClickListener{

        void onLeftClick();

        void onRightClick();
    }
}
