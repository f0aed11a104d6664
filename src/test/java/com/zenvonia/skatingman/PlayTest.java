/*
 * Plays levels on the running game to check the controls, the win flow, and death with revive.
 * Inputs go through GameTest's tap, press, release and key helpers, and results are read from
 * MyGlobal. Each test seeds preferences, enters a level with enter(n), where n is the zero-based
 * level index, then waits frame by frame on physics or dialog state while the world steps. The
 * button helper waits for a dialog's slide-in to end before handing back a button, and block finds
 * a level block by id through the index shared by the info and block lists.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.maps.Level;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.SelectLevelScreen;
import com.zenvonia.skatingman.screens.myDialog.GameUIGroup;
import com.zenvonia.skatingman.screens.myDialog.LostDialog;
import com.zenvonia.skatingman.screens.myDialog.ReviveDialog;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myDialog.WinDialog;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.support.GameTest;
import com.zenvonia.skatingman.utils.MapBlock;
import com.zenvonia.skatingman.utils.Player;

import org.junit.Test;

import java.util.function.Supplier;

/** A run through a level: the controls and top bar, the win dialog, death and revive. */
public class PlayTest extends GameTest {
	/** A dialog's button once it has slid into place. */
	private Actor button(Object dialog, String name) {
		// Read by reflection; waiting until it has no actions keeps a tap from landing while the
		// button is still sliding in.
		Actor b = (Actor) field(dialog, name);
		waitFor(() -> !b.hasActions(), 240);
		return b;
	}

	@Test
	public void toolsAreBoughtBeforeAccelerateStartsTheRunWhichJumpsSquatsAndCollectsIntoTheTopBar() throws Throwable {
		// 700 gold pays the magnet (700 to 500) and the guide (500 to 0); the tool tapped last
		// then costs 300 that is not there, so it opens the store instead.
		save("showNewPlayerDirection", "false", "totalCoinNum", "700");
		play(() -> {
			MyGameStage game = enter(0);
			GameUIGroup ui = game.gameUIGroup;
			Group[] tools = (Group[]) field(ui, "toolGroups");
			// Magnet (200) and guide (500) are paid; then "time -2s" (300) costs more than is left.
			tap(tools[0]);
			tap(tools[2]);
			tap(tools[1]);
			onGl(() -> {
				assertTrue(MyGlobal.useItem1 && MyGlobal.useItem3);
				assertFalse(MyGlobal.useItem2);
				assertEquals(0, MyGlobal.totalCoinNum);
				assertEquals(0, prefs().getInteger("totalCoinNum"));
				assertTrue(MyGlobal.frontDialog instanceof StoreDialog);
			});
			// BACK closes the store that the failed purchase opened.
			key(Input.Keys.BACK);
			frames(20);
			// Start positions are in hundredths of a metre; 20 frames after the store closes, the
			// body rests 0.14 m past the start and the run has not begun.
			assertEquals(Level.initPlayerPos.x / 100 + 0.14f, onGl(() -> MyGlobal.player.actor_body.getPosition().x), 0.01f);
			assertFalse(MyGlobal.gameStarted);
			float item = onGl(() -> game.hiddenItems.get(0).item_body.getPosition().x);
			// Counts the coins placed before the hidden item, which is how many the magnet should
			// have drawn in by the time the skater is past it.
			long coins = onGl(() -> game.coins.stream().filter(c -> c.coin_body.getPosition().x < item).count());

			// The first press starts the run (and ends the start's invincibility); holding it speeds up.
			Actor acc = ui.acc_button_image;
			// The press starts the run at once, so these two checks need no wait.
			press(acc);
			assertTrue(MyGlobal.gameStarted);
			assertFalse(MyGlobal.wudi);
			waitFor(() -> MyGlobal.player.actor_body.getLinearVelocity().x > Constants.X_LEVEL_MIN_VEL + 1, 120);
			release(acc);

			// Squatting is tried from LEVEL_FORWARD, the state it is expected to start from.
			waitFor(() -> MyGlobal.player.state == Player.statement.LEVEL_FORWARD, 300);
			tap(ui.squat_button_image);
			assertEquals(Player.statement.LEVEL_SQUAT_START, MyGlobal.player.state);
			waitFor(() -> MyGlobal.player.state == Player.statement.LEVEL_FORWARD, 120);
			tap(ui.jump_button_image);
			waitFor(() -> !MyGlobal.player.grounded, 30);
			assertTrue(MyGlobal.player.actor_body.getLinearVelocity().y > 0);
			// No squat in the air.
			tap(ui.squat_button_image);
			assertEquals(Player.statement.LEVEL_JUMP, MyGlobal.player.state);
			// Achievement counters 4 and 5 each reach 1 after this one squat and one jump.
			assertEquals(1, MyGlobal.acheventmentNum[4]);
			assertEquals(1, MyGlobal.acheventmentNum[5]);
			waitFor(() -> MyGlobal.player.grounded, 120);

			// Coins are drawn in by the magnet and counted in the top bar ×100; level 1's hidden
			// item floats 1.65 m up and is caught by a jump 2.5 m before it.
			waitFor(() -> MyGlobal.player.actor_body.getPosition().x > item - 2.5f, 900);
			tap(ui.jump_button_image);
			waitFor(() -> MyGlobal.curItemNum == 1, 120);
			waitFor(() -> MyGlobal.player.actor_body.getPosition().x > item + 1, 120);
			onGl(() -> {
				// The top bar shows coins times 100, so 7 coins read "700"; the hidden-item image
				// yincang is still under the UI group.
				assertEquals(coins, MyGlobal.curCoinNum);
				assertEquals(coins * 100 + "", ((Label) ui.findActor("goldlabel")).getText().toString());
				assertSame(ui, ((Actor) field(ui, "yincang")).getParent());
				assertEquals(1, MyGlobal.curItemNum);
			});
		});
	}

