/*
 * Checks what the start screen does on a first start, and that its settings and daily reward hold
 * across restarts. A test restarts the app by calling play twice; both runs share GameTest's data
 * folder, so what the first writes is what the second loads. The daily-reward test also writes the
 * reward's own state to Android shared preferences before the first run. It then checks that a
 * second claim on the same day, and a claim with no network, give nothing.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.screens.myDialog.BaseDialog;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class StartAndSettingsTest extends GameTest {
	/** Taps the start stage's button and returns the dialog it opened, once it has popped up. */
	private BaseDialog open(MyStartStage stage, String button, String dialog) {
		tap((Actor) field(stage, button));
		// The dialog is read from the stage only after the tap. The wait until its main group
		// reaches full scale lets later taps land where its buttons finally sit.
		BaseDialog d = (BaseDialog) field(stage, dialog);
		waitFor(() -> d.mainGroup.getScaleX() == 1, 60);
		return d;
	}

	@Test
	public void aFirstStartLoadsThenShowsTheStartScreenWithItsMusicAndTheGuide() throws Throwable {
		play(() -> {
			MyStartStage stage = startStage();
			onGl(() -> {
				assertTrue(MyGlobal.isloadingJsonEnd);
				assertTrue(MySoundHandle.bgmusic1.isPlaying());
				assertFalse(MySoundHandle.bgmusic2.isPlaying());
				assertTrue(MyGlobal.unlock[0]);
				assertFalse(MyGlobal.unlock[1]);
				// With no saved data at all these are the starting values: 15 power out of a
				// maximum of 15.
				assertEquals(15, MyGlobal.totalPower);
				assertEquals(15, MyGlobal.maxPower);
				assertTrue(MyGlobal.showNewPlayerDirection);
				assertSame(stage, NewPlayerDirection.directionGroup.getStage());
			});
			assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith("session start")));
		});
	}

	@Test
	public void soundAndMusicSwitchedOffStayOffAfterARestartAndComeBackOn() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			BaseDialog settings = open(startStage(), "set", "settingDialog");
			tap((Actor) field(settings, "soundImage"));
			tap((Actor) field(settings, "musicImage"));
			onGl(() -> {
				// A default of -1 makes each check fail unless 0 was really written.
				assertEquals(0, prefs().getFloat("soundVolume", -1), 0);
				assertEquals(0, prefs().getFloat("bgmVolume", -1), 0);
				assertFalse(MySoundHandle.bgmusic1.isPlaying());
			});
		});
		play(() -> {
			MyStartStage stage = startStage();
			onGl(() -> {
				// The second run loads the saved zeros into MyGlobal, and the music stays silent
				// from the start.
				assertEquals(0, MyGlobal.soundVolume, 0);
				assertEquals(0, MyGlobal.bgmVolume, 0);
				assertFalse(MySoundHandle.bgmusic1.isPlaying());
			});
			BaseDialog settings = open(stage, "set", "settingDialog");
			// They are switched on in the other order than they went off.
			tap((Actor) field(settings, "musicImage"));
			tap((Actor) field(settings, "soundImage"));
			onGl(() -> {
				assertTrue(MySoundHandle.bgmusic1.isPlaying());
				assertEquals(1, prefs().getFloat("soundVolume", -1), 0);
				assertEquals(1, prefs().getFloat("bgmVolume", -1), 0);
			});
		});
	}

	@Test
	public void theDailyRewardIsGivenOnceADayAndOnlyWithANetwork() throws Throwable {
		// Six days in a row claimed up to yesterday: today is the seventh.
		long today = Math.floorDiv(System.currentTimeMillis() / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond(), 86400);
		RuntimeEnvironment.getApplication().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE).edit()
				.putLong("bonus_last_day", today - 1).putInt("bonus_already_get", 5).commit();
		save("showNewPlayerDirection", "false", "totalCoinNum", "50");
		play(() -> {
			MyStartStage stage = startStage();
			assertTrue(onGl(() -> stage.tipsOfDaily.isVisible()));
			BaseDialog daily = open(stage, "dai", "dailyDialog");
			Actor seventh = ((Actor[]) field(daily, "dikuang"))[6];
			tap(seventh);
			frames(1);
			// The second tap, a frame later, must not pay again: coins go only from the saved 50
			// to 1050, and maxPower to 20.
			tap(seventh);
			frames(1);
			onGl(() -> {
				assertEquals(1050, MyGlobal.totalCoinNum);
				assertEquals(20, MyGlobal.maxPower);
				assertEquals(1050, prefs().getInteger("totalCoinNum"));
				assertEquals(20, prefs().getInteger("maxPower"));
				assertFalse(stage.tipsOfDaily.isVisible());
			});
		});
		play(() -> {
			MyStartStage stage = startStage();
			assertFalse(onGl(() -> stage.tipsOfDaily.isVisible()));
			BaseDialog daily = open(stage, "dai", "dailyDialog");
			tap(((Actor[]) field(daily, "dikuang"))[6]);
			frames(1);
			// On the same day in a fresh run, the badge stays hidden and the seventh box gives no
			// coins.
			assertEquals(1050, (int) onGl(() -> MyGlobal.totalCoinNum));
			key(Input.Keys.BACK);
			// Robolectric's shadow of ConnectivityManager then reports no active network.
			onGl(() -> shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
			tap((Actor) field(stage, "dai"));
			frames(2);
			assertEquals("Please connect Network", ShadowToast.getTextOfLatestToast());
			// Without a network the daily button shows the toast and opens no dialog.
			assertNull(MyGlobal.frontDialog);
		});
	}
}
