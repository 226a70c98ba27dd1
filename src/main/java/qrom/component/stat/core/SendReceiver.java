/*
 * Decides from broadcasts when to upload stats and when to save them. The receiver's own
 * "send_stat_data" alarm, connectivity changes and clock changes go through shouldSend. When a
 * send is due and a network is up, sendStat runs and a new alarm is set one send interval later.
 * Screen on and screen off events trigger a save once the save interval has passed. The last send
 * and save times are kept both in the "qube_stat_pref" preferences and in fields, so the interval
 * checks carry over a process restart.
 */
package qrom.component.stat.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import qrom.component.log.LogUtils;
import qrom.component.stat.StatFacade;
import qrom.component.stat.util.StatDataUtil;

/**
 * The timing state lives in instance fields, so every broadcast must reach this same object. The
 * only constructors take a Context.
 */
public final class SendReceiver extends BroadcastReceiver
{
  private long lastSaveTime;
  private long lastSendTime;
  private Context context = null;
  /**
   * This is the target of the periodic save. When it is null the save step is skipped and
   * lastSaveTime is left unchanged, so the next screen event finds the save still due.
   */
  private StatRecorder saver = null;
  private boolean running = false;
  private boolean registered = false;
  /**
   * These field defaults are overwritten by the constructor; the public constructor passes 30
   * minutes and 6 hours.
   */
  private double saveIntervalMinutes = 30.0D;
  private double sendIntervalHours = 30.0D;
  
  private boolean initialized = false;
  
  public SendReceiver(Context paramContext)
  {
    this(paramContext, 30.0D, 6.0D);
  }
  
  private SendReceiver(Context paramContext, double paramDouble1, double paramDouble2)
  {
    context = paramContext;
    // Each time is zero when nothing was stored, which the interval checks treat as never sent or
    // never saved.
    lastSendTime = paramContext.getSharedPreferences("qube_stat_pref", Context.MODE_PRIVATE).getLong("key_last_send_stat_data_time", 0L);
    lastSaveTime = paramContext.getSharedPreferences("qube_stat_pref", Context.MODE_PRIVATE).getLong("key_last_save_stat_data_time", 0L);
    saveIntervalMinutes = paramDouble1;
    sendIntervalHours = paramDouble2;
  }
  
  private void sendStat()
  {
    LogUtils.debug("ActionStat", "send()");
    
    // The time is committed synchronously before the field is updated, so a restarted process
    // reads back the same value in its constructor.
    StatFacade.clearStat(context);
    
    long l = System.currentTimeMillis();
    
    context.getSharedPreferences("qube_stat_pref", Context.MODE_PRIVATE).edit().putLong("key_last_send_stat_data_time", l).commit();
    lastSendTime = l;
  }
  
  private void scheduleSendAfter(long paramLong)
  {
    LogUtils.warn("ActionStat", "setSendTimerFromNowByMills 设置下次发送时间间隔：" + paramLong);
    long l = System.currentTimeMillis() + paramLong;
    
    LogUtils.warn("ActionStat", "setSendTimerFromNowByMills 设置下次发送时间：" + 
      StatDataUtil.formatDateTime(l));
    setSendAlarm(l);
  }
  
  /**
   * With the default 6 hours the threshold is 21,600,000 ms. A last send 25,000,000 ms ago is due,
   * while one 10,000,000 ms ago is not. The result is false whenever auto-send is off or the
   * interval is not positive.
   */
  private boolean shouldSend()
  {
    long l = System.currentTimeMillis();
    
    LogUtils.debug("ActionStat", "最后一次上报时间：" + StatDataUtil.formatDateTime(lastSendTime) + ", now = " + 
      StatDataUtil.formatDateTime(l) + ", interval = " + (l - lastSendTime));
    
    // 超过发送间隔，或从未发送/上次发送时间比当前时间晚三小时以上
    return (StatRecorder.getConfig().ENABLE_AUTO_SEND) && (sendIntervalHours > 0.0D) && ((l - lastSendTime > (long) (sendIntervalHours * 3600000.0D)) || !((lastSendTime > 0L) && (lastSendTime - l < 10800000L)));
  }
  
