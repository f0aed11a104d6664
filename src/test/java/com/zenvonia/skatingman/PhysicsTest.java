package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.skatingman.common.Constants;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.maps.Level;
import com.zenvonia.skatingman.screens.myDialog.GameUIGroup;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.support.GameTest;
import com.zenvonia.skatingman.utils.Player;
import com.zenvonia.skatingman.utils.items.Coin;

import org.junit.Test;

/**
 * The skater in the Box2D world of level 5 (maps/level5.txt): flat ground from the start, then a
 * 1 m spring pad before a 4.5 m pit with death zones; the level's first five coins and its hidden
 * item hang on the spring's arc. (Death by a rock and a windmill, and the checkpoint's revive, are
 * in PlayTest's death test on level 12.)
 */
public class PhysicsTest extends GameTest {
	@Test
	public void theSkaterRollsFallsToDeathInAPitAndASpringLaunchesItThroughCoinsAndItemCountedOnce() throws Throwable {
		save("showNewPlayerDirection", "false");
		play(() -> {
			MyGameStage game = enter(4);
			GameUIGroup ui = game.gameUIGroup;
			Body body = MyGlobal.player.actor_body;
			float ground = Level.initPlayerPos.y / 100;
			float spring = onGl(() -> MyGlobal.mapBlockInfoArrayList.stream().filter(b -> b.getMapBlockID() == 401)
					.findFirst().get().getMapBlockPos().x / 100);
			// A tap starts the run without a boost: it rolls at the floor speed on the ground.
			tap(ui.acc_button_image);
			waitFor(() -> body.getPosition().x > 6, 120);
			onGl(() -> {
				assertTrue(MyGlobal.player.grounded);
				assertEquals(ground, body.getPosition().y, 0.05f);
				assertEquals(Constants.X_LEVEL_MIN_VEL, body.getLinearVelocity().x, 0.01f);
			});

			// Jumping over the spring pad leaves the skater above the pit: its death zone ends the
			// run long before the body falls off the map.
			waitFor(() -> body.getPosition().x > spring - 0.6f, 300);
			tap(ui.jump_button_image);
			waitFor(() -> MyGlobal.isDead, 120);
			assertEquals(Player.statement.DROP, MyGlobal.player.state);
			assertTrue(body.getPosition().y > 2);
			assertEquals(1, MyGlobal.acheventmentNum[12]);
			assertEquals(0, MyGlobal.acheventmentNum[6]);
			waitFor(() -> game.lostDialog != null, 120);
			Actor restart = (Actor) field(game.lostDialog, "restartButton");
			waitFor(() -> !restart.hasActions(), 240);
			tap(restart);

			waitFor(() -> MyGlobal.gameStage != game && MyGlobal.player.grounded, 300);
			MyGameStage again = MyGlobal.gameStage;
			Body body2 = MyGlobal.player.actor_body;
			tap(again.gameUIGroup.acc_button_image);
			waitFor(() -> MyGlobal.player.state == Player.statement.SPRING, 600);
			assertTrue(body2.getLinearVelocity().y > Constants.Y_LEVEL_MAX_VEL);
			assertEquals(1, MyGlobal.acheventmentNum[6]);
			// Twice a jump's speed takes it 5 m up; at the top of the arc the jump button does nothing.
			waitFor(() -> body2.getLinearVelocity().y < 0, 120);
			assertTrue(body2.getPosition().y > 8.5f);
			tap(again.gameUIGroup.jump_button_image);
			assertTrue(body2.getLinearVelocity().y < 0);

			// It lands beyond the pit and rolls on without bouncing; what the arc held is counted
			// once and gone from the world.
			waitFor(() -> MyGlobal.player.grounded, 120);
			frames(30);
			onGl(() -> {
				assertTrue(MyGlobal.player.grounded && !MyGlobal.isDead);
				assertEquals(ground, body2.getPosition().y, 0.05f);
				assertEquals(0, body2.getLinearVelocity().y, 0.01f);
				assertEquals(Constants.X_LEVEL_MIN_VEL, body2.getLinearVelocity().x, 0.01f);
				assertEquals(5, MyGlobal.curCoinNum);
				assertEquals(1, MyGlobal.curItemNum);
				for (int i = 0; i < 6; i++) {
					Coin coin = again.coins.get(i);
					assertEquals(i < 5 ? 0 : 1, coin.coin_body.getFixtureList().size);
					assertEquals(i < 5, field(coin, "isHiden"));
				}
				assertEquals(0, again.hiddenItems.get(0).item_body.getFixtureList().size);
			});
		});
	}
}
