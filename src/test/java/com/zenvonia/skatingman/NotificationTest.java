/*
 * Tests the daily reminder on Robolectric without the game running. SkateReceiver turns an
 * intent's title, message and id into a posted notification. MainActivity's
 * internalSetNotification schedules an alarm that repeats every day and is aimed at SkateReceiver,
 * and internalCancelNotification removes it. Shadows of the system managers read what was posted
 * and scheduled.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void receiverPostsTheNotification() {
		// The "id" extra becomes the notification id that is looked up below.
		new SkateReceiver().onReceive(app, new Intent().putExtra("title", "Skating Man")
				.putExtra("message", "Time for a ride!").putExtra("id", 1));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Skating Man", shadowOf(n).getContentTitle());
		assertEquals("Time for a ride!", shadowOf(n).getContentText());
	}

	@Test
	public void dailyReminderIsARepeatingAlarmUntilCancelled() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		activity.internalSetNotification(1, 0, "Skating Man", "Time for a ride!");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
		// The alarm's PendingIntent is read through its shadow to reach the intent it will send.
		Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(SkateReceiver.class.getName(), intent.getComponent().getClassName());
		activity.internalCancelNotification(1);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Set between 08:00 and 08:59 (the phone's clock), the first reminder is the next day's 8:00.
		SystemClock.setCurrentTimeMillis(LocalDate.of(1970, 1, 2).atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		long now = System.currentTimeMillis();
		activity.internalSetNotification(1, 0, "Skating Man", "Time for a ride!");
		assertEquals(23.5 * 3600 * 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs() - now, 1000);
	}
}
