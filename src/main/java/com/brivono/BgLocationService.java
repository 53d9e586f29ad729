/*
 * Keeps a foreground notification up while TransportHelper reports a current child waybill.
 * onStartCommand calls startForeground on every path. From API 26 it uses a notification on a
 * channel, and below that a bare one. With no current waybill it asks TransportHelper for a
 * one-shot location service and stops at once. On API 26 and up, a background thread waits five
 * seconds and then has the main-thread handler call stopSelf(1). onDestroy removes the
 * notification and, while a waybill is still current, starts the service again and calls
 * startUpLocService.
 */
package com.brivono;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.util.android.logger.Logger;

public class BgLocationService extends Service
{
    public static final int NOTICE_ID = 1000;
    /**
     * Runs on the main looper because it is built in onCreate. stopSelf(msg.what) stops the
     * service only when msg.what equals the latest start ID, so the 1 sent by the delayed thread
     * matches only if no later start request has arrived.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf(msg.what);
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private MyHandler  handler;
    /**
     * Pre-API 26 path: builds a notification with only a small icon and promotes the service to
     * the foreground under NOTICE_ID.
     */
    private void createNotice()
    {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.launcher_icon);
        Notification notification = builder.build();
        startForeground(NOTICE_ID, notification);
    }
    private void createContentNotice(int startID)
    {
        // 目标 SDK 26 起，前台服务的通知必须属于一个通知渠道
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("location", "定位服务", NotificationManager.IMPORTANCE_LOW));
        // The channel ID must match the channel created just above. Creating a channel whose ID
        // already exists is allowed, so this can run on every start.
        Notification.Builder builder = new Notification.Builder(this, "location");
        builder.setSmallIcon(R.drawable.launcher_icon);
        builder.setContentTitle("Acme Freight");
        builder.setContentText("Location is runing...");
        Notification notification = builder.build();
        startForeground(NOTICE_ID, notification);
        // Five seconds after going foreground, posts message 1 so MyHandler calls stopSelf(1). An
        // interrupted sleep only prints the trace and still posts.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.i("jztcys", "BgLocationService onStartCommand" + TransportHelper.getInstance().getCurrentChildWaybillVo());
        // A null current child waybill means there is no task. The service still goes foreground
        // first, because a service launched with startForegroundService must call startForeground,
        // then requests a single fix and stops itself.
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()==null)
        {
            //无任务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                createContentNotice(startId);
            } else
            {
                createNotice();
            }
            TransportHelper.getInstance().startOnceLocService();
            this.stopSelf();
            return START_STICKY;
        }
        //有任务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createContentNotice(startId);
        } else {
            createNotice();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        handler = new MyHandler();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the foreground notification before deciding whether to restart.
        stopForeground(true);
        Logger.i("jztcys", "BgLocationService---->onDestroy，前台service被杀死" );
        //重启自己
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()!=null) {
            Logger.i("jztcys", "---->onDestroy,重启自己");
            Intent service = new Intent(getApplicationContext(), BgLocationService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(service);
            } else
            {
                startService(service);
            }
            TransportHelper.getInstance().startUpLocService();
        }
    }
}
