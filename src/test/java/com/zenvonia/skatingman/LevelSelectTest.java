/*
 * Drives the level-select stage of the running game through GameTest's helpers to check what saved
 * progress shows and what taps there cost. Each test seeds preferences with save, and play runs
 * the game, where openLevelSelect reaches the stage; actor state is read inside onGl so it is read
 * on the render thread. The first test checks locks, star images and chapter covers against a
 * saved unlock and score list, then checks that only an open level spends power. The second swipes
 * between chapters, unlocks one with gold, then tries one that the remaining gold cannot pay for.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myDialog.UnlockByGoldDialog;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;

import java.util.Arrays;

public class LevelSelectTest extends GameTest {
	/** A finger drags the level pages up by dy and lets go; the next chapter snaps into view. */
	private void swipeUp(Actor from, float dy) {
		// Touch methods take screen pixels, so the actor's local origin is taken to stage and then
		// screen coordinates; screen y grows downward, so the "- 20" below puts the finger 20 px
		// above the actor's lower-left corner, inside it.
		Vector2 p = onGl(() -> from.getStage().stageToScreenCoordinates(from.localToStageCoordinates(new Vector2())));
		onGl(() -> Gdx.input.getInputProcessor().touchDown((int) p.x + 20, (int) p.y - 20, 0, 0));
		for (int i = 1; i <= 5; i++) {
			frames(2);
			// Each of the five drags moves a further fifth of dy, two frames apart; with dy 60 the
			// finger is 12, 24, 36, 48 and then 60 px higher than where it went down.
			int y = (int) (p.y - 20 - dy * i / 5);
			onGl(() -> Gdx.input.getInputProcessor().touchDragged((int) p.x + 20, y, 0));
		}
		// Lifts at the full dy, where the last drag ended.
		onGl(() -> Gdx.input.getInputProcessor().touchUp((int) p.x + 20, (int) (p.y - 20 - dy), 0, 0));
	}

	/**
	 * Taps a chapter's lock cover and the dialog's yes. The tap lasts a frame: the pages' drag
	 * listener stays pressed after a touch that begins and ends in one frame.
	 */
	private UnlockByGoldDialog unlockByGold(Actor cover) {
		// Remembered so the wait below only accepts a dialog that differs from one left over from
		// an earlier unlock.
		Object before = MyGlobal.frontDialog;
		press(cover);
		frames(1);
		release(cover);
		waitFor(() -> MyGlobal.frontDialog instanceof UnlockByGoldDialog && MyGlobal.frontDialog != before, 30);
		UnlockByGoldDialog dialog = (UnlockByGoldDialog) MyGlobal.frontDialog;
		// The yes button is tapped only once the dialog's main group has no actions left, so the
		// tap lands where the button has come to rest.
		waitFor(() -> !dialog.mainGroup.hasActions(), 60);
		tap((Actor) field(dialog, "yesButton"));
		return dialog;
	}

	private static String region(Actor a) {
		// Unwraps the image's drawable down to its atlas region to get the region's name; any
		// actor that is not an Image drawn from an atlas region throws ClassCastException.
		return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name;
	}

	@Test
	public void chaptersShowLocksAndStarsAndALevelCostsOnePower() throws Throwable {
		// With this save the checks below expect levels 0 to 2 open, level 0 at three stars, level
		// 1 at one star and every other level at none.
		save("showNewPlayerDirection", "false", "unlock", list(40, "false", "true", "true", "true"),
				"score", list(40, "0", "3", "1"));
		play(() -> {
			MySelectLevelStage stage = openLevelSelect();
			onGl(() -> {
				for (int i = 0; i < 40; i++) {
					assertEquals("lock of " + i, i > 2, stage.xiaoguansuo[i].isVisible());
					// Each chapter's levels sit 390 lower than the same slot one chapter earlier;
					// level 23, for example, is level 3's y minus 780.
					assertEquals(stage.levelGroupsArray[i % 10].getY() - 390 * (i / 10), stage.levelGroupsArray[i].getY(), 0);
					// The star image's region name ends in the star count: "3xing3" for level 0,
					// "3xing1" for level 1, "3xing0" for the rest.
					String stars = "3xing" + (i == 0 ? 3 : i == 1 ? 1 : 0);
					assertTrue("stars of " + i, Arrays.stream(stage.levelGroupsArray[i].getChildren().toArray())
							.anyMatch(a -> region(a).equals(stars)));
				}
				// Read by reflection: chapter 0's cover is hidden, and chapters 1 to 3 keep
				// theirs.
				Group[] covers = (Group[]) field(stage, "bigLockGroup");
				for (int c = 0; c < 4; c++) {
					assertEquals("cover of chapter " + c, c > 0, covers[c].isVisible());
				}
			});
			// Level 5 is locked, so 30 frames after the tap the select stage is still the input
			// processor and power is still 15.
			tap(stage.xiaoguan[5]);
			frames(30);
			assertSame(stage, onGl(() -> Gdx.input.getInputProcessor()));
			assertEquals(15, MyGlobal.totalPower);

			// Level 2 is open: the tap loads it and spends one power, both in memory and in the
			// saved preference.
			tap(stage.xiaoguan[2]);
			waitFor(() -> MyGlobal.currentScreen instanceof GameScreen, 120);
			assertEquals(2, MyGlobal.sceneLevel);
			assertEquals(14, MyGlobal.totalPower);
			assertEquals(14, (int) onGl(() -> prefs().getInteger("totalPower")));
		});
	}

	@Test
	public void aLockedChapterUnlocksForItsPriceOrOpensTheStore() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "2500");
		play(() -> {
			MySelectLevelStage stage = openLevelSelect();
			// The parent of the level groups is the page that scrolls, so its y tells which
			// chapter is in view.
			Group level = onGl(() -> stage.levelGroupsArray[0].getParent());
			Actor[] covers = (Actor[]) field(stage, "bigLock");

			// A swipe that starts on an open level scrolls and opens nothing.
			swipeUp(stage.xiaoguan[0], 60);
			// The page rests at y 490 once its snap action ends, and at 880 after the second
			// swipe, 390 per chapter as with the level spacing.
			waitFor(() -> Math.abs(level.getY() - 490) < 1 && !level.hasActions(), 120);
			assertEquals(15, MyGlobal.totalPower);
			// Chapter 1 is paid from the 2500 saved gold, leaving 500; level 10 and the chapter
			// open, and both flags are saved at their index in the comma-separated preference
			// strings.
			UnlockByGoldDialog dialog = unlockByGold(covers[1]);
			assertEquals(500, MyGlobal.totalCoinNum);
			assertTrue(MyGlobal.unlock[10] && MyGlobal.unlockBig[1]);
			onGl(() -> {
				assertFalse(stage.xiaoguansuo[10].isVisible());
				assertFalse(covers[1].getParent().isVisible());
				assertEquals(500, prefs().getInteger("totalCoinNum"));
				assertEquals("true", prefs().getString("unlock").split(",")[10]);
				assertEquals("true", prefs().getString("unlockBig").split(",")[1]);
			});

			// Waits for the first dialog to close before swiping again.
			waitFor(() -> !dialog.mainGroup.isVisible(), 60);
			swipeUp(stage.xiaoguan[17], 60);
			waitFor(() -> Math.abs(level.getY() - 880) < 1 && !level.hasActions(), 120);
			// 500 gold does not cover chapter 2, so yes opens the store instead, and gold and
			// unlock flags stay as they were.
			unlockByGold(covers[2]);
			assertTrue(MyGlobal.frontDialog instanceof StoreDialog);
			assertEquals(-800, MyGlobal.frontDialog.mainGroup.getX(), 0);
			assertEquals(500, MyGlobal.totalCoinNum);
			assertFalse(MyGlobal.unlock[20] || MyGlobal.unlockBig[2]);
		});
	}

}
