/*
 * Base class for popup dialogs, whose animated content sits in mainGroup. show makes mainGroup
 * visible, grows it from scale 0 to 1 with a swingOut curve and records the dialog in
 * MyGlobal.frontDialog. hide shrinks mainGroup back to 0 with swingIn, hides it when the shrink
 * finishes, and clears frontDialog right away. mainGroup is never added to this group here; each
 * subclass shown adds it itself after setting its origin. shadeOut is separate: it fades a shade
 * over a stage, then swaps the game to a screen chosen by name.
 */
package com.zenvonia.skatingman.screens.myDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.zenvonia.skatingman.common.MyGlobal;
import com.zenvonia.skatingman.common.MyShade;
import com.zenvonia.skatingman.screens.CollectionScreen;
import com.zenvonia.skatingman.screens.GameScreen;
import com.zenvonia.skatingman.screens.LoadingScreen;
import com.zenvonia.skatingman.screens.SelectLevelScreen;
import com.zenvonia.skatingman.screens.StartScreen;
import com.zenvonia.skatingman.screens.myStage.MyBaseStage;

public class BaseDialog extends Group {

	/**
	 * Content that show and hide scale; scaling pivots on the origin each subclass sets.
	 */
	public Group mainGroup;
	/**
	 * Set only by the stage-taking constructor; the no-argument one leaves it null.
	 */
	public MyBaseStage localStage;

	/**
	 * Unlike the other constructor, this leaves mainGroup visible and localStage null.
	 */
	public BaseDialog() {

		mainGroup = new Group();
	}

	
	 public BaseDialog(MyBaseStage stage) {
	        localStage = stage;
	        mainGroup = new Group();
	        // Starts hidden so nothing is drawn until the first show.
	        mainGroup.setVisible(false);
	    }
	
	
	public void show(float time) {
		System.out.println("Class" + this.getClass());
		mainGroup.setVisible(true);
		// Resetting the scale to 0 makes every show grow from nothing, whatever scale a previous
		// hide left behind.
		mainGroup.setScale(0f);
		ScaleToAction action = Actions.scaleTo(1f, 1f, time,
				Interpolation.swingOut);
		mainGroup.addAction(action);
		// Points at the dialog currently open; hide sets it back to null.
		MyGlobal.frontDialog = this;
	}

	public void hide(float time) {
		final float dialogWidth =  getWidth();
		final float dialogHeight = getHeight();
		System.out.println("dialogWidth: " + dialogWidth);
		System.out.println("dialogHeight: " + dialogHeight);
		
		 ScaleToAction action = new ScaleToAction() {
             // Hiding only when the action ends keeps the shrinking animation on screen; super.end
             // finishes the action's normal end handling.
             protected void end() {
            	 mainGroup.setVisible(false);
              super.end();
         }
     };
     action.setDuration(time);
     action.setScale(0f, 0f);
     action.setInterpolation(Interpolation.swingIn);
     mainGroup.addAction(action);
		// Cleared as soon as hide starts, not when the shrink completes.
		MyGlobal.frontDialog = null;
	}

	public void shadeOut(Stage stage, Float time, final String nextScreenName) {
		MyShade shade = new MyShade();
		shade.fadeOutRemove(time);
		shade.setTouchable(Touchable.disabled);
		stage.addActor(shade);

		// Runs on the GL thread once the delay below expires, after the shade has faded for time
		// seconds.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// The old screen is disposed before the new one is built, so only one is live at a
				// time.
				MyGlobal.currentScreen.dispose();
				System.out.println("group~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~create~");
				// The name must exactly match one of these five screen names.
				if (nextScreenName.equals("StartScreen")) {
					System.out
							.println("StartScreen~~~~~~ create~~~~~~~~~~~~~~~~~~~~~~~~~");
					MyGlobal.currentScreen = new StartScreen(MyGlobal.game);
				}
				else if(nextScreenName.equals("LoadingScreen")){
					System.out
					.println("LoadingScreen~~~~~~ create~~~~~~~~~~~~~~~~~~~~~~~~~");
					MyGlobal.currentScreen = new LoadingScreen(MyGlobal.game);
				} else if (nextScreenName.equals("SelectLevelScreen")) {
					System.out
							.println("SelectLevelScreen~~~~~~ create~~~~~~~~~~~~~~~~~~~~~~~~~");
					MyGlobal.currentScreen = new SelectLevelScreen(MyGlobal.game);
				} else if (nextScreenName.equals("GameScreen")) {
					System.out
							.println("GameScreen~~~~~~ create~~~~~~~~~~~~~~~~~~~~~~~~~");
					MyGlobal.currentScreen = new GameScreen(MyGlobal.game);
				} else if (nextScreenName.equals("CollectionScreen")) {
					System.out
							.println("CollectionScreen~~~~~~create~~~~~~~~~~~~~~~~~~~~~~~~~");
					MyGlobal.currentScreen = new CollectionScreen(MyGlobal.game);
				} 
				MyGlobal.game.setScreen(MyGlobal.currentScreen);
			}
		};
		// The extra 0.05 s lets the fade-out (also time seconds) finish before the screen is
		// switched.
		Action delayAction = Actions.delay(time + 0.05f);
		Action runAction = Actions.run(run);
		// Attached to the stage root, so the stage's own act drives the delay, independent of this
		// dialog.
		stage.getRoot().addAction(Actions.sequence(delayAction, runAction));
	}

	@Override
	public void clear() {
		Gdx.app.log("baseDialog_clear", "clear");
		// The scene2d clear removes this group's children and actions.
		super.clear();
	}
	
	
	
	
}
