/*
 * Launches the game on Android and schedules or cancels local notifications through AlarmManager.
 * Each alarm is a broadcast to SkateReceiver carrying title, message, id and type extras. The id
 * doubles as the PendingIntent request code, so each id maps to one alarm, and cancelling rebuilds
 * a matching intent for that id. The id also picks the timing: 0 fires once after delay, 1 repeats
 * daily at 8:00 local time, 2 repeats daily at 12:00 UTC, and any other id fires once after delay.
 */
package com.zenvonia.skatingman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.zenvonia.skatingman.common.MyGlobal;

public class MainActivity extends DoodleGame {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These globals are set after super.onCreate has set up the store, platform and ads, and
		// before initialize starts MyGame.
		MyGlobal.isOnDesktop = false;
		MyGlobal.mainActivity = this;

		initialize(new MyGame());
	}

	public void MyToast(String word){
		Toast.makeText(this, ""+word, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void postRunnable(Runnable runnable) {
		super.postRunnable(runnable);
	}

	public void internalCancelNotification(int id) {
		// Alarm matching compares action, component and request code but not extras, so this
		// intent without title or message still cancels the alarm set for the same id.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, SkateReceiver.class)
				.setAction(SkateReceiver.class.getName());

		PendingIntent pendingIntent;
		// FLAG_IMMUTABLE is only passed on API 23 and above, which is why this branch appears here
		// and in each case below.
		if(Build.VERSION.SDK_INT>=23) {
			pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		}else{
			pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		am.cancel(pendingIntent);
	}

	public void internalSetNotification(int id, long delay, String title, String words) {
		System.out.println("SetNotification :" + id);

		// Every notification is tagged with the fixed type string "type".
		SetNotification(id, delay, title, words, "type");
	}

	private void SetNotification(int id, long delay, String title, String message, String type) {

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this, SkateReceiver.class)
				.setAction(SkateReceiver.class.getName());

		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("id", id);
		intent.putExtra("Type", type);
		System.out.println("intent: " + intent);

		if (id == 0) { // 一次性推送，直接推送到某个时间.
			if(Build.VERSION.SDK_INT>=23) {
				// FLAG_UPDATE_CURRENT keeps the PendingIntent for this id but replaces its extras,
				// so a new title or message takes effect.
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
			}else {
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			System.out.println("delay = " + delay);
			System.out.println("定时通知id=" + 1 + "在" + delay + "ms后触发");
		} else if (id == 1) { // 每天早上8点重复推送.


			// Time.setToNow uses the device's default time zone, so 8 here means 8:00 local time.
			Time t = new Time();
			t.setToNow();
			int hour = t.hour;
			// For example, at 14:30:00 the hour is 8 or later, so the target is 32 (8 the next day).
			// That gives (115200 − 52200) * 1000 = 63,000,000 ms, which is 17.5 h.
			int targetHour = hour >= 8 ? 32 : 8;
			// The largest value is 86,400,000 (at 08:00:00), which fits in int before it widens to long.
			long tempDelay = (targetHour * 3600 - (hour * 3600 + t.minute * 60 + t.second)) * 1000;
			System.out.println("t: " + t);

			System.out.println("tempDelay = " + tempDelay);

			System.out.println("定时通知id=" + 1 + "在" + tempDelay + "ms后触发");
			if(Build.VERSION.SDK_INT>=23){
				am.setRepeating(AlarmManager.RTC_WAKEUP, tempDelay + System.currentTimeMillis(),
						AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
			}else {
				am.setRepeating(AlarmManager.RTC_WAKEUP, tempDelay + System.currentTimeMillis(),
						AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		} else if (id == 2) { // 每天12点(UTC)重复推送.
	
			// This rounds now + delay down to a UTC day boundary and adds 12 h. If that point is
			// already past, the next day's 12:00 UTC is taken.
			long t = (System.currentTimeMillis() + delay) / (24 * 3600 * 1000) * (24 * 3600 * 1000) + 12 * 3600 * 1000;
			if (t < System.currentTimeMillis() + delay)
				t += 24 * 3600 * 1000;
			
			System.out.println("定时通知id=" + 2 + "在" + (t - System.currentTimeMillis()) + "ms后触发");
			
			if(Build.VERSION.SDK_INT>=23){
				am.setRepeating(AlarmManager.RTC_WAKEUP, t,
						AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
			}else {
				am.setRepeating(AlarmManager.RTC_WAKEUP, t,
						AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			
		} else {

			// Timed like id 0, but under its own request code, so it does not replace id 0's
			// alarm.
			if(Build.VERSION.SDK_INT>=23){
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
			}else {
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
						PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		
			Gdx.app.log("2", "receive");
		}

	}

}
