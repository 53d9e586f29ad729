/*
 * Request callback that shows a modal spinner while an OkGo request runs, but only when a message
 * was given. onStart builds and shows the dialog, and onFinish dismisses it. Cancelling the dialog
 * cancels every OkGo request tagged with this context, so requests must use that same object as
 * their tag for this to stop them.
 */
package com.garneno.transport.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.garneno.transport.http.AuthCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.util.common.StringUtils;

/**
 * 带进度条的请求回调dialog
 */
public abstract class LoadingDialogCallback extends AuthCallBack {

    private ProgressDialog dialog;
    private Context context;
    private String dialogStr;

    public LoadingDialogCallback(Context context) {
        this.context = context;
    }

    /**
     * The one-argument constructor leaves dialogStr null, which means no dialog is ever shown.
     */
    public LoadingDialogCallback(Context context, String str) {
        this.context = context;
        this.dialogStr = str;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);

        if (StringUtils.isNotEmpty(dialogStr)) {
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not close it, but cancelling still runs the
            // OnCancelListener that cancels the requests.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkGo.getInstance().cancelTag(context);
                }
            });
            dialog.setMessage(dialogStr);
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The null check covers callbacks built without a message, whose dialog was never created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
