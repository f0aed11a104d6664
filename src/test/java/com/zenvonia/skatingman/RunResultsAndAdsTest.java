/*
 * Checks what a lost or a won run pays and unlocks, and which ads each screen asks for, on the
 * running game. Requests come from two logs: a replacement application logger copies GameControl
 * messages into featureView, and ShadowLog keeps Platform messages. adsAsked merges those that
 * start with "show", drops repeats and clears both logs, so each call sees only what was asked
 * since the last one. Deaths and wins are forced by setting MyGlobal flags and times on the GL
 * thread, not by playing.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.SelectLevelScreen;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RunResultsAndAdsTest extends GameTest {
	/**
	 * Copy-on-write because the logger adds from the GL thread while the test thread reads and
	 * clears.
	 */
	private final List<String> featureView = new CopyOnWriteArrayList<>();

	/**
	 * The kinds of ad asked for since the last call: the feature view (GameControl only logs it)
	 * and the Platform stand-in's full-screen panel. (LostDialog shows itself twice.)
	 */
	private List<String> adsAsked() {
		Stream<String> panel = ShadowLog.getLogsForTag("Platform").stream().map(l -> l.msg);
		// distinct folds away the lost dialog's second request; feature-view messages come before
		// Platform ones.
		List<String> asked = Stream.concat(featureView.stream(), panel).filter(m -> m.startsWith("show")).distinct()
				.collect(Collectors.toList());
		featureView.clear();
		ShadowLog.clear();
		return asked;
	}

	/** Level 1 from the start screen, with half a minute of play since the last full-screen ad. */
	private MyGameStage startLevel1() {
		waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
		// Only GameControl messages are kept; every other tag is dropped.
		onGl(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
			@Override
			public void log(String tag, String message) {
				if (tag.equals("GameControl")) {
					featureView.add(message);
				}
			}
		}));
		tap(onGl(() -> ((MyStartStage) Gdx.input.getInputProcessor()).playButtonGroup));
		waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
		Actor level1 = onGl(() -> ((MySelectLevelStage) Gdx.input.getInputProcessor()).levelGroupsArray[0]);
		// Discards what the start and select screens asked for, so later calls see only the game's
		// requests.
		adsAsked();
		press(level1);
		frames(1);
		release(level1);
		waitFor(() -> MyGlobal.currentScreen instanceof GameScreen && Gdx.input.getInputProcessor() instanceof MyGameStage, 300);
		// Adds the 31 units of gameTime the doc refers to, before any play.
		onGl(() -> MyGlobal.gameTime += 31);
		return onGl(() -> (MyGameStage) Gdx.input.getInputProcessor());
	}

	private void pauseAndGoOn() {
		key(Input.Keys.BACK);
		// The first BACK opens the pause dialog and the second closes it; play then resumes.
		assertTrue(MyGlobal.pauseDialog.isShown);
		key(Input.Keys.BACK);
		waitFor(() -> !MyGlobal.isPaused, 300);
	}

	private void die(MyGameStage stage, int coins) {
		onGl(() -> {
			// Adds 31 more to gameTime, sets the run's coins, and marks death at the current
			// totalTime; the 150 frames after the lost dialog appears leave time for its ad
			// requests.
			MyGlobal.gameTime += 31;
			MyGlobal.curCoinNum = coins;
			MyGlobal.isDead = true;
			MyGlobal.deathTime = MyGlobal.totalTime;
		});
		waitFor(() -> stage.lostDialog != null, 120);
		frames(150);
	}

	@Test
	public void aLostRunKeepsItsGoldOnlyAWonRunUnlocksTheNextLevelAndEachScreenAsksForAnAd() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "1000");
		play(() -> {
			MyGameStage game = startLevel1();
			pauseAndGoOn();
			// Pausing asks for the feature view and the small full-screen panel.
			assertEquals(List.of("showFeatureView", "showFullScreenSmall 85 false"), adsAsked());

			die(game, 2);
			assertEquals(List.of("showFeatureView", "showFullScreenSmall 85 false"), adsAsked());
			onGl(() -> {
				// The lost run keeps its 2 coins, so 1000 becomes 1200, and level 1 stays locked.
				assertEquals(1200, MyGlobal.totalCoinNum);
				assertFalse(MyGlobal.unlock[1]);
			});

			Actor retry = (Actor) field(game.lostDialog, "restartButton");
			waitFor(() -> !retry.hasActions(), 120);
			tap(retry);
			waitFor(() -> Gdx.input.getInputProcessor() instanceof MyGameStage && Gdx.input.getInputProcessor() != game, 120);
			MyGameStage again = onGl(() -> (MyGameStage) Gdx.input.getInputProcessor());
			onGl(() -> {
				MyGlobal.curCoinNum = 3;
				MyGlobal.isWon = true;
				MyGlobal.winTime = MyGlobal.totalTime;
			});
			waitFor(() -> again.winDialog != null, 120);
			assertEquals(List.of("showFeatureView"), adsAsked());
			onGl(() -> {
				// Three coins on the win add 300, so 1200 becomes 1500; level 1 is unlocked, and
				// both are saved.
				assertEquals(1500, MyGlobal.totalCoinNum);
				assertTrue(MyGlobal.unlock[1]);
				assertEquals(1500, prefs().getInteger("totalCoinNum"));
				assertEquals("true", prefs().getString("unlock").split(",")[1]);
			});

			Actor back = (Actor) field(again.winDialog, "mainButton");
			waitFor(() -> !back.hasActions(), 180);
			tap(back);
			waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
			// upGroup is the select stage's top bar; tapping its power image opens the store.
			Object bar = field(onGl(() -> Gdx.input.getInputProcessor()), "upGroup");
			tap((Actor) field(bar, "tiliImage"));
			waitFor(() -> MyGlobal.frontDialog instanceof StoreDialog, 60);
			// Cleared first so that only closing the store is counted.
			adsAsked();
			key(Input.Keys.BACK);
			assertEquals(List.of("showFeatureView"), adsAsked());
		});
	}

	@Test
	public void anAdFreePlayerIsAskedForNoAd() throws Throwable {
		// With isAdFree saved, pausing and dying ask for nothing.
		save("showNewPlayerDirection", "false", "isAdFree", "true");
		play(() -> {
			MyGameStage game = startLevel1();
			pauseAndGoOn();
			die(game, 0);
			assertEquals(List.of(), adsAsked());
		});
	}
}
