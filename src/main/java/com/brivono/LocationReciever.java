/*
 * Handles a broadcast by reporting a GPS position for the current child waybill through
 * TransportHelper, identified by its main and child codes.
 */
package com.brivono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;

public class LocationReciever extends BroadcastReceiver
{

    public LocationReciever()
    {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.i("jztcys","LocationReciever is onReceive ");
        // The report is skipped when the network is unavailable or no child waybill is current. In
        // either case only the receive log line is written.
        if(!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            return;
        }
        ChildWaybillVo task = TransportHelper.getInstance().getCurrentChildWaybillVo();
        if(TransportHelper.getInstance().getCurrentChildWaybillVo()==null) {
            return;
        }
        Logger.i("jztcys",intent.getAction()+" sendGpsByCode ");
        TransportHelper.getInstance().sendGpsByCode(task.getMain_code(), task.getChild_code(),0L);
    }
}