	@Test
	public void aWinShowsStarsByTimeAndTheRunsGoldSavesTheScoreAndNextOpensTheNextLevel() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			MyGameStage game = enter(0);
			Actor acc = game.gameUIGroup.acc_button_image;
			// Accelerate is held from the start until the win dialog appears.
			press(acc);
			waitFor(() -> game.winDialog != null, 1200);
			release(acc);
			WinDialog win = game.winDialog;
			// Read by reflection; for three stars, slots 4 and 5 of the star images are filled.
			Object[] stars = (Object[]) field(win, "starImages");
			onGl(() -> {
				// Held all the way, level 1 takes about 6 s: three stars, under its column-10 time.
				assertTrue(MyGlobal.singleGameScreenTime < Float.parseFloat(MyGlobal.levelInfo[1][10].trim()));
				assertEquals(3, MyGlobal.curScore);
				assertNotNull(stars[4]);
				assertNotNull(stars[5]);
				assertEquals(3, MyGlobal.score[0]);
				// Level 0's score comes first in the saved comma-separated string.
				assertTrue(prefs().getString("score").startsWith("3,"));
				assertTrue(MyGlobal.unlock[1]);
			});
			Label gold = win.findActor("infoLebals[4]");
			// The gold line counts up, so the wait ends once it shows a space followed by coins
			// times 100.
			waitFor(() -> gold.getText().toString().endsWith(" " + MyGlobal.curCoinNum * 100), 300);
			assertTrue(MyGlobal.curCoinNum > 0);

