/*
 * A dialog-styled activity that is configured entirely by Intent extras. The extras set the
 * message and title, can hide the title, show the cancel row, switch to image mode (which hides
 * the message) and show a text field. ok returns RESULT_OK carrying back the position, the dial
 * number and the entered text. cancel, and any touch the activity receives, finish with no result
 * set, so the caller gets RESULT_CANCELED. ok and cancel take a View, the shape that layout click
 * handlers need.
 */
package com.garneno.transport.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.BaseActivity;

public class AlertDialog extends BaseActivity {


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
        setContentView(R.layout.alert_dialog);
        // Kept only to be echoed back in ok, so the caller knows which number the result refers
        // to.
        dialNum = getIntentString("dialTelNum");

        mTextView = (TextView) findViewById(com.gxz.R.id.title);
        mButton = findViewById(R.id.btn_cancel_layout);
        imageView = (ImageView) findViewById(com.gxz.R.id.image);
        editText = (EditText) findViewById(R.id.edit);

        String msg = getIntent().getStringExtra("msg");
        String title =getIntent().getStringExtra("title");

        // Defaults to -1 when the caller supplies none. It is returned unchanged in ok so the
        // caller can match the result to its item.
        position=getIntent().getIntExtra("position",-1);

        boolean titleIsCancel=getIntent().getBooleanExtra("titleIsCancel",false);
        boolean cancelShow=getIntent().getBooleanExtra("cancel",false);
        isEditextShow=getIntent().getBooleanExtra("editTextShow",false);
        String forwardImage=getIntent().getStringExtra("forwardImage");

        cancelVal=getIntent().getStringExtra("cancelVal");

        okVal=getIntent().getStringExtra("okVal");

        cancelBtn=(Button)findViewById(R.id.btn_cancel);
        okBtn=(Button)findViewById(R.id.ok_btn);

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


        // The image extra's value is not loaded here. Its presence only shows the image view and
        // hides the message text.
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
        // Appending "" turns the Editable into a String. The text is returned even when the field
        // stayed hidden, in which case it is normally empty.
        setResult(RESULT_OK,new Intent().putExtra("position",position).putExtra("dialTelNum",dialNum).putExtra("edittext",editText.getText()+""));
        finish();
    }

    public void cancel(View view) {
       finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that child views do not consume closes the dialog. Returning true marks the
        // event as handled.
        finish();
        return true;
    }



}
