/*
 * Builds every level in turn and checks the loaded skater skeleton, on the running game from
 * GameTest. For each of the 40 levels the first test sets the global level and next screen, swaps
 * in a LoadingScreen directly, and waits until the new GameScreen's skater is grounded. It then
 * checks textures through AssetsTest and compares the goal distance with the level file. The
 * second test looks up each animation name the player uses and fails with the list of those that
 * are missing.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.LoadingScreen;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LevelsTest extends GameTest {
	@Test
	public void everyLevelBuildsWithItsBlocksItemsAndGoalAndTheSkaterLandsAtItsStart() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			for (int i = 0; i < 40; i++) {
				int level = i;
				// Kept so the wait below knows the new stage has replaced this one.
				MyGameStage last = MyGlobal.gameStage;
				onGl(() -> {
					// Command cubes show their trick in chapters 1-3 and the lock in chapter 4.
					Arrays.fill(MyGlobal.actionMap, level < 30 ? 1 : 0);
					MyGlobal.sceneLevel = level;
					MyGlobal.nextScreen = Constants.NextScreen.Game_Screen;
					// What the shade does at its end: the loading screen loads the level.
					MyGlobal.currentScreen.dispose();
					MyGlobal.currentScreen = new LoadingScreen(MyGlobal.game);
					MyGlobal.game.setScreen(MyGlobal.currentScreen);
				});
				// Requiring grounded lets the checks run only after the skater has landed at the
				// start.
				waitFor(() -> MyGlobal.currentScreen instanceof GameScreen && MyGlobal.gameStage != last && MyGlobal.player.grounded, 300);
				onGl(() -> {
					AssetsTest.assertTextured(MyGlobal.gameStage, "level " + (level + 1));
					// The greedy "(?s).*" makes the regex keep the number after the file's last
					// whitespace-led "708 "; the goal is that number over 100, so 1500 means 15 m.
					// A file without a match is left as it is, and parseInt then throws.
					String goal = Gdx.files.internal("maps/level" + (level + 1) + ".txt").readString()
							.replaceAll("(?s).*\\s708 (\\d+) .*", "$1");
					assertEquals("goal of level " + (level + 1), Integer.parseInt(goal) / 100f, MyGlobal.destination, 0.001f);
				});
			}
		});
	}

	@Test
	public void theSkeletonHoldsEveryAnimationThePlayerPlays() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			// The names in Player's setAnimation and addAnimation calls (jumps also by a random pick).
			List<String> missing = new ArrayList<>();
			for (String name : ("level_forward level_forward2 level_speedup level_squats level_squats2 level_jump"
					+ " level_jump2 level_jump3 level_jump4 level_jump5 level_jump6 level_jump7 newpose3 newpose4"
					+ " newpose5 newpose6 newpose7 newpose8 downhill_forward2 downhill_fast downhill_fast2"
					+ " downhill_fast3 uphill_speedup2 uphill_speedup5 uphill_speedup6 uphill_speedup7 action_catch"
					+ " fall_back fall_forward fall_drop down1 down2 death1 death2 death3 win").split(" ")) {
				if (MyGlobal.playerSkeletonData.findAnimation(name) == null) {
					missing.add(name);
				}
			}
			// Comparing with an empty list names every missing animation in the failure message.
			assertEquals(List.of(), missing);
		});
	}
}
