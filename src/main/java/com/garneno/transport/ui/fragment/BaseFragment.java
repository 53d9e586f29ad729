/*
 * Base fragment with helpers for starting screens with or without extras and a request code, and
 * for a network check. The host activity is looked up lazily and cached in mActivity for all of
 * these. Starts with a request code go through the fragment's own startActivityForResult.
 */
package com.garneno.transport.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garneno.transport.ui.activity.BaseActivity;

import java.util.Map;

/**
 * 页面碎片的基类。mActivity 由子类在 onCreateView 里取 getActivity()，mFragmentView 只创建一次后复用。
 * 带请求码的 open 用碎片自己的 startActivityForResult，结果回到碎片的 onActivityResult。
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected View mFragmentView;

    /**
     * Fills mActivity on first use if a subclass has not set it; before the fragment is attached
     * getActivity() gives null, and that null is returned.
     */
    private BaseActivity host() {
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
        return mActivity;
    }

    public void open(Class<?> cls) {
        startActivity(new Intent(host(), cls));
    }

    public void open(Class<?> cls, String key, Object value) {
        startActivity(BaseActivity.putExtra(new Intent(host(), cls), key, value));
    }

    public void open(Class<?> cls, int requestCode, String key, Object value) {
        // Started from the fragment, so the host activity receives the result with the fragment
        // marked in the upper bits of the request code.
        startActivityForResult(BaseActivity.putExtra(new Intent(host(), cls), key, value), requestCode);
    }

    public void open(Class<?> cls, Map<String, Object> extras) {
        startActivity(BaseActivity.putExtras(new Intent(host(), cls), extras));
    }

    public void open(Class<?> cls, int requestCode, Map<String, Object> extras) {
        startActivityForResult(BaseActivity.putExtras(new Intent(host(), cls), extras), requestCode);
    }

    /**
     * 有网络时为 true；没有时提示并返回 false。
     */
    public boolean checkNetWorkEffect() {
        BaseActivity activity = host();
        // A detached fragment reports no network without showing any prompt.
        if (activity == null) {
            return false;
        }
        return activity.checkNetWorkEffect();
    }
}
