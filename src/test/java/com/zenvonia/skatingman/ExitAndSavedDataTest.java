/*
 * Tests what outlives a run. The first test opens the exit dialog with BACK and tries its
 * more-games button. When the run ends, it finds one power-full reminder and one daily reminder
 * scheduled with the alarm service. It fires the power reminder to get a notification, then checks
 * that the next start clears both. The second test changes coins, ad-free status, power, unlocks
 * and stars in one run and reads them back in the next.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myDialog.ExitDialog;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.TreeMap;

public class ExitAndSavedDataTest extends GameTest {
	/** The game's reminders by id (the alarm's request code). */
	private static Map<Integer, ScheduledAlarm> reminders() {
		Context app = RuntimeEnvironment.getApplication();
		Map<Integer, ScheduledAlarm> byId = new TreeMap<>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only alarms whose PendingIntent targets SkateReceiver count, keyed by request code;
			// the TreeMap keeps the ids in order, so they print as "[0, 1]".
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(SkateReceiver.class.getName())) {
				byId.put(shadowOf(a.operation).getRequestCode(), a);
			}
		}
		return byId;
	}

	/**
	 * ExitDialog's yes button runs game.dispose(), finish() and System.exit(0), which would end
	 * the test's JVM. The exit is taken here by finishing the activity, after which the phone
	 * disposes the game as Android does: the same save and scheduling run.
	 */
	@Test
	public void exitAsksForMoreGamesSavesAndSchedulesRemindersThatFireAndAreClearedAtTheNextStart() throws Throwable {
		save("showNewPlayerDirection", "false", "totalPower", "10");
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			// BACK on the start stage, with no dialog open, creates the exit dialog.
			key(Input.Keys.BACK);
			ExitDialog exit = onGl(() -> (ExitDialog) MyGlobal.frontDialog);
			assertTrue(exit.showExit);
			// A scale of 1 means the dialog has fully grown in and its buttons can be tapped.
			waitFor(() -> exit.mainGroup.getScaleX() == 1, 60);
			tap((Actor) field(exit, "moreButton"));
			frames(1);
			// The more-games button is seen only through the platform's log line.
			assertTrue(ShadowLog.getLogsForTag("Platform").stream().anyMatch(l -> l.msg.equals("more games")));
		});
		// Read after the run has ended, once the game has been disposed and its reminders
		// scheduled.
		Map<Integer, ScheduledAlarm> reminders = reminders();
		assertEquals("[0, 1]", reminders.keySet().toString());
		// Reminder 1 repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, reminders.get(1).getIntervalMs());
		// Power 10 of 15: the next point comes at 600 s of play, the four after it 600 s apart.
		long powerFullIn = reminders.get(0).getTriggerAtMs() - System.currentTimeMillis();
		// 15 - 10 = 5 points at 600 s each gives at most 3,000,000 ms. The lower bound allows up
		// to 100 s of the current point to have passed already.
		assertTrue(powerFullIn + " ms", powerFullIn > 2_900_000 && powerFullIn <= 3_000_000);

		PendingIntent powerFull = reminders.get(0).operation;
		powerFull.send();
		// Idling the main looper lets the receiver handle the intent that was just sent.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Skating Man", shadowOf(n).getContentTitle());

		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			// Starting the game again cancels both reminders.
			assertTrue(reminders().isEmpty());
		});
	}

	@Test
	public void savedStateSurvivesARestart() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "100");
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			// A paid pack: 13000 coins and no more ads.
			onGl(() -> activity.goodsArray[1].onPurchaseSuccess(null));
			onGl(() -> {
				MyGlobal.totalPower = 7;
				MyGlobal.unlock[3] = true;
				// These values are set only in memory, so they reach the next run only if the game
				// saves them when it ends.
				MyGlobal.score[2] = 3;
			});
		});
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			onGl(() -> {
				// 100 saved coins plus the pack's 13000 gives 13100.
				assertEquals(13100, MyGlobal.totalCoinNum);
				assertTrue(MyGlobal.isAdFree);
				assertEquals(7, MyGlobal.totalPower);
				// Of the first four levels, level 0 starts open and level 3 is the one opened in
				// the last run.
				assertArrayEquals(new boolean[] { true, false, false, true }, java.util.Arrays.copyOf(MyGlobal.unlock, 4));
				assertEquals(3, MyGlobal.score[2]);
			});
		});
	}
}
