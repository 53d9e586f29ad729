/*
 * Sets up process-wide state at startup, then registers a receiver for connectivity broadcasts
 * that lives as long as the process.
 */
package com.garneno.transport;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brivono.LocationReciever;

/**
 * 应用入口：保存全局实例并初始化 TransportHelper；网络变化时由 LocationReciever 补传缓存的定位。
 */
public class TransportApp extends Application {

    public static TransportApp INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helper is initialised, so code run from init can already read the
        // instance.
        INSTANCE = this;
        TransportHelper.getInstance().init(this);
        registerReceiver(new LocationReciever(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
