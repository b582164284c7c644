/*
 * Shows modal alerts and one shared loading dialog. The loading dialog lives in a single static
 * field, so showLoading first dismisses any dialog already there, and dismissLoading closes
 * whichever one is current. Tasks such as OrderTask and UploadTask call this pair around their
 * work.
 */
package com.pridarel.game.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridarel.game.R;

/**
 * 弹出框帮助类
 *
 */
public class DialogHelper {

    /**
     * Not cleared after dismiss, so it keeps pointing at the last loading dialog; dismissLoading
     * relies on isShowing to skip one that is already closed.
     */
    private static Dialog currentDialog = null;

    public static AlertDialog showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogDismissListener());
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Context context, String message) {
        return showLoading(context,message,true);
    }

    public static Dialog showLoading(Context context, String message,boolean cancelable) {
        dismissLoading();
        View loadingView = LayoutInflater.from(context).inflate(R.layout.progress_hud, null);
        LinearLayout contentView = loadingView.findViewById(R.id.progress_hud_layout);
        TextView textView = loadingView.findViewById(R.id.progress_hud_message);

        // A null or empty message hides the text view and removes the layout's background, leaving
        // only the rest of the layout visible.
        if (TextUtils.isEmpty(message)) {
            contentView.setBackgroundDrawable(null);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }

        currentDialog = new Dialog(context, R.style.CustomProgressDialog);
        // cancelable lets the back key close the dialog, but touches outside never close it. The
        // two-argument overload passes true.
        currentDialog.setCancelable(cancelable);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDialog.show();

        return currentDialog;

    }

    public static void dismissLoading() {
        if (currentDialog != null && currentDialog.isShowing() && currentDialog.getContext() != null) {
            currentDialog.dismiss();
        }

    }
}
