/*
 * Runs a foreground service that loops the R.raw.silent media resource while TransportHelper
 * reports a current child waybill. onCreate builds the looping player only when a waybill exists.
 * onStartCommand posts a foreground notification on API 26 and up. It then starts playback on a
 * worker thread if a waybill is current, and otherwise stops playback and the service. onDestroy
 * releases the player and, while a waybill is still current, starts the service again; without one
 * it removes the notification. Below API 26 this class never calls startForeground.
 */
package com.brivono;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.util.android.logger.Logger;

public class PlayerMusicService extends Service
{
    /**
     * Differs from the 1000 used by BgLocationService, so the two services' notifications do not
     * replace each other.
     */
    public static final int NOTICE_ID = 1001;
    private static final String TAG = "PlayerMusicService";
    /**
     * stopSelf(msg.what) takes effect only when msg.what equals the latest start ID. The delayed
     * thread always sends 1.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf(msg.what);
        }
    }
    /**
     * Stays null when no waybill was current at onCreate. startPlayMusic and stopPlayMusic then do
     * nothing until the service is created again.
     */
    private MediaPlayer mMediaPlayer;
    private MyHandler  handler;
    private void createContentNotice(int startID)
    {
        // 目标 SDK 26 起，前台服务的通知必须属于一个通知渠道
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("location", "定位服务", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(this, "location");
        builder.setSmallIcon(R.drawable.launcher_icon);
        builder.setContentTitle("Acme Freight");
        builder.setContentText("Location is runing...");
        Notification notification = builder.build();
        startForeground(NOTICE_ID, notification);
        // After five seconds, sends message 1 so MyHandler calls stopSelf(1) on the main thread.
        new Thread(){
            @Override
            public void run()
            {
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
    public void onCreate()
    {
        super.onCreate();
        Logger.i("jztcys", "PlayerMusicService---->onCreate,启动服务" + TransportHelper.getInstance().getCurrentChildWaybillVo());
        handler = new MyHandler();
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()!=null)
        {
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
            mMediaPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId)
    {
        Logger.i("jztcys", "PlayerMusicService onStartCommand" + TransportHelper.getInstance().getCurrentChildWaybillVo());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            createContentNotice(startId);
        }
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()!=null)
        {
            // Starts playback off the main thread. startPlayMusic does nothing if the player was
            // never created.
            new Thread(new Runnable()
            {
                @Override
                public void run() {
                    startPlayMusic();
                }
            }).start();
        } else {
            // No task: stops any playback and ends the service. onDestroy then sees no waybill and
            // removes the notification instead of restarting.
            stopPlayMusic();
            this.stopSelf();
        }
        return START_STICKY;
    }
    private void startPlayMusic()
    {
        if (mMediaPlayer != null) {
            Logger.i("jztcys", "启动后台播放音乐");
            mMediaPlayer.start();
        }
    }
    private void stopPlayMusic()
    {
        if(mMediaPlayer!=null) {
            Logger.i("jztcys", "关闭后台播放音乐");
            mMediaPlayer.stop();
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopPlayMusic();
        // Releases the player after stopping it and clears the field, so later playback calls see
        // null and do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Logger.i("jztcys", "PlayerMusicService---->onDestroy,停止服务");
        //重启自己
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()!=null) {
            Logger.i("jztcys", "PlayerMusicService---->onDestroy,重启自己");
            Intent service = new Intent(getApplicationContext(), PlayerMusicService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(service);
            } else {
                startService(service);
            }
        } else {
            // Without a waybill, the notification is removed and nothing is restarted.
            stopForeground(true);
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
