/*
 * Runs the game through three runs and checks each screen and dialog with assertTextured. That
 * check walks the actor tree and records every image, button face and animation frame that has no
 * live texture. Between runs, save sets the stored progress: first the new-player guide, then
 * unlocked levels, stars, items and the time sale, then a reached but unbought chapter. The stage
 * helper waits until the input processor is the expected stage. The dialog helper opens a dialog,
 * waits for its grow-in to end, checks it and can close it with BACK. Calls that change actors or
 * read GL state go through onGl.
 */
package com.zenvonia.skatingman;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.NewPlayerDirection;
import com.zenvonia.skatingman.screens.myDialog.BaseDialog;
import com.zenvonia.skatingman.screens.myDialog.DailyDialog;
import com.zenvonia.skatingman.screens.myDialog.ExitDialog;
import com.zenvonia.skatingman.screens.myDialog.LostDialog;
import com.zenvonia.skatingman.screens.myDialog.RateDialog;
import com.zenvonia.skatingman.screens.myDialog.ReviveDialog;
import com.zenvonia.skatingman.screens.myDialog.SettingDialog;
import com.zenvonia.skatingman.screens.myDialog.StoreDialog;
import com.zenvonia.skatingman.screens.myDialog.TimeSaleDialog;
import com.zenvonia.skatingman.screens.myDialog.UnLockActionDialog;
import com.zenvonia.skatingman.screens.myDialog.UnlockByGoldDialog;
import com.zenvonia.skatingman.screens.myStage.MyCollectionStage;
import com.zenvonia.skatingman.screens.myStage.MyGameStage;
import com.zenvonia.skatingman.screens.myStage.MySelectLevelStage;
import com.zenvonia.skatingman.screens.myStage.MyStartStage;
import com.zenvonia.skatingman.support.GameTest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetsTest extends GameTest {
	/**
	 * Every image on the stage, shown or hidden, and every button face draws a live texture, and
	 * every animation an actor keeps has all its frames: a region missing from its atlas fails.
	 */
	static void assertTextured(Stage stage, String where) {
		List<String> missing = new ArrayList<>();
		// Starts at the root with an empty path, so each entry names the full chain of actors down
		// to the one with nothing to draw.
		walk(stage.getRoot(), "", missing);
		assertTrue(where + ": nothing to draw for " + missing, missing.isEmpty());
	}

	private static void walk(Actor a, String path, List<String> missing) {
		// Each level adds the class name and the whole-number position, giving entries such as
		// "/Group(0,0)/Image(120,40)".
		path += "/" + a.getClass().getSimpleName() + "(" + (int) a.getX() + "," + (int) a.getY() + ")";
		if (a instanceof Image) {
			face(((Image) a).getDrawable(), path, missing);
		}
		if (a instanceof Button) {
			Button.ButtonStyle s = ((Button) a).getStyle();
			// A style can leave a face unset, so null faces are skipped and only faces that are
			// set must be live.
			for (Drawable d : Arrays.asList(s.up, s.down, s.checked)) {
				if (d != null) {
					face(d, path, missing);
				}
			}
			if (a instanceof ImageButton && ((ImageButton) a).getStyle().imageDown != null) {
				face(((ImageButton) a).getStyle().imageDown, path + " down", missing);
			}
		}
		// Climbs the class chain only while the class is in the game's package, so private
		// Animation fields declared on game actors are found and libGDX classes are not searched.
		for (Class<?> c = a.getClass(); c.getName().startsWith("com.zenvonia"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Only fields declared exactly as Animation match; a field of another type holding
				// an animation is not inspected.
				if (f.getType() == Animation.class) {
					try {
						f.setAccessible(true);
						Animation<?> anim = (Animation<?>) f.get(a);
						// An unset animation has no frames to check, while each frame that is null
						// or has a dead texture adds one entry.
						for (Object frame : anim == null ? new Object[0] : anim.getKeyFrames()) {
							if (frame == null || !live(((TextureRegion) frame).getTexture())) {
								missing.add(path + " frame of " + f.getName());
							}
						}
					} catch (IllegalAccessException e) {
						// Rethrown so a field that cannot be read fails the test instead of being
						// passed over.
						throw new AssertionError(e);
					}
				}
			}
		}
		if (a instanceof Group) {
			for (Actor child : ((Group) a).getChildren()) {
				// Children carry their parent's path, so hidden children are checked as well.
				walk(child, path, missing);
			}
		}
	}

	private static void face(Drawable d, String path, List<String> missing) {
		Texture t = null;
		// Only region and nine-patch drawables are read; any other drawable leaves t null and is
		// reported as missing.
		if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() != null) {
			t = ((TextureRegionDrawable) d).getRegion().getTexture();
		} else if (d instanceof NinePatchDrawable && ((NinePatchDrawable) d).getPatch() != null) {
			t = ((NinePatchDrawable) d).getPatch().getTexture();
		}
		if (!live(t)) {
			missing.add(path);
		}
	}

	private static boolean live(Texture t) {
		// 0 is not a usable OpenGL texture name, so a handle of 0 means there is nothing to draw.
		return t != null && t.getTextureObjectHandle() != 0;
	}

	private void check(String where) {
		// Checks whatever stage currently takes input, on the GL thread, where the actor tree can
		// be read.
		onGl(() -> assertTextured((Stage) Gdx.input.getInputProcessor(), where));
	}

	private <T> T stage(Class<T> type) {
		waitFor(() -> type.isInstance(Gdx.input.getInputProcessor()), 600);
		// The waiting is done off the GL thread; only the final read goes through onGl.
		return type.cast(onGl(() -> Gdx.input.getInputProcessor()));
	}

	/** Opens the dialog, checks it once grown in, and closes it with BACK. */
	private BaseDialog dialog(Runnable open, Class<? extends BaseDialog> type, boolean close) {
		open.run();
		// A dialog counts as ready once it is in front and neither it nor any page inside it still
		// runs a ScaleToAction.
		waitFor(() -> type.isInstance(MyGlobal.frontDialog) && !scaling(MyGlobal.frontDialog), 1200);
		// Kept before BACK, because BACK can replace or clear the front dialog.
		BaseDialog d = MyGlobal.frontDialog;
		check(type.getSimpleName());
		if (close) {
			// BACK closes the front dialog the way its close button would, then the shrink is
			// waited out so the next dialog opens on a quiet stage.
			key(Input.Keys.BACK);
			waitFor(() -> !scaling(d), 300);
		}
		return d;
	}

	/** Whether a dialog still grows or shrinks (on its own or on one of its pages). */
	private static boolean scaling(Actor a) {
		if (a.getActions().select(x -> x instanceof ScaleToAction).iterator().hasNext()) {
			return true;
		}
		// An actor that is not a group has no children to search.
		for (Actor c : a instanceof Group ? ((Group) a).getChildren().toArray() : new Actor[0]) {
			if (scaling(c)) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the actor stands still: level pages slide in, and a tap on moving pages does not count. */
	private void still(Actor a) {
		float[] y = {-1};
		// Compares the last y with the new one and stores the new one in the same step. For
		// example, -1 against 300 fails and stores 300, and 300 against 300 then passes. The test
		// therefore passes once two polls in a row see the same height.
		waitFor(() -> y[0] == (y[0] = a.localToStageCoordinates(new Vector2()).y), 300);
	}

	/** A tap that lasts a frame on pages at rest, as the level pages' drag listener needs. */
	private void touch(Actor a) {
		still(a);
		press(a);
		frames(1);
		// The frame between press and release lets the drag listener see the touch go down before
		// it ends.
		release(a);
	}

	@Test
	public void everyScreenAndDialogHasItsImages() throws Throwable {
		// A first run: the guide on the start and game screens, then the first win.
		play(() -> {
			stage(MyStartStage.class);
			check("start screen with the guide");
			// Child 1 of the guide group is its prompt.
			Group prompt = onGl(() -> (Group) NewPlayerDirection.directionGroup.getChildren().get(1));
			tap(prompt.getChildren().first()); // the guide's play leads into level 1
			MyGameStage game = stage(MyGameStage.class);
			// The guide group moves to the game stage, and it is checked only once it has arrived.
			waitFor(() -> NewPlayerDirection.directionGroup.getStage() == game, 300);
			check("game screen with the guide");
			// Steps 4-6 come at 9.2, 21 and 34.3 m of the ride (GuideTest); here they come at once.
			onGl(() -> NewPlayerDirection.step4(game));
			check("guide: squat");
			onGl(() -> NewPlayerDirection.step5(game));
			check("guide: accelerate");
			onGl(() -> NewPlayerDirection.step6(game));
			check("guide: jump");
			// A win at the current time brings up the rate dialog, which is left open because this
			// run ends here.
			dialog(() -> onGl(() -> {
				MyGlobal.isWon = true;
				MyGlobal.winTime = MyGlobal.totalTime;
			}), RateDialog.class, false); // over the win dialog
		});
		// Later runs: the time sale and the tools' guide are on, stars and items won.
		save("showNewPlayerDirection", "false", "showTimeSale", "true", "showToolsNewPlayer", "true",
				"score", list(40, "0", "3", "2", "1"), "unlock", list(40, "false", "true", "true", "true", "true"),
				"collectionMap", list(40, "0", "1", "2"), "acheventmentNum", list(19, "5"), "totalCoinNum", "50");
		play(() -> {
			MyStartStage start = stage(MyStartStage.class);
			check("start screen");
			// The start stage's buttons are private fields, so they are reached by reflection.
			dialog(() -> tap((Actor) field(start, "dai")), DailyDialog.class, true);
			dialog(() -> tap((Actor) field(start, "set")), SettingDialog.class, true);
			dialog(() -> tap(((Group) field(start, "timeSaleGroup")).getChildren().first()), TimeSaleDialog.class, true);
			// With no dialog open, BACK on the start stage creates and shows the exit dialog.
			dialog(() -> key(Input.Keys.BACK), ExitDialog.class, true);

			tap((Actor) field(start, "col"));
			MyCollectionStage collection = stage(MyCollectionStage.class);
			frames(1);
			check("collection");
			tap((Actor) field(collection, "anniu22"));
			// Two frames let the achievements page replace the collection page before the check.
			frames(2);
			check("achievements");
			dialog(() -> tap((Actor) field(field(collection, "upGroup"), "guanggaoButton")), UnLockActionDialog.class, true);
			// With no dialog left, BACK on the collection stage fades back to the start screen.
			key(Input.Keys.BACK);

			tap(stage(MyStartStage.class).playButtonGroup);
			MySelectLevelStage select = stage(MySelectLevelStage.class);
			check("level select");
			// The store opens on its power page, so BACK closes it with hidePowerStore.
			dialog(() -> tap((Actor) field(field(select, "upGroup"), "tiliImage")), StoreDialog.class, true);
			touch(select.xiaoguan[0]);
			MyGameStage game = stage(MyGameStage.class);
			// Waits until the skater stands on the ground, so the game screen is checked in its
			// playing state.
			waitFor(() -> MyGlobal.player.grounded, 300);
			check("game screen");
			for (Group tool : (Group[]) field(game.gameUIGroup, "toolGroups")) {
				tap(tool.getChildren().first()); // free while the tools' guide is on
			}
			tap(game.gameUIGroup.pause_button_image);
			waitFor(() -> game.pauseDialog.isShown && !scaling(game.pauseDialog), 300);
			check("pause");
			// BACK while the pause menu is shown hides it, as continue does.
			key(Input.Keys.BACK);
			BaseDialog revive = dialog(() -> onGl(() -> {
				// A death after a revive point makes the revive dialog come up instead of the lost
				// one.
				MyGlobal.pastRevivePoint = MyGlobal.isDead = true;
				MyGlobal.deathTime = MyGlobal.totalTime;
			}), ReviveDialog.class, false);
			// The exit button is tapped instead of BACK, and leads to the lost dialog.
			tap((Actor) field(revive, "exitImage"));
			// The lost dialog is looked for among the stage root's children, and is checked once
			// its scaling has ended.
			waitFor(() -> game.getRoot().getChildren().select(a -> a instanceof LostDialog && !scaling(a)).iterator().hasNext(), 300);
			check("lost");
		});
		// A new chapter reached but not bought: level select opens on its lock.
		save("unlock", list(40, "false", "true", "true", "true", "true", "true", "true", "true", "true", "true", "true", "true"));
		play(() -> {
			tap(stage(MyStartStage.class).playButtonGroup);
			MySelectLevelStage select = stage(MySelectLevelStage.class);
			Actor lock = ((Actor[]) field(select, "bigLock"))[1];
			// touch is used instead of tap because the level pages slide in, and a tap on moving
			// pages does not count.
			dialog(() -> touch(lock), UnlockByGoldDialog.class, false);
		});
	}
}
