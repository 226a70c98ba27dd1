/*
 * Starts a full file scan whenever this receiver gets a broadcast, and keeps a daily alarm pointed
 * back at it. onReceive starts FileManagerScanService by explicit class name, with the cache
 * ignored and no scanning-finished message, and then calls scheduleDailyScan. scheduleDailyScan
 * cancels the earlier alarm and registers a repeating RTC_WAKEUP alarm with a 24-hour interval.
 */
package com.tencent.qfilemanager.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qfilemanager.FileManagerApplication;

import java.util.Calendar;
import java.util.Date;

import qrom.component.log.LogUtils;

/**
 * 定期触发扫描的Receiver，每24小时启动一次扫描服务
 */
public class StatedScanReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.log("StatedScanReceiver", "action=" + intent.getAction());
		Intent service = new Intent();
		service.setClassName("com.tencent.qfilemanager", "com.tencent.qfilemanager.FileManagerScanService");
		service.putExtra("send_scanning_finished_msg", false);
		service.putExtra("ignore_cache", true);
		context.startService(service);
		//重新设置下次扫描时间
		scheduleDailyScan();
	}
	
    public static void scheduleDailyScan() {
    	Context context = FileManagerApplication.getInstance();
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, StatedScanReceiver.class);
        // Request code 0 and the same explicit intent give an equal PendingIntent on every call,
        // so the cancel below removes the previously set alarm before setRepeating registers a new
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingIntent);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long triggerAtTime;
        
        // 首次触发约在次日凌晨，午后则推迟到后天凌晨
        if (hour > 12){
        	// Only whole hours are used and minutes are kept. At 15:20 the hour is 15, so the
        	// trigger is 33 hours later, at 00:20 two days ahead. At 08:20 the trigger is 16 hours
        	// later, at 00:20 the next day. At 12:xx it is 12 hours later.
        	triggerAtTime = System.currentTimeMillis() + (48 - hour) * 3600000L;
        }else{
        	triggerAtTime = System.currentTimeMillis() + (24 - hour) * 3600000L;
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 86400000L, pendingIntent);
        LogUtils.log("StatedScanReceiver", "StatedScanReceiver->setStatedScan(), "
        		+ "triggerAtTime=" + new Date(triggerAtTime));
    }

}
