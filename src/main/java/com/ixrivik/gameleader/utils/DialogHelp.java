/*
 * Builds preconfigured AlertDialog builders and a ProgressDialog for a Context. No method here
 * shows anything, so the caller must call show() or create(). The list and single-button variants
 * delegate to the more general builders, and button labels come from string resources or fixed
 * Chinese literals.
 */
package com.ixrivik.gameleader.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import com.ixrivik.gameleader.R;

public class DialogHelp {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createMessageDialog(Context context, String rawMessage, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        // The message is parsed as HTML, so markup in rawMessage is rendered; the confirm dialog
        // below sets its text as is.
        builder.setMessage(Html.fromHtml(rawMessage));
        builder.setPositiveButton(context.getString(R.string.dialog_ok), listener);
        // A null listener still lets the button dismiss the dialog when tapped.
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), null);
        return builder;
    }

    public static AlertDialog.Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener oKlistener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.dialog_ok), oKlistener);
        builder.setNegativeButton(context.getString(R.string.dialog_cancel), cancelListener);
        return builder;
    }

    public static AlertDialog.Builder createTitledListDialog(Context context, String pTitle, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setItems(items, listener);
        // Empty or null titles are skipped, which is how createListDialog gets an untitled list.
        if (!TextUtils.isEmpty(pTitle))
            builder.setTitle(pTitle);
        // The cancel label is a literal placed on the positive button with no listener, so tapping
        // it only dismisses the dialog.
        builder.setPositiveButton("取消", null);
        return builder;
    }


    public static AlertDialog.Builder createListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return createTitledListDialog(context, "", items, listener);
    }

    public static ProgressDialog createProgressDialog(Context context, String tips) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A message is set only when tips is non-empty, and the dialog is returned unshown.
        if (!TextUtils.isEmpty(tips))
            dialog.setMessage(tips);
        return dialog;
    }

    public static AlertDialog.Builder createSimpleMessageDialog(Context context, String simpleMessage) {
        return createSingleButtonDialog(context, simpleMessage, null);
    }

    public static AlertDialog.Builder createSingleButtonDialog(Context context, String simpleMessage, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = DialogHelp.createBuilder(context);
        builder.setMessage(simpleMessage);
        builder.setPositiveButton("确定", listener);
        return builder;
    }
}
