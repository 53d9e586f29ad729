/*
 * Hands out SharedStore objects through one lazily created instance, either a cached store under a
 * fixed name or a new store for any name, all built with the Context passed to the first
 * getInstance call.
 */
package com.garneno.transport.util;

import android.content.Context;

import com.util.android.sharestore.SharedStore;

public class ShareStoreManager {
    private Context mContext;


    private SharedStore mSharedStore;

    private static ShareStoreManager mShareStoreManager;

    private ShareStoreManager(Context context) {
        mContext = context;
    }

    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static ShareStoreManager getInstance(Context context) {
        if (mShareStoreManager == null) {
            mShareStoreManager = new ShareStoreManager(context);
        }
        return mShareStoreManager;
    }

    public SharedStore getAppShareStore() {
        if (mSharedStore == null) {
            mSharedStore = new SharedStore(mContext, "jztcys");

        }
        return mSharedStore;
    }


    /**
     * Unlike getAppShareStore, this builds a new SharedStore on every call and caches nothing.
     */
    public SharedStore getShareStore(String name) {
        return new SharedStore(mContext, name);
    }

}
