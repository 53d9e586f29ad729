/*
 * Shared base for every screen. On resume it claims the TransportHelper.mActivity slot and clears
 * preventDoubleClick; on destroy it gives the slot up. Every open overload builds an Intent,
 * passes values through putExtra, which picks the overload by runtime type, and then starts the
 * screen, with or without a result. Dialing takes two steps: showTelDialog checks permission and
 * asks for confirmation, then tel places the call or opens the dialer.
 */
package com.garneno.transport.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.util.ToastUtil;
import com.util.android.NetworkUtils;
import com.util.common.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 所有界面的基类：打开界面、读取 intent 参数、提示、收起键盘、网络检查和拨打电话。
 * 界面回到前台时登记为 TransportHelper.mActivity，请求回调和更新对话框都以它为当前界面。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 最近一次要拨的号码。缺少拨号权限时先申请权限（1047），授权后由子类 showTelDialog(dialTelNum) 继续。
     */
    protected String dialTelNum;

    /**
     * 点开看大图等界面时置为 true，挡住连点打开第二个；界面回到前台时清除。
     */
    protected boolean preventDoubleClick;

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume rather than on create, so returning from a child screen registers
        // this one again as the current screen.
        TransportHelper.mActivity = this;
        preventDoubleClick = false;
    }

    @Override
    protected void onDestroy() {
        // If screen B resumed before A is destroyed, the slot already holds B, and A must leave it
        // alone.
        if (TransportHelper.mActivity == this) {
            TransportHelper.mActivity = null;
        }
        super.onDestroy();
    }

    public void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * 标题栏返回键（布局里 android:onClick="goBack"）。
     */
    public void goBack(View v) {
        finish();
    }

    // ---------------- 打开界面 ----------------

    public void open(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * finishSelf 为 true 时打开后关闭当前界面。
     */
    public void open(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(this, cls));
        // finish runs after startActivity, so the new screen has already been requested when this
        // one closes.
        if (finishSelf) {
            finish();
        }
    }

    public void open(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * value 按类型放入 intent：String、int、boolean、long 原样，其它对象按 Serializable。
     */
    public void open(Class<?> cls, String key, Object value) {
        startActivity(putExtra(new Intent(this, cls), key, value));
    }

    public void open(Class<?> cls, int requestCode, String key, Object value) {
        startActivityForResult(putExtra(new Intent(this, cls), key, value), requestCode);
    }

    public void open(Class<?> cls, Map<String, Object> extras) {
        startActivity(putExtras(new Intent(this, cls), extras));
    }

    public void open(Class<?> cls, int requestCode, Map<String, Object> extras) {
        startActivityForResult(putExtras(new Intent(this, cls), extras), requestCode);
    }

    public void open(Class<?> cls, Map<String, Object> extras, boolean finishSelf) {
        startActivity(putExtras(new Intent(this, cls), extras));
        if (finishSelf) {
            finish();
        }
    }

    public static Intent putExtras(Intent intent, Map<String, Object> extras) {
        // A null map adds nothing and returns the intent unchanged.
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    public static Intent putExtra(Intent intent, String key, Object value) {
        // Null values are skipped rather than put, so the receiver sees its default, for example 0
        // from getIntentInt.
        if (value == null) {
            return intent;
        }
        // String, Integer, Boolean and Long are tested before Serializable because all four are
        // Serializable too; the earlier branches keep them on the typed putExtra overloads.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            // Unboxed to the primitive so the int overload is chosen; Short or Byte values are not
            // Integer and fall through to Serializable.
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // A value that is not Serializable, such as a View, fails at launch time with the key
            // and class in the message instead of being dropped.
            throw new IllegalArgumentException("extra " + key + " is not Serializable: " + value.getClass());
        }
        return intent;
    }

    // ---------------- intent 参数 ----------------

    public String getIntentString(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * 没有传时为 0。
     */
    public int getIntentInt(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    /**
     * 没有传时为 false。
     */
    public boolean getIntentBoolean(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    // ---------------- 其它 ----------------

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        // Without a focused view the decor view's token is used, so the keyboard can still be
        // closed for the window.
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 有网络时为 true；没有时提示并返回 false。
     */
    public boolean checkNetWorkEffect() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            return true;
        }
        toast("当前网络不可用，请检查网络设置");
        return false;
    }

    /**
     * 弹出确认拨号的对话框，确认后在 onActivityResult(1048) 里由子类调用 tel。
     * 还没有拨号权限时先申请，号码留在 dialTelNum。
     */
    public void showTelDialog(String telNum) {
        // Stored before the blank check, so a blank number also overwrites the previous one.
        dialTelNum = telNum;
        if (StringUtils.isBlank(telNum)) {
            return;
        }
        // Without CALL_PHONE, the request is made and this call ends; no dialog appears until the
        // permission result is handled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
            return;
        }
        // The number travels in the dialog's intent under DIAL_TEL_NUM as well as in the message
        // text; the answer comes back as an activity result with REQUEST_CODE_TEL.
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("msg", "确认拨打电话 " + telNum + " ?")
                .putExtra("titleIsCancel", true)
                .putExtra("cancel", true)
                .putExtra(IntentConst.DIAL_TEL_NUM, telNum), IntentConst.REQUEST_CODE_TEL);
    }

    /**
     * 拨打电话；没有拨号权限时打开拨号盘。
     */
    public void tel(String telNum) {
        if (StringUtils.isBlank(telNum)) {
            return;
        }
        // Checked again here because tel can be called directly, without going through
        // showTelDialog.
        boolean canCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // Whitespace around the number is trimmed, e.g. " 12345 " becomes tel:12345; ACTION_DIAL
        // only fills the dialer and needs no permission.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + telNum.trim()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ex) {
            toast("无法拨打电话");
        }
    }
}
