/*
 * Wraps one AMapLocationClient, created in the constructor with a default single-shot,
 * high-accuracy option. Callers register a listener and then either call setLocationOption, which
 * restarts the client with a custom option, or use start and stop. stop also destroys a started
 * client. A private lock guards construction, start and stop.
 */
package com.brivono;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.util.android.logger.Logger;

public class LocationService
{
    private Object objLock = new Object();
    public AMapLocationClient locationClient = null;
    /**
     * Last option passed to setLocationOption. It stays null until then, and while it is null
     * getCurOption falls back to the default.
     */
    private AMapLocationClientOption DIYoption = null;
    /**
     * Lazily created default option, shared by every call to getDefaultLocationClientOption.
     */
    private AMapLocationClientOption mOption = null;

    public LocationService(Context context)
    {
        synchronized (objLock)
        {
            try{
                // Any exception while creating the client is swallowed, and locationClient then
                // stays null.
                if (locationClient == null)
                {
                    locationClient = new AMapLocationClient(context);
                    locationClient.setLocationOption(getDefaultLocationClientOption());
                }
            }catch (Exception e){}
        }

    }

    public boolean registerListener(AMapLocationListener listener)
    {
        boolean isSuccess = false;
        if (listener != null)
        {
            locationClient.setLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(AMapLocationListener listener)
    {
        if (listener != null)
        {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * Returns false only for a null option. Otherwise it stops a running client, remembers and
     * applies the option, and starts locating again.
     */
    public boolean setLocationOption(AMapLocationClientOption option)
    {
        boolean isSuccess = false;
        if (option != null)
        {
            if (locationClient.isStarted())
            {
                Logger.i("jztcys","locationClient.stopLocation() ");
                locationClient.stopLocation();
            }

            DIYoption = option;
            locationClient.setLocationOption(option);
            Logger.i("jztcys","locationClient.startLocation() ");
            locationClient.startLocation();
            isSuccess = true;
        }
        return isSuccess;
    }

    public AMapLocationClientOption getOption() { return DIYoption; }

    public AMapLocationClientOption getCurOption()
    {
       return DIYoption != null ? DIYoption : getDefaultLocationClientOption();
    }

    public AMapLocationClientOption getDefaultLocationClientOption()
    {
        // Each call rewrites every setting on the same instance, so changes a caller made to an
        // earlier returned default are reset.
        if(mOption == null)
        {
            mOption = new AMapLocationClientOption();
        }
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);
        mOption.setHttpTimeOut(30000);
        mOption.setNeedAddress(true);
                // Asks the client for a single location per start rather than continuous updates.
                mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);
        // setLocationProtocol is static, so it applies process-wide rather than to this option
        // alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        return mOption;
    }

    public void start()
    {
        synchronized (objLock)
        {
            if (locationClient != null && !locationClient.isStarted())
            {
                locationClient.startLocation();
            }
        }
    }

    public void stop()
    {
        synchronized (objLock)
        {
            if (locationClient != null)
            {
                // Only a started client is stopped and destroyed. A client that was never started
                // is left as it is.
                if (locationClient.isStarted())
                {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
            }
        }
    }

}
