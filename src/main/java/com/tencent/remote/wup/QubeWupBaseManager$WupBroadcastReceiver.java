/*
 * Listens for connectivity and screen broadcasts on behalf of one manager. A connectivity change
 * reads the network type before and after NetUtil.refreshNetwork and passes both to
 * onConnectivityChanged, logging anything it throws. Screen on and off only set the manager's
 * screenOn flag, which onConnectivityChanged checks first.
 */
package com.tencent.remote.wup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.NetUtil;

class QubeWupBaseManager$WupBroadcastReceiver
extends BroadcastReceiver
{
  final QubeWupBaseManager manager;
  
  QubeWupBaseManager$WupBroadcastReceiver(QubeWupBaseManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = "";
    if (intent != null) {
      action = intent.getAction();
    }
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
    {
      // Read before refreshNetwork so that the old and new values can differ.
      int oldNetType = NetUtil.getNetworkType();
      NetUtil.refreshNetwork(this.manager.context);
      try
      {
        this.manager.onConnectivityChanged(NetUtil.getNetworkType(), oldNetType);
      }
      catch (Exception exception)
      {
        Log2.i("QubeWupBaseManager", exception);
        if (this.manager.managerApi != null)
        {
          String message = "CONNECTIVITY_ACTION -> onConnectivityChanged exception : mContext = " + String.valueOf(this.manager.context);
        }
      }
    }
    else if ("android.intent.action.SCREEN_ON".equals(action))
    {
      this.manager.screenOn = true;
    }
    else if ("android.intent.action.SCREEN_OFF".equals(action))
    {
      this.manager.screenOn = false;
    }
  }
}
