/*
 * Covers two collection features. The first test checks which collected items the collection
 * screen shows and how achievement rewards are paid: each reached tier pays its coins once, and
 * both the coins and the raised tiers are saved. It also checks that the text tables are read as
 * GBK. The second test claims earned tricks in the action dialog and clears the medal's animation.
 * It then rides level 32 to the 719 cube and checks the boosted jump and its pose.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.screens.CollectionScreen;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.myDialog.UnLockActionDialog;
import com.zenvonia.skatingman.screens.myStage.MyCollectionStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;
import com.zenvonia.skatingman.utils.items.TouchCube;

import org.junit.Test;

public class CollectionTest extends GameTest {
	@Test
	public void itemsPerLevelAndAReachedTierPaysItsCoinsOnce() throws Throwable {
		// Jump (4) has passed its first tier (20 → 50 coins); Squat (5) its last (500 → 400 coins).
		save("showNewPlayerDirection", "false", "totalCoinNum", "100", "collectionMap", list(40, "0", "2", "0", "1"),
				"acheventmentNum", list(19, "0", "0", "0", "0", "0", "25", "600"), "ach_level", list(19, "0", "0", "0", "0", "0", "0", "2"));
		play(() -> {
			MyStartStage start = startStage();
			// Reached but unclaimed tiers show the achievement tip on the start screen.
			assertTrue(start.tipsOfAch.isVisible());
			tap((Actor) field(start, "col"));
			waitFor(() -> MyGlobal.currentScreen instanceof CollectionScreen, 120);
			MyCollectionStage stage = onGl(() -> (MyCollectionStage) Gdx.input.getInputProcessor());
			Actor[] items = (Actor[]) field(stage, "item");
			Label[] counts = (Label[]) field(stage, "itemLabels");
			onGl(() -> {
				for (int i = 0; i < 40; i++) {
					// With this collection map, only items 0 and 2 are shown, and the first count
					// reads 2.
					assertEquals("item " + i, i == 0 || i == 2, items[i].isVisible());
				}
				assertEquals("2", counts[0].getText().toString());
			});
			tap((Actor) field(stage, "anniu22"));
			frames(2);
			Actor[] get = (Actor[]) field(stage, "get");
			Label[] progress = (Label[]) field(stage, "num1");
			// 25 of the first tier's goal of 20 is reached, so this reward can be claimed.
			assertEquals("25/20", progress[4].getText().toString());
			tap(get[4]);
			frames(2);
			assertEquals(150, MyGlobal.totalCoinNum);
			// Claiming adds 50 coins (100 to 150) and moves the goal on to the next tier, 200.
			assertEquals("25/200", progress[4].getText().toString());
			assertFalse(get[4].isVisible());
			// get[4] is hidden now, so tapping it again pays nothing; get[5] then adds 400, which
			// gives 550.
			tap(get[4]);
			tap(get[5]);
			frames(2);
			assertEquals(550, MyGlobal.totalCoinNum);
			assertFalse(get[5].isVisible());
			tap(get[5]);
			frames(2);
			// Tapping the last tier's reward a second time leaves the coins at 550.
			assertEquals(550, MyGlobal.totalCoinNum);
			onGl(() -> {
				assertEquals(550, prefs().getInteger("totalCoinNum"));
				// The stored tier of each claimed achievement rises by one: 0 to 1 and 2 to 3.
				assertEquals(list(19, "0", "0", "0", "0", "0", "1", "3"), prefs().getString("ach_level"));
			});
			// The tables are read as GBK text, whatever the machine's own charset.
			String name = onGl(() -> {
				MyGlobal.loadLevelInfo2("achievement_test", 2, 2);
				String s = MyGlobal.achieventmentInfo[1][0];
				// The normal 21-by-8 achievement table is loaded again, so later code reads the
				// real table instead of the test one.
				MyGlobal.loadLevelInfo2("achievement", 21, 8);
				return s;
			});
			assertEquals("收集方块", name);
		});
	}

	@Test
	public void aTrickClaimedInTheActionDialogPlaysAtItsCube() throws Throwable {
		// Four levels with items: tricks 0 (1 item) and 1 (3 items) are earned, 2 (6 items) is not.
		// Level 32 (index 31) has the cube of trick 1 (719).
		save("showNewPlayerDirection", "false", "collectionMap", list(40, "0", "1", "1", "1", "1"),
				"unlock", list(40, "true"), "unlockBig", list(4, "true"));
		play(() -> {
			MySelectLevelStage stage = openLevelSelect();
			Actor medal = MyGlobal.upUIMedal;
			// The medal keeps animating while any earned trick is still unclaimed.
			assertTrue(medal.hasActions());
			tap((Actor) field(field(stage, "upGroup"), "guanggaoButton"));
			waitFor(() -> MyGlobal.frontDialog instanceof UnLockActionDialog, 30);
			UnLockActionDialog dialog = (UnLockActionDialog) MyGlobal.frontDialog;
			// The dialog is tapped only after its opening actions end.
			waitFor(() -> !dialog.mainGroup.hasActions(), 60);
			Group[] tricks = (Group[]) field(dialog, "actionGroups");
			// Trick 2 needs 6 items, and only 4 levels have one, so it stays hidden.
			assertFalse(tricks[2].isVisible());
			tap(tricks[1].getChildren().first());
			assertEquals(1, MyGlobal.actionMap[1]);
			// With trick 0 still unclaimed, the medal still animates.
			assertTrue(medal.hasActions());
			tap(((Actor[]) field(dialog, "medal_gold"))[0]);
			assertEquals("1,1,0,0,0,0,0,0", onGl(() -> prefs().getString("actionMap")));
			// Once tricks 0 and 1 are both claimed and saved, the medal stops.
			assertFalse(medal.hasActions());
			key(Input.Keys.BACK);
			waitFor(() -> !dialog.mainGroup.isVisible(), 60);

			tap(stage.xiaoguan[31]);
			waitFor(() -> MyGlobal.currentScreen instanceof GameScreen && MyGlobal.gameStage != null, 300);
			TouchCube cube = onGl(() -> MyGlobal.gameStage.touchCubes.stream().filter(c -> c.ID == 719).findFirst().get());
			// The cube draws the atlas region named after its ID.
			assertEquals("719", ((TextureAtlas.AtlasRegion) field(cube, "textureRegion")).name);
			Actor acc = MyGlobal.gameStage.gameUIGroup.acc_button_image;
			press(acc);
			// Holding accelerate for 10 frames sets the run going before the skater is moved.
			frames(10);
			// The run to the cube crosses obstacles: the skater is put 1.5 m before it instead.
			onGl(() -> MyGlobal.player.actor_body.setTransform(cube.item_body.getPosition().x - 1.5f, cube.item_body.getPosition().y + 0.3f, 0));
			// The contact listener reports the 719 cube under the skater, and the jump is tapped
			// only while the skater is also grounded.
			waitFor(() -> MyGlobal.player.touchCubeMethod == 719 && MyGlobal.player.grounded, 120);
			tap(MyGlobal.gameStage.gameUIGroup.jump_button_image);
			// A jump from this cube gives 1.5 times the usual maximum upward speed, within 0.01.
			assertEquals(1.5f * Constants.Y_LEVEL_MAX_VEL, MyGlobal.player.actor_body.getLinearVelocity().y, 0.01f);
			// The jump then plays the newpose7 animation on track 0.
			waitFor(() -> "newpose7".equals(MyGlobal.animationState.getCurrent(0).getAnimation().getName()), 60);
			release(acc);
		});
	}
}
