/*
 * Drives the game through its screens with GameTest's frame-by-frame helpers and checks what a
 * player would see. It covers the way from the start screen into level 1, a run the camera
 * follows, and BACK on the exit dialog, level select and collection. It also covers power coming
 * back over time up to its maximum, and a run paused by its button, by BACK and by the app going
 * to the background. Each test first saves showNewPlayerDirection as false, which a first start
 * otherwise has as true, and works inside one play run.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MySoundHandle;
import com.zenvonia.skatingman.maps.Level;
import com.zenvonia.skatingman.screens.CollectionScreen;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.SelectLevelScreen;
import com.zenvonia.skatingman.screens.myDialog.ExitDialog;
import com.zenvonia.skatingman.screens.myDialog.PauseDialog;
import com.zenvonia.skatingman.screens.myDialog.SettingDialog;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;

public class ScreensTest extends GameTest {
	/** From the start screen through level select into level 1, with the skater standing on it. */
	private MyGameStage openLevelOne(MyStartStage start) {
		// A tap sends touch down and up to the current input processor within one frame, so the
		// next screen appears only over the frames that waitFor lets pass, here up to 120.
		tap(start.play);
		waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
		MySelectLevelStage select = onGl(() -> (MySelectLevelStage) Gdx.input.getInputProcessor());
		tap(select.xiaoguan[0]);
		// Waiting for grounded as well means the skater has landed, so the caller reads a settled
		// start position.
		waitFor(() -> MyGlobal.currentScreen instanceof GameScreen && MyGlobal.player.grounded, 300);
		return MyGlobal.gameStage;
	}

	@Test
	public void startLeadsThroughLevelSelectIntoARunThatTheCameraFollows() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			MyGameStage stage = openLevelOne(startStage());
			Body body = MyGlobal.player.actor_body;
			assertSame(stage, MyGlobal.player.getStage());
			assertEquals(0, MyGlobal.sceneLevel);
			// Body coordinates are the level's pixel coordinates divided by 100, the same factor
			// used below to turn them back, and the start is checked to within 0.05.
			assertEquals(Level.initPlayerPos.x / 100 + 0.14f, body.getPosition().x, 0.05f);

			// A run: the world moves under the skater, who stays at screen point (200, 180).
			press(stage.gameUIGroup.acc_button_image);
			waitFor(() -> body.getPosition().x > 6, 300);
			release(stage.gameUIGroup.acc_button_image);
			onGl(() -> {
				assertTrue(stage.mainGroup.getX() < -150);
				// The body point times 100, plus the (200, 180) offset, is the skater's point in
				// mainGroup. Mapped to the stage it must land on (200, 180), so the group's offset
				// cancels the body position. With an unscaled group and the body at x = 6.5, the
				// local x is 850 and the group must sit near x = -650.
				Vector2 skater = stage.mainGroup.localToStageCoordinates(
						new Vector2(body.getPosition().x * 100 + 200, body.getPosition().y * 100 + 180));
				assertEquals(200, skater.x, 1);
				assertEquals(180, skater.y, 1);
			});
		});
	}

	@Test
	public void backClosesTheExitDialogAndLeadsHomeFromLevelSelectAndCollection() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			MyStartStage start = startStage();
			key(Input.Keys.BACK);
			assertTrue(MyGlobal.frontDialog instanceof ExitDialog);
			ExitDialog exit = (ExitDialog) MyGlobal.frontDialog;
			assertTrue(exit.showExit);
			// The second BACK closes the dialog instead of quitting. showExit and frontDialog
			// clear at once, while the group is hidden only after its closing has played out,
			// within 60 frames.
			key(Input.Keys.BACK);
			assertFalse(exit.showExit);
			assertNull(MyGlobal.frontDialog);
			waitFor(() -> !exit.mainGroup.isVisible(), 60);

			tap(start.play);
			waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
			key(Input.Keys.BACK);
			start = startStage();
			tap((Actor) field(start, "col"));
			waitFor(() -> MyGlobal.currentScreen instanceof CollectionScreen, 120);
			key(Input.Keys.BACK);
			// The returned stage is not needed; the call fails the test unless BACK from the
			// collection reaches the start screen within 600 frames.
			startStage();
		});
	}

	@Test
	public void powerComesBackOnePointAPeriodUpToTheMaximum() throws Throwable {
		save("showNewPlayerDirection", "false", "totalPower", "3");
		play(() -> {
			startStage();
			int max = MyGlobal.maxPower;
			assertEquals(3, MyGlobal.totalPower);
			// The period is over: the next frame gives one point and starts the next period.
			onGl(() -> MyGlobal.gameTime = MyGlobal.testTime);
			frames(1);
			onGl(() -> {
				assertEquals(4, MyGlobal.totalPower);
				assertEquals(4, prefs().getInteger("totalPower"));
				// The gain also restarts the clock: testTime is now one period ahead of gameTime,
				// to within a second.
				assertEquals(Constants.increase_seconds_per_pow, MyGlobal.testTime - MyGlobal.gameTime, 1);
			});
			frames(2);
			assertEquals(4, MyGlobal.totalPower);
			// Far more periods than points missing: power stops at the maximum.
			onGl(() -> MyGlobal.gameTime = MyGlobal.testTime + 100 * Constants.increase_seconds_per_pow);
			frames(2);
			onGl(() -> {
				assertEquals(max, MyGlobal.totalPower);
				assertEquals(max, prefs().getInteger("totalPower"));
			});
		});
	}

	@Test
	public void pauseButtonBackAndTheBackgroundPauseALiveRunAndThePauseMenuWorks() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			MyGameStage stage = openLevelOne(startStage());
			PauseDialog pause = stage.pauseDialog;
			Body body = MyGlobal.player.actor_body;
			press(stage.gameUIGroup.acc_button_image);
			frames(5);
			release(stage.gameUIGroup.acc_button_image);
			// The pause button: the menu opens and the world stands still.
			tap(stage.gameUIGroup.pause_button_image);
			assertTrue(MyGlobal.isPaused && pause.isShown);
			float x = onGl(() -> body.getPosition().x);
			frames(10);
			assertEquals(x, onGl(() -> body.getPosition().x), 0);
			// Continue closes the menu; the ride goes on after the 3-2-1 countdown.
			tap((Actor) field(pause, "resuButton"));
			assertFalse(pause.isShown);
			// The game is still paused sixty frames after Continue, as the countdown runs first,
			// and its end is allowed up to 240 more frames.
			frames(60);
			assertTrue(MyGlobal.isPaused);
			waitFor(() -> !MyGlobal.isPaused, 240);
			frames(5);
			assertTrue(onGl(() -> body.getPosition().x) > x);

			// BACK pauses as well; the menu's settings switch the music off and on.
			key(Input.Keys.BACK);
			assertTrue(MyGlobal.isPaused && pause.isShown);
			// Taps aim at an actor's current stage centre, so the menu must reach full scale
			// before its buttons are tapped.
			waitFor(() -> pause.mainGroup.getScaleX() == 1, 60);
			tap((Actor) field(pause, "setButton"));
			SettingDialog settings = (SettingDialog) field(pause, "settingDialog");
			waitFor(() -> settings.mainGroup.getScaleX() == 1, 60);
			Actor music = (Actor) field(settings, "musicImage");
			tap(music);
			onGl(() -> {
				assertFalse(MySoundHandle.bgmusic2.isPlaying());
				// The default of 1 makes the check fail unless 0 was really written.
				assertEquals(0, prefs().getFloat("bgmVolume", 1), 0);
			});
			tap(music); // back on: the game's own music
			onGl(() -> {
				assertTrue(MySoundHandle.bgmusic2.isPlaying());
				assertEquals(1, prefs().getFloat("bgmVolume", 0), 0);
			});
			tap((Actor) field(settings, "exitImage"));
			waitFor(() -> !settings.mainGroup.isVisible(), 60);
			assertTrue(pause.isShown);
			tap((Actor) field(pause, "resuButton"));
			waitFor(() -> !MyGlobal.isPaused, 240);

			// The app goes to the background (Android pauses the game on its GL thread) and back.
			onGl(game::pause);
			assertTrue(MyGlobal.isPaused && pause.isShown);
			onGl(game::resume);
			// Resuming does not restart the run: ten frames on it is still paused with the menu
			// up, waiting for Continue.
			frames(10);
			assertTrue(MyGlobal.isPaused && pause.isShown);

			// Menu leads to level select, with the menu music.
			tap((Actor) field(pause, "mainButton"));
			waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
			onGl(() -> {
				assertTrue(MySoundHandle.bgmusic1.isPlaying());
				assertFalse(MySoundHandle.bgmusic2.isPlaying());
			});
		});
	}
}
