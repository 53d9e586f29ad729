/*
 * Shows a dialog from R.layout.dialog_update_layout with a title, a message, an optional progress
 * bar and up to two buttons. When a button is tapped, it tells an OnDialogClickListener which one
 * before dismissing. Only the constructor taking title, message and button texts binds the views
 * through init; the other constructors leave every view field null, while the setters dereference
 * them. Blank texts given at construction hide the message or the matching button. The setters
 * ignore blank strings and resource IDs of zero or below.
 */
package com.garneno.transport.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.util.common.StringUtils;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public CustomDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CustomDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Fields are assigned before init, which reads them to fill or hide the views.
     */
    public CustomDialog(Context context, String title, String msg,String okStr,String cancelStr)
    {
        super(context);
        mContext = context;
        this.msg = msg;
        this.title = title;
        okString =okStr;
        cancelString=cancelStr;
        init();
    }

    //显示进度条
    public void showProgress(boolean isShow)
    {
        // True shows the bar. False hides it with GONE, so it takes no space. Nothing happens if
        // the layout has no progress view.
        if(progressBar!=null&&isShow)
        {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }
    private Context mContext;

    private String title;
    private String msg;
    private ProgressBar progressBar;

    private Button btnPositive;

    private Button btnNegtive;

    private TextView txtTitle;

    private TextView txtContent;

    private OnDialogClickListener listener;
    private String okString;
    private String cancelString;

    private void init() {
        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets the window's decor background to R.drawable.ap_transparent.
        getWindow().getDecorView().setBackgroundResource(R.drawable.ap_transparent);
        setContentView(R.layout.dialog_update_layout);
        // The title ID is looked up from com.gxz.R, not from this module's R.
        txtTitle = (TextView) findViewById(com.gxz.R.id.title);
        txtContent = (TextView) findViewById(R.id.alert_message);
        btnNegtive = (Button) findViewById(R.id.btn_cancel);
        btnPositive = (Button) findViewById(R.id.btn_ok);
         progressBar = (ProgressBar)findViewById(R.id.progress);
        // A blank message hides the message view. A blank title leaves whatever text the layout
        // gives the title view.
        if (StringUtils.isNotBlank(msg)) {
            txtContent.setText(msg);
        } else {
            txtContent.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(title)) {
            txtTitle.setText(title);
        }
        // A blank button text hides that button; for example, passing null as cancelStr leaves
        // only the OK button.
        if(StringUtils.isNotBlank(okString))
        {
            btnPositive.setText(okString);
        }else
        {
            btnPositive.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(cancelString))
        {
            btnNegtive.setText(cancelString);
        }else
        {
            btnNegtive.setVisibility(View.GONE);
        }
        btnNegtive.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitle(String title) {
        if (StringUtils.isBlank(title))
            return;
        // A title set after construction also forces the title view visible.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    @SuppressLint("ResourceType")
    @Override
    public void setTitle(int titleId) {
        // Resource IDs of zero or below are treated as no resource and ignored.
        if (titleId <= 0)
            return;
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(titleId);
    }

    public void setContent(String content) {
        if (StringUtils.isBlank(content))
            return;
        txtContent.setText(content);
    }

    public void setHtmlContent(String content){
        if(StringUtils.isBlank(content))
            return;
        // Html.fromHtml renders markup such as <b> as styled text. Blank input keeps the current
        // text.
        txtContent.setText(Html.fromHtml(content));
    }

    public void setContent(int contentId) {
        if (contentId <= 0)
            return;
        txtContent.setText(contentId);
    }

    public void setNegtiveButtonText(String text) {
        if (StringUtils.isBlank(text))
            return;
        btnNegtive.setText(text);
    }

    public void setNegtiveButtonText(int textId) {
        if (textId <= 0)
            return;
        btnNegtive.setText(textId);
    }

    public void setPositiveButtonText(String text) {
        if (StringUtils.isBlank(text))
            return;
        btnPositive.setText(text);
    }

    public void setPositiveButtonText(int textId) {
        if (textId <= 0)
            return;
        btnPositive.setText(textId);
    }

    public void setOnDialogButtonClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE to the listener, if one is
        // set, then dismisses. Clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onDialogClick(BUTTON_NEGATIVE);
                }
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onDialogClick(BUTTON_POSITIVE);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the DialogInterface button constant for the tapped button.
     */
    public interface OnDialogClickListener {
        public void onDialogClick(int whichButton);
    }
}