			int power = MyGlobal.totalPower;
			tap(button(win, "nextButton"));
			waitFor(() -> MyGlobal.gameStage != game && MyGlobal.currentScreen instanceof GameScreen && MyGlobal.player.grounded, 600);
			assertEquals(1, MyGlobal.sceneLevel);
			// Next costs one level's power, just as a restart does.
			assertEquals(power - MyGlobal.levelPower, MyGlobal.totalPower);
			// Same last-"708" rule as LevelsTest: the goal is that number over 100.
			String goal = onGl(() -> Gdx.files.internal("maps/level2.txt").readString().replaceAll("(?s).*\\s708 (\\d+) .*", "$1"));
			assertEquals(Integer.parseInt(goal) / 100f, MyGlobal.destination, 0.001f);
		});
	}

	@Test
	public void aDeathWithoutACheckpointIsLostAfterOneTheRevivePaysToComeBackThereOrRunsOutIntoLost() throws Throwable {
		save("showNewPlayerDirection", "false", "totalCoinNum", "1000");
		play(() -> {
			// Level 12 opens with a rock that rolls at the skater: no checkpoint yet, so lost.
			MyGameStage game = enter(11);
			tap(game.gameUIGroup.acc_button_image);
			waitFor(() -> game.lostDialog != null, 600);
			// With no checkpoint passed yet, there is no revive dialog, only the lost dialog.
			assertNull(game.reviveDialog);
			assertEquals(Player.statement.DEATH2, MyGlobal.player.state);
			assertEquals(1, MyGlobal.acheventmentNum[10]);
			onGl(() -> {
				// The death capture hangs from the lost dialog, and dieImg hangs inside it.
				assertSame(game.lostDialog, MyGlobal.captureGroup.getParent());
				assertSame(MyGlobal.captureGroup, MyGlobal.dieImg.getParent());
			});

			// Kept so the next death can show that this texture was released.
			Texture firstCapture = MyGlobal.dieTexture;
			int power = MyGlobal.totalPower;
			Actor restart = button(game.lostDialog, "restartButton");
			tap(restart);
			// The second tap spends nothing, so power drops by exactly one levelPower.
			tap(restart); // a second tap during the fade-out spends nothing
			waitFor(() -> MyGlobal.gameStage != game && MyGlobal.player != null && MyGlobal.player.grounded, 300);
			assertEquals(power - MyGlobal.levelPower, MyGlobal.totalPower);
			MyGameStage again = MyGlobal.gameStage;
			Actor acc = again.gameUIGroup.acc_button_image;
			press(acc);
			// Reads the rock's body x on each call, so the wait follows it as it rolls.
			Supplier<Float> rock = () -> block(405).getMbb2dm().map_block_body.getPosition().x;
			waitFor(() -> rock.get() - MyGlobal.player.actor_body.getPosition().x < 5, 600);
			tap(again.gameUIGroup.jump_button_image);
			float spinner = onGl(() -> block(403).getMbb2dm().map_block_body.getPosition().x);
			// The jump comes when the skater is half a second of travel from the spinner: at 8
			// m/s, for example, 4 m before it.
			waitFor(() -> MyGlobal.player.actor_body.getPosition().x > spinner - MyGlobal.player.actor_body.getLinearVelocity().x / 2, 600);
			tap(again.gameUIGroup.jump_button_image);

			// Past the checkpoint, the windmill kills: the revive dialog counts down from 5.
			waitFor(() -> MyGlobal.isDead, 900);
			release(acc);
			assertTrue(MyGlobal.pastRevivePoint);
			assertEquals(1, MyGlobal.acheventmentNum[9]);
			waitFor(() -> again.reviveDialog != null, 120);
			// The new capture releases the last death's.
			assertEquals(0, firstCapture.getTextureObjectHandle());
			ReviveDialog revive = again.reviveDialog;
			// label2 holds the countdown, starting at "5".
			Label count = (Label) field(revive, "label2");
			assertEquals("5", count.getText().toString());
			waitFor(() -> count.getText().toString().equals("4"), 120);
			// The tappable group is okImage1's parent.
			Actor ok = ((Actor) field(revive, "okImage1")).getParent();
			tap(ok);
			waitFor(() -> !MyGlobal.isDead, 10);
			onGl(() -> {
				// Reviving costs 300 gold, from 1000 down to 700, and that is saved; the skater
				// comes back at the first checkpoint's body position.
				assertEquals(700, MyGlobal.totalCoinNum);
				assertEquals(700, prefs().getInteger("totalCoinNum"));
				assertEquals(again.checkPoints.get(0).item_body.getPosition(), MyGlobal.revivePos);
				assertEquals(MyGlobal.revivePos.x, MyGlobal.player.actor_body.getPosition().x, 0.01f);
			});

			// Revived, the skater rides into the windmill again; this time the countdown runs out.
			press(acc);
			waitFor(() -> MyGlobal.isDead, 900);
			release(acc);
			// The first revive dialog gives way here; the lost dialog appears once the countdown
			// runs out.
			waitFor(() -> again.reviveDialog != revive, 120);
			int coins = MyGlobal.curCoinNum;
			assertTrue(coins > 0);
			waitFor(() -> again.getActors().select(a -> a instanceof LostDialog).iterator().hasNext(), 420);
			LostDialog lost = onGl(() -> (LostDialog) again.getActors().select(a -> a instanceof LostDialog).iterator().next());
			onGl(() -> {
				// A lost run still keeps its gold: 700 plus coins times 100, so 4 coins make 1100.
				assertEquals(700 + coins * 100, MyGlobal.totalCoinNum);
				assertEquals(700 + coins * 100, prefs().getInteger("totalCoinNum"));
				assertSame(lost, MyGlobal.captureGroup.getParent());
			});
			// Clearing a block frees its bodies (a spinner's axle too) and leaves the shared image.
			onGl(() -> {
				World world = MyGlobal.gameWorld.getWorld();
				int bodies = world.getBodyCount();
				for (MapBlock b : new MapBlock[] {block(405), block(403)}) {
					b.remove();
					b.clear();
				}
				// Three bodies are freed: one for the rock and two for the spinner, counting its
				// axle.
				assertEquals(bodies - 3, world.getBodyCount());
				// The block image is still loaded in the asset manager, so its handle is not 0.
				assertNotEquals(0, MyGlobal.manager.get("map_block_images/403.png", Texture.class).getTextureObjectHandle());
			});
			tap(button(lost, "mainButton"));
			waitFor(() -> MyGlobal.currentScreen instanceof SelectLevelScreen, 120);
		});
	}

	/** The map block of the given id in the current level (the first one). */
	private static MapBlock block(int id) {
		// The i-th info entry and the i-th block describe the same block; the first match is
		// returned, and with no match an AssertionError names the id.
		for (int i = 0; i < MyGlobal.mapBlockInfoArrayList.size(); i++) {
			if (MyGlobal.mapBlockInfoArrayList.get(i).getMapBlockID() == id) {
				return MyGlobal.mapBlockArrayList.get(i);
			}
		}
		throw new AssertionError("no block " + id);
	}
}
