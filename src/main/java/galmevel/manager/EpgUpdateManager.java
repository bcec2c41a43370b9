/*
 * Schedules periodic EPG refreshes. The constructor registers a receiver for the "refreshEpgObj"
 * action, and setAlarmEnabled(true) sets a repeating alarm that broadcasts that action every
 * refreshInterval ms. Each broadcast makes DispatcherReceiver send an empty message 0 to handler,
 * which is built around this manager. The constructor must have had a non-null context before the
 * alarm is enabled, since setAlarmEnabled reads context.
 */
package galmevel.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ChannelProvider;
import unnamed.AppSettings;
import unnamed.EpgRefreshHandler;

public final class EpgUpdateManager {
	/**
	 * 1000*60*5 = 300000 ms.
	 */
	public static final int EPG_AUTO_REFRESH_INTERVAL = 1000*60*5;	//Epg刷新频率
	
	public  Context  context;			//上下文
	public  Handler  handler = new EpgRefreshHandler(this);
	public  JSONObject epgJson;
	public  DispatcherReceiver  receiver;
	public  ArrayList  pendingRequests;
	private AlarmManager alarmManager;		//定时任务管理器
	private PendingIntent refreshIntent;	
	public  boolean  autoRefresh;
	
	public  int  timeOffset;
	public  long  lastUpdateTime;
	public  long  lastRefreshTime = 0;
	public  ArrayList epgList;
	
	public  int  refreshInterval = EPG_AUTO_REFRESH_INTERVAL; //刷新频率为5分钟
	
	public  boolean registered;		//接收器是否注册了
	public  AppSettings listener;
		
	public EpgUpdateManager(Context context) //构造函数
	{				
		// With a null context nothing is set up: context stays null, no receiver is registered and
		// registered stays false.
		if (context != null)
		{
			this.context = context;		
			timeOffset = ChannelProvider.getTimeOffset();
			receiver = new DispatcherReceiver(this);
			context.registerReceiver(receiver, new IntentFilter("refreshEpgObj"));   //接收指令
			registered = true;		//接收器注册			
		}	
	}
	
	public final void setAlarmEnabled(boolean enabled) {
		if(enabled) {
			alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			RefreshIntent intent = new RefreshIntent(this, "refreshEpgObj");				//发送广播触发其他接收者的方法（处理方法一般是收到广播的方法）		
			refreshIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			// The first trigger is now, then one every refreshInterval ms. The interval is read
			// only here, so a changed refreshInterval takes effect only when the alarm is enabled
			// again. RTC alarms do not wake a sleeping device.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), refreshInterval, refreshIntent);
		} else {
			// Disabling only cancels an alarm this instance set earlier; the receiver stays
			// registered.
			if (alarmManager != null) {
				if (refreshIntent != null)
					alarmManager.cancel(refreshIntent);
			}
		}
	}	

	/**
	 * Receives the "refreshEpgObj" broadcast of the refresh alarm and hands it to the manager's handler.
	 */
	public static final class DispatcherReceiver extends BroadcastReceiver {
		final EpgUpdateManager manager;

		public DispatcherReceiver(EpgUpdateManager manager) {
			this.manager = manager;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored, so every broadcast becomes message 0.
			manager.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * The broadcast the refresh alarm sends; its action is the one the manager's receiver listens to.
	 */
	static final class RefreshIntent extends Intent {
		final EpgUpdateManager manager;

		RefreshIntent(EpgUpdateManager manager, String action) {
			super(action);
			this.manager = manager;
		}
	}
}
