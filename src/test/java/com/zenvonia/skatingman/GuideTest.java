package com.zenvonia.skatingman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myDialog.RateDialog;
import com.zenvonia.skatingman.screens.myDialog.WinDialog;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GuideTest extends GameTest {
	/** The button of the guide's current prompt: the first child of the last group the guide added. */
	private Actor guide() {
		return onGl(() -> {
			Group g = null;
			for (Actor a : NewPlayerDirection.directionGroup.getChildren()) {
				if (a instanceof Group) {
					g = (Group) a;
				}
			}
			return g.getChildren().get(0);
		});
	}

	@Test
	public void firstRunIsGuidedThroughLevelOneOnceAndItsWinAsksForARating() throws Throwable {
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			assertTrue(onGl(() -> NewPlayerDirection.directionGroup.getStage() instanceof MyStartStage));
			tap(guide()); // step 1: the guide's play goes straight into level 1
			waitFor(() -> MyGlobal.gameStage != null && NewPlayerDirection.directionGroup.getStage() == MyGlobal.gameStage, 600);
			assertEquals(0, MyGlobal.sceneLevel);
			assertFalse(MyGlobal.gameStage.gameUIGroup.acc_button_image.isVisible());
			Actor acc = guide(); // step 3: the guide's own accelerate button starts the run
			press(acc);
			waitFor(() -> MyGlobal.isPaused, 600); // step 4 stops the run at 9.2 m
			release(acc);
			tap(guide()); // squat
			waitFor(() -> MyGlobal.isPaused, 600); // step 5 at 21 m
			Actor acc5 = guide();
			waitFor(() -> acc5.getParent().isTouchable(), 120);
			press(acc5);
			waitFor(() -> MyGlobal.isPaused, 600); // step 6 at 34.3 m
			frames(2);
			assertFalse(acc5.getParent().isTouchable()); // only jump ends this prompt
			tap(guide()); // jump
			waitFor(() -> MyGlobal.gameStage.winDialog != null, 900);
			release(acc5);

			// The first win ends the guide for good and opens the rate dialog.
			assertFalse(MyGlobal.showNewPlayerDirection);
			assertFalse(onGl(() -> prefs().getBoolean("showNewPlayerDirection", true)));
			WinDialog win = MyGlobal.gameStage.winDialog;
			RateDialog rate = (RateDialog) onGl(() -> win.getChildren().select(a -> a instanceof RateDialog).iterator().next());
			assertTrue(rate.showRate);
			waitFor(() -> rate.mainGroup.getScaleX() == 1, 120);
			tap(onGl(() -> rate.mainGroup.getChildren().select(a -> a instanceof Button).iterator().next()));
			frames(2);
			assertTrue(ShadowLog.getLogsForTag("Platform").stream().anyMatch(l -> l.msg.equals("rate")));

			// Restarting the level shows no guide.
			Actor restart = (Actor) field(win, "restartButton");
			waitFor(() -> !restart.hasActions(), 240);
			MyGameStage first = MyGlobal.gameStage;
			// Once the first win's infinite power has run out, a restart costs power, and a second
			// tap during the fade-out spends nothing more.
			onGl(() -> MyGlobal.infinitePowerDaijishi = 0);
			frames(1);
			assertFalse(MyGlobal.showInfinitePower);
			int power = MyGlobal.totalPower;
			tap(restart);
			tap(restart);
			waitFor(() -> MyGlobal.gameStage != first, 120);
			assertEquals(power - MyGlobal.levelPower, MyGlobal.totalPower);
			assertTrue(MyGlobal.gameStage.gameUIGroup.acc_button_image.isVisible());
			assertNotSame(MyGlobal.gameStage, NewPlayerDirection.directionGroup.getStage());
		});
		play(() -> {
			waitFor(() -> MyGlobal.currentScreen instanceof StartScreen, 600);
			assertNull(NewPlayerDirection.directionGroup.getStage());
			assertFalse(NewPlayerDirection.needStep3);
		});
	}
}
