package com.garneno.transport;

import android.app.Application;

/**
 * 应用入口：保存全局实例并初始化 TransportHelper。
 */
public class TransportApp extends Application {

    public static TransportApp INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        TransportHelper.getInstance().init(this);
    }
}
