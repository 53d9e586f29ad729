/*
 * Dialog-styled activity for the privacy agreement, configured by Intent extras: message, title,
 * title hiding, cancel row, image mode, text field and button labels. ok returns RESULT_OK with
 * only the entered text. cancel, and any touch the activity receives, finish without a result, so
 * the caller sees RESULT_CANCELED. goPrivacy and goService open bundled HTML pages in
 * WebViewActivity, passing the page URL and title as extras.
 */
package com.garneno.transport.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.WebViewActivity;

public class ShowPrivacyDialog extends FragmentActivity {


    private TextView mTextView;
    private View mButton;
    private String dialNum;
    private Button cancelBtn, okBtn;
    private ImageView imageView;
    private EditText editText;
    private String voicePath;
    private String cancelVal;
    private String okVal;
    private boolean isEditextShow;
    private int position;


    @Override
    protected void onCreate(final Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.show_privacy_dialog);

        mTextView = (TextView) findViewById(com.gxz.R.id.title);
        mButton = findViewById(R.id.btn_cancel_layout);
        imageView = (ImageView) findViewById(com.gxz.R.id.image);
        editText = (EditText) findViewById(R.id.edit);

        String msg = getIntent().getStringExtra("msg");
        String title =getIntent().getStringExtra("title");

        position=getIntent().getIntExtra("position",-1);

        boolean titleIsCancel=getIntent().getBooleanExtra("titleIsCancel",false);
        boolean cancelShow=getIntent().getBooleanExtra("cancel",false);
        isEditextShow=getIntent().getBooleanExtra("editTextShow",false);
        String forwardImage=getIntent().getStringExtra("forwardImage");

        cancelVal=getIntent().getStringExtra("cancelVal");

        okVal=getIntent().getStringExtra("okVal");

        cancelBtn=(Button)findViewById(R.id.btn_cancel);
        okBtn=(Button)findViewById(R.id.ok_btn);
        // Null or empty labels leave the text defined in the layout.
        if (!TextUtils.isEmpty(okVal)) {
            okBtn.setText(okVal);
        }
        if (!TextUtils.isEmpty(cancelVal)) {
            cancelBtn.setText(cancelVal);
        }


        if (msg != null) {
            ((TextView) findViewById(R.id.alert_message)).setText(msg);
        }

        if (title != null) {
            mTextView.setText(title);
        }
        if(titleIsCancel){
            mTextView.setVisibility(View.GONE);
        }


        if (cancelShow) {
            mButton.setVisibility(View.VISIBLE);
        }


        // Image mode only shows the image view and hides the message. The extra's value itself is
        // not loaded.
        if (forwardImage != null) {
            imageView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
        }

        // 输入框
        if (isEditextShow) {
            editText.setVisibility(View.VISIBLE);
        }


    }

    public void ok(View v) {
        // Returns only the text field's content, with no position or dial number. Appending ""
        // converts the Editable to a String.
        setResult(RESULT_OK,new Intent().putExtra("edittext",editText.getText()+""));
        finish();
    }

    public void cancel(View view) {
       finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the dialog without a result.
        finish();
        return true;
    }

    public void goPrivacy(View view) {
        goActivityHelp("file:///android_asset/privacy.htm", "隐私政策");
    }


    public void goService(View view) {
        goActivityHelp("file:///android_asset/service.htm", "服务协议");
    }

    /**
     * The extra keys openOnlineFileUrl and openWebTitle must match the ones WebViewActivity reads
     * for the page to load with its title.
     */
    private void goActivityHelp(String url, String title) {
        Intent intent =new Intent(this, WebViewActivity.class);
        intent.putExtra("openOnlineFileUrl",url);
        intent.putExtra("openWebTitle",title);
        startActivity(intent);

    }


}