  private void setSendAlarm(long paramLong)
  {
    AlarmManager localAlarmManager = (AlarmManager)context.getSystemService("alarm");
    
    LogUtils.debug("ActionStat", "setNextSendTimeByMills 设置下次发送时间：" + StatDataUtil.formatDateTime(paramLong));
    
    Intent localIntent = new Intent("send_stat_data");
    
    // Request code 0 with FLAG_CANCEL_CURRENT means each call replaces the pending intent for this
    // action, so only the latest time stands. An RTC alarm does not wake the device; it is
    // delivered once the device is awake.
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    
    localAlarmManager.set(AlarmManager.RTC, paramLong, localPendingIntent);
  }
  
  private boolean isNetworkAvailable()
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    
    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
    
    return (localNetworkInfo != null) && (localNetworkInfo.isAvailable());
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    // Preferences and services are reached through the Context given at construction, not through
    // paramContext.
    String str = paramIntent.getAction();
    long l;
    if ("send_stat_data".equals(str))
    {
      LogUtils.info("ActionStat", "收到定时广播");
      
      // Without a network no new alarm is set; the connectivity branch sends once a network
      // returns and the send is due.
      if (isNetworkAvailable())
      {
        if (shouldSend())
        {
          sendStat();
          scheduleSendAfter((long) (sendIntervalHours * 3600000.0D));
        }
        else
        {
          LogUtils.warn("ActionStat", "定时到了，但是目前还不需要上报");
        }
      }
      else {
        LogUtils.warn("ActionStat", "没有可用网络，等待网络连接成功后再发送");
      }
    }
    else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str))
    {
      if (isNetworkAvailable())
      {
        LogUtils.debug("ActionStat", "有可用网络");
        
        if (shouldSend())
        {
          sendStat();
          
          scheduleSendAfter((long) (sendIntervalHours * 3600000.0D));
        }
      }
      else
      {
        LogUtils.warn("ActionStat", "没有可用网络");
      }
    }
    else if ("android.intent.action.TIME_SET".equals(str))
    {
      LogUtils.info("ActionStat", "收到时间被修改的广播");
      
      // Here the due check runs before the network check, the reverse of the alarm and
      // connectivity branches.
      if (shouldSend())
      {
        LogUtils.warn("ActionStat", "需要上报了！");
        
        if (isNetworkAvailable())
        {
          sendStat();
          
          scheduleSendAfter((long) (sendIntervalHours * 3600000.0D));
        }
        else
        {
          LogUtils.warn("ActionStat", "没有可用网络！");
        }
      }
      else
      {
        LogUtils.warn("ActionStat", "还不需要上报");
      }
    }
    else if (("android.intent.action.SCREEN_ON".equals(str)) || ("android.intent.action.SCREEN_OFF".equals(str)))
    {
      LogUtils.info("ActionStat", "收到时间亮屏灭屏的广播");
      
      // With the default 30 minutes the threshold is 1,800,000 ms, so a last save 2,000,000 ms ago
      // triggers a save.
      l = System.currentTimeMillis();
      LogUtils.debug("ActionStat", "mLastSaveTime = " + lastSaveTime + ", now = " + l + ", interval = " + (l - 
        lastSaveTime));
      
      // 超过记录间隔，或从未记录/上次记录时间比当前时间晚十分钟以上
      if ((StatRecorder.getConfig().ENABLE_AUTO_SAVE) && (saveIntervalMinutes > 0.0D) && ((l - lastSaveTime > (long) (saveIntervalMinutes * 60000.0D)) || !((lastSaveTime > 0L) && (lastSaveTime - l < 600000L))))
      {
        LogUtils.warn("ActionStat", "需要记录了！");
        
        if (saver != null)
        {
          LogUtils.debug("ActionStat", "save()");
          saver.saveDataType();
          
          l = System.currentTimeMillis();
          
          context.getSharedPreferences("qube_stat_pref", Context.MODE_PRIVATE).edit().putLong("key_last_save_stat_data_time", l).commit();
          lastSaveTime = l;
        }
        
      }
      else
      {
        LogUtils.warn("ActionStat", "还不需要记录");
      }
    }
  }
}
